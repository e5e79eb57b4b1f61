/*
 * Only passes the two timeouts on to BaseImageDownloader and overrides nothing, so every URI
 * scheme loads exactly as the base class loads it.
 */
package com.ixdatix.android.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Universal Image Loader downloader with the app's own connect and read timeouts, in
 * milliseconds. Network, file, content, asset and drawable URIs are loaded by
 * BaseImageDownloader.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
