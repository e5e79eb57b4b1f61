/*
 * Shows network images through the shared Universal Image Loader singleton, with an optional
 * fade-in on first display. Both setImage overloads hand off to displayImage. When the listener is
 * attached, it fades an image in only the first time its URI loads in this process, and it keeps
 * the URIs it has seen in a static list shared by every call.
 */
package com.ixdatix.android.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GetHttpImageTools {
	public static ImageLoader imageLoader=ImageLoader.getInstance();
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public static void setImage(String url,ImageView image,DisplayImageOptions op){
		imageLoader.displayImage(url, image, op, animateFirstListener);
	}
	
	/**
	 * isCache only decides whether the fade listener is attached. Caching itself is governed by
	 * op, and a null listener means no callback.
	 */
	public static void setImage(String url,ImageView image,DisplayImageOptions op,boolean isCache){
		if(isCache){
			imageLoader.displayImage(url, image, op, animateFirstListener);
		}else{
			imageLoader.displayImage(url, image, op, null);
		}
	}
	
	
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Grows by one entry for each distinct URI and is never cleared, so a URI fades in at most
		 * once per process. contains scans the list linearly.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is neither animated nor recorded, so a later successful load of that
			// URI can still fade in.
			if (loadedImage != null) {
				// The cast relies on the view being an ImageView, which holds for every call made
				// through setImage.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Runs a 500 ms fade on the ImageView.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
