/*
 * Loads images through Glide from a URL or a file, either into an ImageView or into callbacks,
 * with each public method building one RequestOptions variant. Every request except the blocking
 * one goes through one context choice that replaces a destroyed Activity with the application
 * context. The callback loaders deliver a Drawable through a custom target or a Bitmap through a
 * request listener. The last method blocks until it has a center-cropped Bitmap of a given size.
 */
package com.dradenex.TV.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Image loading over Glide: placeholders, sizes, signatures (a changed signature reloads a cached
 * URL, e.g. an avatar after its update time changed).
 */
public class ImageLoadHelper {

    /**
     * Receives the loaded Drawable from the CustomTarget-based loaders.
     */
    public interface ImageSuccessCallback {
        void onSuccess(Drawable drawable);
    }

    /**
     * Receives the Bitmap from loadBitmapSign.
     */
    public interface BitmapSuccessCallback {
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Receives the failure: Glide's own exception when loadBitmapSign gets one, otherwise a new
     * Exception naming the URL.
     */
    public interface ImageFailedCallback {
        void onFailed(Exception e);
    }

    private static RequestManager with(Context ctx) {
        // Glide.with throws for a destroyed Activity, so such a request falls back to the
        // application context; that request is then not tied to any screen's lifecycle.
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            ctx = ctx.getApplicationContext();
        }
        return Glide.with(ctx);
    }

    public static void showImage(Context ctx, String url, ImageView view) {
        with(ctx).load(url).into(view);
    }

    public static void showImageWithPlaceHolder(Context ctx, String url, int placeholder, int error, ImageView view) {
        with(ctx).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    public static void showImageWithoutAnimate(Context ctx, String url, int placeholder, int error, ImageView view) {
        // Same as showImageWithPlaceHolder, except that dontAnimate turns off Glide's animations
        // for this load.
        with(ctx).load(url).apply(new RequestOptions().placeholder(placeholder).error(error).dontAnimate()).into(view);
    }

    public static void showImageCenterCrop(Context ctx, String url, int placeholder, int error, ImageView view) {
        with(ctx).load(url).apply(new RequestOptions().placeholder(placeholder).error(error).centerCrop()).into(view);
    }

    public static void showImageWithSize(Context ctx, String url, int width, int height, ImageView view) {
        // override makes Glide decode to width x height pixels instead of the view's measured
        // size.
        with(ctx).load(url).apply(new RequestOptions().override(width, height)).into(view);
    }

    public static void showImageWithSizeError(Context ctx, String url, int error, int width, int height, ImageView view) {
        with(ctx).load(url).apply(new RequestOptions().error(error).override(width, height)).into(view);
    }

    public static void showImageWithSizePlaceHolder(Context ctx, String url, int placeholder, int error,
                                                    int width, int height, ImageView view) {
        with(ctx).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)
                .override(width, height)).into(view);
    }

    public static void showFileCenterCropWithSizePlaceHolder(Context ctx, File file, int placeholder, int error,
                                                             int width, int height, ImageView view) {
        with(ctx).load(file).apply(new RequestOptions().placeholder(placeholder).error(error)
                .override(width, height).centerCrop()).into(view);
    }

    public static void showGifWithPlaceHolder(Context ctx, String url, int placeholder, int error, ImageView view) {
        // asGif decodes the data as an animated GIF, so non-GIF data ends in the error drawable.
        with(ctx).asGif().load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    public static void loadImageDontAnimateWithPlaceholder(Context ctx, String url, int placeholder,
                                                           ImageSuccessCallback onSuccess, ImageFailedCallback onFailed) {
        load(ctx, url, new RequestOptions().placeholder(placeholder).dontAnimate(), onSuccess, onFailed);
    }

    public static void loadImageSignatureDontAnimateWithPlaceHolder(Context ctx, String url, int placeholder, String signature,
                                                                    ImageSuccessCallback onSuccess, ImageFailedCallback onFailed) {
        // String.valueOf turns a null signature into "null", so every null-signature load of one
        // URL shares a single cache key.
        load(ctx, url, new RequestOptions().placeholder(placeholder).dontAnimate()
                .signature(new ObjectKey(String.valueOf(signature))), onSuccess, onFailed);
    }

    private static void load(Context ctx, String url, RequestOptions options,
                             ImageSuccessCallback onSuccess, ImageFailedCallback onFailed) {
        // The no-argument CustomTarget asks for the original size, so the drawable is not scaled
        // to fit any view.
        with(ctx).load(url).apply(options).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (onSuccess != null) onSuccess.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A target gets no exception from Glide, so the failure is reported as a new
                // Exception naming the URL.
                if (onFailed != null) onFailed.onFailed(new Exception("image load failed: " + url));
            }

            // This target holds no reference to the drawable, so nothing needs releasing when
            // Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadBitmapSign(Context ctx, String url, String signature,
                                      BitmapSuccessCallback onSuccess, ImageFailedCallback onFailed) {
        // submit() without a size loads the original size and displays nothing; results reach the
        // caller only through this listener.
        with(ctx).asBitmap().load(url).apply(new RequestOptions().signature(new ObjectKey(String.valueOf(signature))))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (onFailed != null) onFailed.onFailed(e != null ? e : new Exception("image load failed: " + url));
                        // Returning true marks the event as handled, so Glide does not pass it on
                        // to the target itself.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (onSuccess != null) onSuccess.onSuccess(resource);
                        return true;
                    }
                }).submit();
    }

    /** Loads synchronously (call it off the main thread); throws when the image can't be had. */
    public static Bitmap getBitmapCenterCrop(Context ctx, String url, String signature, int width, int height) throws Exception {
        // The application context keeps the load independent of any Activity. get() blocks until
        // the width x height center-cropped bitmap is ready and throws when the load fails or the
        // wait is interrupted.
        return Glide.with(ctx.getApplicationContext()).asBitmap().load(url)
                .apply(new RequestOptions().centerCrop().signature(new ObjectKey(String.valueOf(signature))))
                .submit(width, height).get();
    }
}
