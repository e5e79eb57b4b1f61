/*
 * Lazily builds one shared OkHttp client and one Retrofit instance and hands them out from a
 * process-wide singleton. retrofit() builds the client on first use, so callers need no particular
 * order of calls. All three getters are synchronized, so concurrent first calls still build only
 * one of each.
 */
package com.ixdatix.android.http.retrofit;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one OkHttp client and the Retrofit instance built on RequestConstants.BASE_URL.
 */
public class RetrofitUtils {
    private static RetrofitUtils instance;
    private OkHttpClient client;
    private Retrofit retrofit;

    public static synchronized RetrofitUtils get() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public synchronized OkHttpClient okHttpClient(Context context) {
        if (client == null) {
            // 15 s to connect and 30 s to wait for data; these limits apply to every API call,
            // because Retrofit shares this client.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public synchronized Retrofit retrofit(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(RequestConstants.BASE_URL)
                    .client(okHttpClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
