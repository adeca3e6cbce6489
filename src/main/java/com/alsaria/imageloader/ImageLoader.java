/*
 * Thin static wrapper over Universal Image Loader's singleton. The display calls show a URL in an
 * ImageView, using either the caller's options or a shared default. loadImage fetches an image
 * without a view and reports the result through the listener.
 */
package com.alsaria.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Description: 图片加载库封装
 */
public class ImageLoader {
    /**
     * Built lazily by getOptions on the first default display and then reused for every later
     * call.
     */
    private static DisplayImageOptions options;

    /**
     * 显示图片到指定View
     * @param urlString
     * @param imageView
     */
    public static void displayImage(String urlString, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
            urlString, imageView, getOptions());
    }

    /**
     * 显示图片到指定View
     * @param urlString
     * @param imageView
     * @param options
     */
    public static void displayImage(String urlString, ImageView imageView, DisplayImageOptions options) {
        // The caller's options are passed straight through and never replace the shared default.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
            urlString, imageView, options);
    }

    /**
     * 加载图片
     * @param context
     * @param urlString
     * @param listener
     */
    public static void loadImage(Context context, String urlString, ImageLoadingListener listener) {
        // The context argument is not used; only the URL and listener reach the library.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(urlString, listener);
    }

    private static DisplayImageOptions getOptions() {
        if (options == null) {
            // The defaults cache images in memory and on disk and take EXIF parameters into
            // account when decoding.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
            options = builder.build();
        }
        return options;
    }
}
