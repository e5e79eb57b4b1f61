/*
 * Initialises process-wide services at startup and exposes the running instance through a static
 * getter. attachBaseContext installs MultiDex first. onCreate then records the instance and
 * starts, in order, the GreenDao manager, crash reporting, JPush, the Retrofit OkHttp client and
 * the image loader. The JPush, HTTP and image-loader steps each catch their own exceptions and
 * only log them, so a failure there does not stop startup.
 */
package com.ixdatix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixdatix.android.db.GreenDaoManager;
import com.ixdatix.android.http.retrofit.RetrofitUtils;
import com.ixdatix.android.utils.AuthImageDownloader;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.StringUtils;
import com.mob.MobApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.util.Set;

public class HGJYApplication extends MobApplication{
	private static final String TAG = HGJYApplication.class.getName();
	/**
	 * onCreate replaces this with the instance the system creates. getInstance returns the field,
	 * so it points at the live application only once onCreate has run.
	 */
	public static HGJYApplication application = new HGJYApplication();

	public static final boolean DEBUG = false;
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		GreenDaoManager.getInstance(getApplicationContext());
		PgyCrashManager.register(this);
		initJPush();
		initHttps();
		initImageLoader(getApplicationContext());
	}
	private void initHttps() {
		try {
			RetrofitUtils.get().okHttpClient(this);
		}catch (Exception e){
			Log.e(TAG,"failed to init okhttpclient");
		}
	}
	public static HGJYApplication getInstance(){
		return application;
	}

	/**
	 * 初始化加载图片
	 *
	 * @param context
	 */
	public void initImageLoader(Context context) {
		try {
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
			// The memory cache is limited by use frequency to 2 * 1024 * 1024 = 2,097,152 bytes,
			// and the disk cache to 50 MB. LIFO ordering loads the most recently requested image
			// first. The downloader uses a 5000 ms connect timeout and a 30000 ms read timeout.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(480, 800)
					// 内存缓存的最大宽高
					.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
					// 本地缓存的详细信息(缓存的最大长宽)
					.threadPoolSize(3)
					// 线程池内加载的数量
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024)
					.discCacheSize(50 * 1024 * 1024)
					.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(100) // 缓存的文件数量
					.discCache(new UnlimitedDiscCache(cacheDir))
					// 自定义缓存路径
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.writeDebugLogs()
					.imageDownloader(new AuthImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
					.build();
			ImageLoader.getInstance().init(config);

			// The flag defaults to true, so if it has never been stored, the disk cache is cleared
			// once on a background thread and the flag is then saved as false. Later starts skip
			// the clear until something stores true again.
			boolean isNeedtoClear = PreferencesUtils.getBoolean(context, "NEED_TO_CLEAR_IMAGECACHE", true);
			if (isNeedtoClear == true) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ImageLoader.getInstance().clearDiscCache();
						PreferencesUtils.putBoolean(getApplicationContext(), "NEED_TO_CLEAR_IMAGECACHE", false);
						Log.e("image cache", "clear image cache success");
					}
				}).start();
			}
		}catch (Exception e){
			Log.e("PasApplication","failed to init image loader");
		}
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This runs before onCreate, so classes in secondary dex files can be loaded by everything
		// onCreate initialises.
		MultiDex.install(base);
	}

	/**
	 * 初始化极光推送
	 */
	private void initJPush() {
		try {
			JPushInterface.setDebugMode(true);
			JPushInterface.init(this);
			// 别名设置
			String userId = PreferencesUtils.getString(getApplicationContext(), "USERID");
			String mobile = PreferencesUtils.getString(this, "PHONE", "");
			if (StringUtils.isNotNull(userId) && StringUtils.isNotNull(mobile)) {
				JPushInterface.setAliasAndTags(getApplicationContext(), mobile, null, mAliasCallback);
			}
		}catch (Exception e){
			Log.e(TAG,"failed to init JPush");
		}

	}

	/**
	 * Only logs the outcome. Code 0 and code 6002 (timeout or no network) go to the info log, and
	 * any other code is logged as an error with its number.
	 */
	public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout or No network";
				Log.i(TAG, logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

}
