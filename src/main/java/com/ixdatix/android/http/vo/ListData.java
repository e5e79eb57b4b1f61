/*
 * Gson envelope pairing a typed list payload with result text and the errmsg field.
 */
package com.ixdatix.android.http.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 接口把执行结果抽离出来
 */
public class ListData<T> {

    public List<T> data;
    public String result;
    @SerializedName("errmsg")
    public String msg;
}
