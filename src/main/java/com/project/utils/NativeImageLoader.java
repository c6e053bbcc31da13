package com.project.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载: 在线程池里按目标尺寸解码, 结果放入内存缓存, 主线程回调
 */
public class NativeImageLoader {

	private static final NativeImageLoader mInstance = new NativeImageLoader();

	private final LruCache<String, Bitmap> mMemoryCache;

	private final ExecutorService mThreadPool = Executors.newFixedThreadPool(2);

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		// 使用最大可用内存的1/8作为缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * Returns the cached bitmap for path when there is one. Otherwise returns null and decodes
	 * the file in the background, downsampled to about mPoint's size (full size when mPoint is
	 * null or 0x0), then calls back on the main thread with the bitmap (null when it cannot be
	 * decoded).
	 */
	public Bitmap loadNativeImage(final String path, final Point mPoint,
			final NativeImageCallBack callBack) {
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		final int width = mPoint == null ? 0 : mPoint.x;
		final int height = mPoint == null ? 0 : mPoint.y;
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decodeThumbBitmapForFile(path, width, height);
				if (decoded != null) {
					mMemoryCache.put(path, decoded);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onImageLoader(decoded, path);
						}
					}
				});
			}
		});
		return null;
	}

	private static Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeScale(options, viewWidth, viewHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The largest power of two that keeps both sides at least the view's size. */
	private static int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
		int inSampleSize = 1;
		if (viewWidth <= 0 || viewHeight <= 0) {
			return inSampleSize;
		}
		while (options.outWidth / (inSampleSize * 2) >= viewWidth
				&& options.outHeight / (inSampleSize * 2) >= viewHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 加载本地图片的回调接口
	 */
	public interface NativeImageCallBack {
		/**
		 * Called on the main thread when the image has been decoded.
		 *
		 * @param bitmap the decoded image, or null
		 * @param path   the path that was asked for
		 */
		void onImageLoader(Bitmap bitmap, String path);
	}
}
