package com.ixdatix.android.view.imgsel.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 文件夹信息
 */
public class Folder {

    public String name;
    public String path; // 路径
    public Media cover; // 封面
    public List<Media> mediaStoreList; // 当前文件夹下的media列表

    @Override
    public boolean equals(Object o) {
        // Folders are equal when their paths match, with name, cover and media list ignored. A
        // non-Folder argument fails the cast and falls back to identity comparison; null is never
        // equal.
        try {
            Folder other = (Folder) o;
            return other != null && TextUtils.equals(this.path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);

    }

    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", cover=" + cover +
                ", mediaStoreList=" + mediaStoreList +
                '}';
    }
}
