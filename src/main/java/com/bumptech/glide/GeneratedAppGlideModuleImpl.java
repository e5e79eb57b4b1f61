/*
 * Every Glide setup call is passed on to one MyAppGlideModule built in the constructor. This
 * applies the app module's options, component registrations and manifest-parsing choice. No
 * discovered module is excluded. The request manager factory it supplies decides the class that
 * Glide.with(...) returns.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixdatix.android.view.image.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's {@link MyAppGlideModule} with Glide, in the form Glide's annotation processor
 * generates. Glide finds this class by name through reflection; its request manager factory makes
 * Glide.with(...) return {@link com.ixdatix.android.view.image.GlideRequests}.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance serves every override below, so any state it keeps is shared across
     * applyOptions, registerComponents and isManifestParsingEnabled.
     */
    private final MyAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other module class is skipped.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Builds a fresh factory on each call; the factory holds no fields, so separate instances
        // behave the same.
        return new GeneratedRequestManagerFactory();
    }
}
