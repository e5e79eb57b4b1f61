/*
 * Lazily creates one HGJYApi through RetrofitUtils on the first call and returns that cached
 * instance afterwards, so later context arguments go unused.
 */
package com.ixdatix.android.http.Api;

import android.content.Context;

import com.ixdatix.android.http.retrofit.RetrofitUtils;

public class ApiUtils {

    private static HGJYApi hgjyApi;

    public static HGJYApi getHgjyApi(Context context) {
        if (hgjyApi == null) {
            hgjyApi = RetrofitUtils.get().retrofit(context).create(HGJYApi.class);
        }
        return hgjyApi;
    }

}
