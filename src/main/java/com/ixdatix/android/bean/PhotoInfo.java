/*
 * Public-field holder for an image URL with its width and height.
 */
package com.ixdatix.android.bean;

public class PhotoInfo {

    public String url;

    public int  w; // 宽
    public int h; // 高

}
