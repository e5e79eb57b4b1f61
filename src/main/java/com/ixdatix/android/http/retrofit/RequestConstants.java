package com.ixdatix.android.http.retrofit;

public class RequestConstants {
    public static final String BASE_HOST = "https://www.training-portal.example";
    /**
     * Both paths are built from BASE_HOST, so changing the host moves them together.
     */
    public static final String BASE_URL = BASE_HOST+"/trainapi/api/";
    public static final String BASE_IMG_URL = BASE_HOST+"/trainapi/app/img?imgurl=";
}
