package com.alsaria.alsaria.init;

import android.content.Context;

import com.alsaria.imageloader.LvmmImageLoaderInit;

/**
 * LIB 相关初始化 主要负责 生命周期回调
 * 
 */
public class LibraryInit {
	// 是否 开启 bitmap 加载
	private static final boolean INIT_BITMAP_LOADER = true;
	// 是否 开启 友盟
	private static final boolean INIT_UMENG = true;
	// 是否 开启 推送
	private static final boolean INIT_PUSH = true;
	// 是否 开启 缓存
	private static final boolean INIT_CACHE = true;
	// 是否 开启 crash
	private static final boolean INIT_CRASH = true;
	// 是否 开启 初始化更新数据
	private static final boolean INIT_UPDATE_DATA = true;
	// 是否 开启 http
	private static final boolean INIT_HTTP = true;
	// 是否 开启 map
	private static final boolean INIT_MAP_LOCATION = true;
	// 是否 开启 orm
	private static final boolean INIT_ORM = true;
	// 是否 开启 alsaria info
	private static final boolean INIT_ALSARIA_INFO = true;
	// 是否 开启 shuzi dna
	private static final boolean INIT_SHUZI_DNA = true;

	/**
	 * init
	 */
	public static void init(Context context) {
		// These flags are compile-time constants, so setting one to false drops its guarded block
		// from the build. The image loader is initialised before ORM.
		if (INIT_BITMAP_LOADER) {
			LvmmImageLoaderInit.getInstance().init(context);
		}
		// ORM setup runs second and takes no Context, unlike the image loader.
		if (INIT_ORM) {
			LibraryInitOrm.getInstance().init();
		}
	}

	/**
	 * on create
	 */
	public static void onCreate(Context context) {
	}

	/**
	 * on resume
	 */
	public static void onResume(Context context) {
	}

	/**
	 * on pause
	 */
	public static void onPause(Context context) {
	}

	/**
	 * on start
	 */
	public static void onStart(Context context) {
	}

	/**
	 * on destroy
	 */
	public static void onDestroy(Context context) {
	}
}
