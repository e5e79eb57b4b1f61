/*
 * Gson model holding the resultCode and message fields of a JSON reply.
 */
package com.ixdatix.android.http.vo;

import com.google.gson.annotations.SerializedName;

public class BaseVo {

    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("message")
    public String message;
}
