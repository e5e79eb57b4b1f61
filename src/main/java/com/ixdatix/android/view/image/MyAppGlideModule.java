package com.ixdatix.android.view.image;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 自定义Glide配置类。用于继承AppGlideModule类实现自定义配置
 */
public final class MyAppGlideModule extends AppGlideModule {
}
