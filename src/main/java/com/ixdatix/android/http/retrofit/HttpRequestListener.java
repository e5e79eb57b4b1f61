/*
 * Declares one callback, cancel, taking no arguments and returning nothing.
 */
package com.ixdatix.android.http.retrofit;

public interface HttpRequestListener {

    void cancel();
}
