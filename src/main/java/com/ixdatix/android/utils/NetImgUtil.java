package com.ixdatix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.ixdatix.android.http.retrofit.RequestConstants;
import com.ixdatix.android.view.image.GlideApp;
import com.ixdatix.android.view.image.RoundImageView;

/**
 * des:通过url显示图片
 */
public class NetImgUtil {
    /**
     * 解决获取拼接图片地址的问题
     * @param path
     * @return
     */
    public static String getFullUrl(String path){
        // Null or whatever StringUtils.isNull rejects becomes "", which is handed to Glide as is.
        String url = path;
        if(StringUtils.isNull(url)){
            url = "";
        }else if(url.indexOf("http://")!= 0 && url.indexOf("https://")!= 0){
            // Backslashes become forward slashes, e.g. "upload\\a.jpg" becomes "upload/a.jpg".
            if(url.contains("\\")){
                url = url.replace("\\","/");
            }
            // The path is appended unencoded as the imgurl query value.
            url = RequestConstants.BASE_IMG_URL + url ;
        }
        return url;
    }

    /**
     * 通过url显示图片
     * @param context
     * @param imageView
     * @param path
     * @param defaultImg
     */
    public static void displayImgByUrl(Context context, ImageView imageView, String path, int defaultImg){
        // asBitmap() loads a still image, so an animated source shows one frame. The Activity and
        // Fragment overloads tie the request to that host's lifecycle.
        GlideApp.with(context).asBitmap().load(getFullUrl(path))
                .placeholder(defaultImg).into(imageView);
    }

    /**
     * 通过url显示图片
     * @param context
     * @param imageView
     * @param path
     * @param defaultImg
     */
    public static void displayImgByUrl(Activity context, ImageView imageView, String path, int defaultImg){
        GlideApp.with(context).asBitmap().load(getFullUrl(path))
                .placeholder(defaultImg).into(imageView);
    }

    /**
     * 通过url显示图片
     * @param context
     * @param imageView
     * @param path
     * @param defaultImg
     */
    public static void displayImgByUrl(Fragment context, ImageView imageView, String path, int defaultImg){
        GlideApp.with(context).asBitmap().load(getFullUrl(path))
                .placeholder(defaultImg).into(imageView);
    }

    /**
     * 通过url显示圆形图片
     * @param context
     * @param imageView
     * @param path
     * @param defaultImg
     */
    public static void displayImgByUrl(Context context, RoundImageView imageView, String path, int defaultImg){
        // The overload is chosen by the declared type, so a RoundImageView held as ImageView gets
        // the variant without centerCrop.
        GlideApp.with(context).asBitmap().load(getFullUrl(path)).centerCrop()
                .placeholder(defaultImg).into(imageView);
    }

    /**
     * 通过url显示圆形图片
     * @param context
     * @param imageView
     * @param path
     * @param defaultImg
     */
    public static void displayImgByUrl(Activity context, RoundImageView imageView, String path, int defaultImg){
        GlideApp.with(context).asBitmap().load(getFullUrl(path)).centerCrop()
                .placeholder(defaultImg).into(imageView);
    }

    /**
     * 通过url显示圆形图片
     * @param context
     * @param imageView
     * @param path
     * @param defaultImg
     */
    public static void displayImgByUrl(Fragment context, RoundImageView imageView, String path, int defaultImg){
        GlideApp.with(context).asBitmap().load(getFullUrl(path)).centerCrop()
                .placeholder(defaultImg).into(imageView);
    }
}
