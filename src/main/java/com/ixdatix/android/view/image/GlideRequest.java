/*
 * Builds Glide image loads whose option calls return GlideRequest, so a chain such as
 * load(url).placeholder(id).centerCrop() keeps its type to the end. placeholder and centerCrop
 * write into a GlideOptions held in requestOptions, creating one from the current options the
 * first time. load hands the work to RequestBuilder and casts the result back.
 */
package com.ixdatix.android.view.image;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * A RequestBuilder whose chained calls keep the GlideRequest type, so options such as
 * placeholder and centerCrop can be set directly on the request.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so only code in this package creates these builders, passing the Glide
     * instance and the request manager that own the load.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // If the mutable options are already GlideOptions, they are changed in place. Otherwise
        // the current options are copied into a new GlideOptions first, so earlier settings carry
        // over.
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            this.requestOptions = new GlideOptions().apply(this.requestOptions).placeholder(resourceId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            this.requestOptions = new GlideOptions().apply(this.requestOptions).centerCrop();
        }
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The cast relies on super.load returning this same builder.
        return (GlideRequest<TranscodeType>) super.load(string);
    }
}
