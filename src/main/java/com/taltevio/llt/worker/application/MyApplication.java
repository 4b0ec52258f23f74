/*
 * Starts the app-wide services when the process starts. onCreate records the instance, builds the
 * image cache path, opens the shared preference store, starts JPush and then sets up the image
 * loader on that path. Other classes reach these objects through the static fields, so those
 * fields stay null until onCreate has run.
 */
package com.taltevio.llt.worker.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.DbConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class MyApplication extends Application {
	private static MyApplication mInstance;
	public static DbConfig mDbConfig;
	public static String IMGCACHE;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// This must be set before initImageLoader runs, because it builds its disk cache folder
		// from this path.
		IMGCACHE = getExternalFilesDir(null)+"/imgCache";
		// HttpBizBase reads this static store directly on every POST, so it must exist before any
		// request is sent.
		mDbConfig = new DbConfig(this);
		JPushInterface.init(this);
		JPushInterface.setDebugMode(true);
		initImageLoader();
	}


	public static DbConfig getmDbConfig() {
		return mDbConfig;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.showImageOnLoading(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).build();

		File cacheDir = new File(IMGCACHE);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.diskCache(
						new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(50 * 1024 * 1024)
				.defaultDisplayImageOptions(options).diskCacheFileCount(100)
				.build();

		ImageLoader.getInstance().init(config);
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This runs before onCreate, so classes held in secondary dex files can be loaded by the
		// time onCreate uses them.
		MultiDex.install(this);
	}
}
