/*
 * Lazily created singleton that configures Universal Image Loader's global instance. init builds
 * one configuration and passes it to ImageLoader.getInstance().init, so call it once at startup,
 * before any image is displayed.
 */
package com.alsaria.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Sets up Universal Image Loader once for the process; ImageLoader.displayImage needs it.
 */
public class LvmmImageLoaderInit {

    private static LvmmImageLoaderInit instance;

    public static synchronized LvmmImageLoaderInit getInstance() {
        if (instance == null) {
            instance = new LvmmImageLoaderInit();
        }
        return instance;
    }

    public void init(Context context) {
        // Uses three loader threads and keeps only one decoded size of each image in memory. Disk
        // cache files are named by the MD5 of the image address, and LIFO order loads the most
        // recently requested images first, such as rows just scrolled into view.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
    }
}
