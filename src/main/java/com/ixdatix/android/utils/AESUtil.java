/*
 * Encrypts a string for transport: its UTF-8 bytes go through AES with the fixed key, and the
 * result is Base64 on one line. A lazily created singleton is handed out, though it holds no
 * state.
 */
package com.ixdatix.android.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters for the server: AES (ECB, PKCS5 padding) with the key below, the
 * cipher text sent as Base64 without line breaks.
 */
public class AESUtil {
    private static final String KEY = "hgjy2018trainapi";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static AESUtil instance;

    public static synchronized AESUtil getInstance() {
        if (instance == null) {
            instance = new AESUtil();
        }
        return instance;
    }

    public String encrypt(String text) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key string's UTF-8 bytes are used directly as the AES key, so their count must be
        // 16, 24 or 32 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(utf8), "AES"));
        // NO_WRAP keeps the output free of line breaks, so it can be sent as one form value; any
        // cipher failure reaches the caller as the thrown Exception.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(utf8)), Base64.NO_WRAP);
    }
}
