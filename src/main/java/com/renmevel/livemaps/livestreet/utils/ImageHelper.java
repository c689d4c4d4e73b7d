/*
 * Configures and wraps one shared Universal Image Loader instance for showing remote and local
 * images in ImageViews. The private constructor builds the loader settings once, with a disk cache
 * in a hidden .livemap folder on external storage or in the app cache. getInstance hands out that
 * single helper. The display methods differ only in caching. The network variants cache on disk
 * and decode to RGB_565; only displayNetImage also keeps bitmaps in memory.
 */
package com.renmevel.livemaps.livestreet.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.renmevel.livemaps.earth3d.CommonUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class ImageHelper {
	private Context context;

	/**
	 * The library's process-wide loader, initialised with this helper's configuration.
	 */
	private ImageLoader loader;

	private ImageHelper(Context context) {
		this.context = context;
		String path = "";

		// Without an SD card the disk cache goes under the app's private cache directory.
		// Otherwise it goes under the external storage root, the same .livemap folder SdcardUtil
		// uses as its root.
		if (!CommonUtil.hasSDCard()) {
			path = context.getCacheDir().getAbsolutePath();
		} else {
			path = Environment.getExternalStorageDirectory().toString();
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(4 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(new File(path + "/.livemap")))
				.diskCacheSize(300 * 1024 * 1024).diskCacheFileCount(500)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// The library's singleton receives the configuration built above, so every display call
		// here shares its thread pool of 3 and its caches.
		loader = ImageLoader.getInstance();
		loader.init(config);
	}

	private static ImageHelper instance = null;

	/**
	 * The context from the first call builds the helper; contexts passed on later calls are
	 * ignored.
	 */
	public static ImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageHelper(context);
		}
		return instance;
	}

	public ImageLoader getLoader() {
		return loader;
	}

	/**
	 * 不会加载到内存中
	 * 
	 * @param uri
	 * @param imageview
	 */
	public void displayNetImageCompletly(String uri, ImageView imageview,
			ImageLoadingListener listener, ImageLoadingProgressListener listener2) {
		// A null uri leaves the view untouched and no listener is called.
		if (uri == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This sample size of 2 is handed to the loader through decodingOptions rather than
		// applied here.
		options.inSampleSize = 2;
		DisplayImageOptions build = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE_SAFE)
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(options).build();
		loader.displayImage(uri, imageview, build, listener, listener2);
	}

	/**
	 * 会加载到内存和磁盘中
	 * 
	 * @param uri
	 * @param imageview
	 */
	@SuppressLint("NewApi")
	public void displayNetImage(String uri, ImageView imageview) {
		if (uri == null) {
			return;
		}
		DisplayImageOptions build = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loader.displayImage(uri, imageview, build);
	}

	public void displayLocalImage(String path, ImageView imageview) {
		loader.displayImage("file://" + path, imageview);
	}
}
