package com.ixdatix.android.http.retrofit;

public class RequestConstants {
    /**
     * The system property hgjy.host, when set, replaces the host, e.g. http://127.0.0.1:8080.
     */
    public static final String BASE_HOST = System.getProperty("hgjy.host", "https://www.training-portal.example");
    /**
     * Both paths are built from BASE_HOST, so changing the host moves them together.
     */
    public static final String BASE_URL = BASE_HOST+"/trainapi/api/";
    public static final String BASE_IMG_URL = BASE_HOST+"/trainapi/app/img?imgurl=";
}
