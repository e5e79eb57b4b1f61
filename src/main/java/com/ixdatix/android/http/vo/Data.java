/*
 * Gson envelope pairing a typed data payload with result text and the errmsg field.
 */
package com.ixdatix.android.http.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 接口把执行结果抽离出来
 */
public class Data<T> {

    public T data;
    public String result;
    @SerializedName("errmsg")
    public String msg;
}
