package com.project.imageloader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal-Image-Loader 的显示配置
 */
public class DisplayImageOptionsUtils {

	/** Light grey shown while a picture loads or when it fails. */
	private static final int PLACEHOLDER_COLOR = Color.parseColor("#eeeeee");

	/** Largest side a bitmap may have to be drawn as one texture. */
	private static final int MAX_TEXTURE_SIZE = 4096;

	/**
	 * Pictures in lists: grey placeholder, memory and disk cache, EXIF orientation respected,
	 * RGB_565 to save memory.
	 */
	public static DisplayImageOptions buildDefaultOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(PLACEHOLDER_COLOR))
				.showImageForEmptyUri(new ColorDrawable(PLACEHOLDER_COLOR))
				.showImageOnFail(new ColorDrawable(PLACEHOLDER_COLOR))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Avatars: as buildDefaultOptions, and the view is reset to the placeholder before loading so
	 * a recycled row never shows another user's face.
	 */
	public static DisplayImageOptions buildDefaultOptionsUserface() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(PLACEHOLDER_COLOR))
				.showImageForEmptyUri(new ColorDrawable(PLACEHOLDER_COLOR))
				.showImageOnFail(new ColorDrawable(PLACEHOLDER_COLOR))
				.resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Small avatars in comment rows: as buildDefaultOptionsUserface with a short fade-in.
	 */
	public static DisplayImageOptions buildOptionsUserface() {
		return new DisplayImageOptions.Builder()
				.cloneFrom(buildDefaultOptionsUserface())
				.displayer(new FadeInBitmapDisplayer(200)).build();
	}

	/**
	 * Local photos picked for a vote or course ("file://" URIs): memory cache only, since the
	 * file is already on disk; EXIF orientation respected.
	 */
	public static DisplayImageOptions buildVoteImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(PLACEHOLDER_COLOR))
				.showImageOnFail(new ColorDrawable(PLACEHOLDER_COLOR))
				.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Sticker thumbnails: transparent while loading and ARGB_8888 to keep their alpha.
	 */
	public static DisplayImageOptions buildSticksOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Zoomable full-screen picture. The bitmap already loaded picks the scale: full resolution
	 * when both sides fit in a 4096px texture, otherwise scaled down to the view.
	 */
	public static DisplayImageOptions lookImageMaxOptions(Bitmap loadedImage) {
		boolean fits = loadedImage.getWidth() <= MAX_TEXTURE_SIZE
				&& loadedImage.getHeight() <= MAX_TEXTURE_SIZE;
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(fits ? ImageScaleType.NONE : ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}
}
