/*
 * Static helpers that load images by URL with Glide in three ways: straight into an ImageView, as
 * a Bitmap at a given size passed to a listener callback, or as a Bitmap returned from a blocking
 * call. Only the blocking variant returns a result directly. The other two hand the work to Glide
 * and return at once.
 */
package com.kr.libcommon.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * 加载网络图片
     *
     * @param view imageView
     * @param url  图片地址
     */
    public static void load(ImageView view, String url) {
        // Glide.with(view) ties the request to the view's lifecycle, so the load is dropped when
        // the view or its host goes away.
        Glide.with(view).load(url).into(view);
    }

    /**
     * 加载网络图片
     *
     * @param context 执行此方法的上下文
     * @param url     图片地址
     * @param w       图片宽度
     * @param h       图片高度
     */
    public static void loadWithListener(Context context, String url, int w, int h, final GlideImageLoaderListener glideImageLoaderListener) {
        // The CustomTarget is built with (w, h), so Glide decodes the bitmap at that target size
        // rather than at the source size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(w, h) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The listener is optional: with null, the load still runs, but its result is
                // discarded.
                if (glideImageLoaderListener != null) {
                    glideImageLoaderListener.onImageLoadComplete(resource);
                }
            }

            // There is nothing to release here, since this target keeps no reference to the
            // delivered bitmap.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * 该方法需要在子线程调用
     *
     * @return 加载完成的Bitmap
     */
    public static Bitmap getBitmap(Context context, String url, int width, int height) {
        FutureTarget<Bitmap> bitmap;
        try {
            // submit() starts the request and bitmap.get() blocks until it finishes. This is why
            // the existing note requires a background thread. On failure or interruption the trace
            // is printed and null is returned.
            bitmap = Glide.with(context).asBitmap().load(url).apply(new RequestOptions().override(width, height)).submit();
            return bitmap.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface GlideImageLoaderListener {

        void onImageLoadComplete(Bitmap bitmap);
    }
}
