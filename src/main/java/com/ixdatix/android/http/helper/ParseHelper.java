/*
 * Declares a single hook that turns a Gson JsonElement into an Object array.
 */
package com.ixdatix.android.http.helper;

import com.google.gson.JsonElement;

public interface ParseHelper {
    Object[] parse(JsonElement json);
}
