/*
 * Overrides three RequestOptions methods only to narrow their return type to GlideOptions, so a
 * chain such as placeholder(id).centerCrop() keeps that type. Each method calls the superclass and
 * casts its result back, so the superclass must return an object of this class.
 */
package com.ixdatix.android.view.image;

import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type that {@link GlideRequests} and {@link GlideRequest} store; its methods
 * return GlideOptions so chained calls keep the type.
 */
public final class GlideOptions extends RequestOptions {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull RequestOptions other) {
        return (GlideOptions) super.apply(other);
    }
}
