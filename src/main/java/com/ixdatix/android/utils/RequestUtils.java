/*
 * Encrypts request parameters through the shared AESUtil instance. A plain string is encrypted as
 * it is, while a map or any other object is first turned into JSON with Gson. Null or empty input,
 * or any exception, gives "".
 */
package com.ixdatix.android.utils;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Description: 处理网络请求数据
 */
@SuppressWarnings("unchecked")
public class RequestUtils {

    public static String processData(String Params){
        String pa = "";
        try {
            if (!StringUtils.isNull(Params)) {
                pa = AESUtil.getInstance().encrypt(Params);
            }
        }catch (Exception e){}
        return pa;
    }

    public static String processData(HashMap params) {
        String pa = "";
        try {
            if (null != params && !params.isEmpty()) {
                Gson gson = new Gson();
                String str = gson.toJson(params);
                pa = AESUtil.getInstance().encrypt(str);
            }
        }catch (Exception e){}
        return pa;
    }

    /**
     * Overloads are chosen by static type, so an empty map or a String passed as Object comes
     * here. It is JSON-encoded as "{}" or a quoted string and then encrypted, not skipped.
     */
    public static String processData(Object obj) {
        String pa = "";
        try {
            if (null != obj) {
                Gson gson = new Gson();
                String str = gson.toJson(obj);
                pa = AESUtil.getInstance().encrypt(str);
            }
        }catch (Exception e){}
        return pa;
    }



}
