/*
 * Typed form of Glide's RequestOptions. Each builder method calls the same superclass method and
 * casts the result back, so chained calls keep the GlideOptions type. The casts hold because the
 * superclass returns this object or, when auto-cloning, a clone of it, and cloning keeps the
 * runtime class. Apart from the cast, every method behaves exactly like the superclass's.
 */
package com.quararen.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Scales the size Glide loads at by a factor from 0 to 1. For a 400 px target, 0.5 loads at
     * 200 px.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (GlideOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions)super.useAnimationPool(flag);
    }

    /**
     * With true, loads are served only from cache and fail rather than fetching the source.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions)super.onlyRetrieveFromCache(flag);
    }

    /**
     * Sets whether the source data, the decoded resource, both or neither are written to and read
     * from disk.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    /**
     * The placeholder shows while the load runs.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions)super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions)super.placeholder(resourceId);
    }

    /**
     * Shown when the model to load is null.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions)super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions fallback(@DrawableRes int resourceId) {
        return (GlideOptions)super.fallback(resourceId);
    }

    /**
     * Shown when the load fails.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions)super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions)super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions)super.theme(theme);
    }

    /**
     * True makes the load bypass the memory cache; disk caching still follows diskCacheStrategy.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions override(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    /**
     * Same as override(size, size), so 300 asks for a 300 by 300 px target.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions override(int size) {
        return (GlideOptions)super.override(size);
    }

    /**
     * The key is mixed into the cache key, so changing it makes Glide treat the same source as a
     * new cache entry.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions signature(@NonNull Key key) {
        return (GlideOptions)super.signature(key);
    }

    /**
     * Returns a separate copy that can be changed without touching this instance.
     */
    @Override
    @CheckResult
    public final GlideOptions clone() {
        return (GlideOptions)super.clone();
    }

    /**
     * Stores one typed option value under the given Option key.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideOptions)super.set(option, value);
    }

    /**
     * Sets the resource class the load decodes into.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions)super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions)super.encodeFormat(format);
    }

    /**
     * Quality from 0 to 100, used when bitmaps are encoded with encodeFormat.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (GlideOptions)super.encodeQuality(quality);
    }

    /**
     * Selects the frame at this time, in microseconds, when the source is a video.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideOptions)super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions)super.format(format);
    }

    /**
     * Keeps decoded bitmaps from using Bitmap.Config.HARDWARE.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions)super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions)super.downsample(strategy);
    }

    /**
     * Read and write timeout, in milliseconds, for the HTTP fetch of the source.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions timeout(@IntRange(from = 0L) int timeout) {
        return (GlideOptions)super.timeout(timeout);
    }

    /**
     * The optional transforms skip resource types that have no matching transformation.
     * centerCrop, fitCenter, centerInside and circleCrop instead throw on such types.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions centerCrop() {
        return (GlideOptions)super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions)super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions fitCenter() {
        return (GlideOptions)super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions)super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions centerInside() {
        return (GlideOptions)super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions optionalCircleCrop() {
        return (GlideOptions)super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions circleCrop() {
        return (GlideOptions)super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform(transformation);
    }

    /**
     * Combines the given transformations into one, applied in order.
     */
    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions)super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions)super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> GlideOptions optionalTransform(@NonNull Class<T> clazz, @NonNull Transformation<T> transformation) {
        return (GlideOptions)super.optionalTransform(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> GlideOptions transform(@NonNull Class<T> clazz, @NonNull Transformation<T> transformation) {
        return (GlideOptions)super.transform(clazz, transformation);
    }

    /**
     * Removes every transformation set so far, including those added by centerCrop and similar
     * calls.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions dontTransform() {
        return (GlideOptions)super.dontTransform();
    }

    /**
     * Limits decoding to static resources, so animated images such as GIFs load without animation.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions dontAnimate() {
        return (GlideOptions)super.dontAnimate();
    }

    /**
     * Copies the options set in toApply onto this one; where both set a value, toApply's wins.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> toApply) {
        return (GlideOptions)super.apply(toApply);
    }

    /**
     * After lock, later changes throw instead of altering options that may be shared.
     */
    @Override
    @NonNull
    public final GlideOptions lock() {
        return (GlideOptions)super.lock();
    }

    @Override
    @NonNull
    public final GlideOptions autoClone() {
        return (GlideOptions)super.autoClone();
    }
}
