package com.project.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * 模糊处理: 背景的高斯模糊(先缩小图片, 再做多次盒式模糊, 近似高斯), 照片编辑的圆形景深模糊和亮度调节
 */
public class BlurUtil {

	/** The bitmap is shrunk by this factor before blurring, which also widens the blur. */
	private static final int SCALE = 8;

	/** Box blur passes; three passes come close to a Gaussian. */
	private static final int PASSES = 3;

	private static final BlurUtil mInstance = new BlurUtil();

	private BlurUtil() {
	}

	public static BlurUtil getInst() {
		return mInstance;
	}

	/**
	 * Shows a blurred copy of source in target. The source bitmap is not changed; a null source
	 * leaves target as it is. radius is in pixels of the shrunk copy.
	 */
	public void blur(Bitmap source, ImageView target, int radius) {
		if (source == null || target == null) {
			return;
		}
		target.setImageBitmap(blur(source, radius));
	}

	/**
	 * Returns a blurred, shrunk copy of source (1/8 of its size, at least 1x1).
	 */
	public Bitmap blur(Bitmap source, int radius) {
		int w = Math.max(1, source.getWidth() / SCALE);
		int h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		Bitmap out = small.copy(Bitmap.Config.ARGB_8888, true);
		if (small != source && small != out) {
			small.recycle();
		}
		if (radius < 1) {
			return out;
		}
		int[] pixels = new int[w * h];
		out.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] buffer = new int[w * h];
		for (int i = 0; i < PASSES; i++) {
			boxBlurHorizontal(pixels, buffer, w, h, radius);
			boxBlurVertical(buffer, pixels, w, h, radius);
		}
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Photo editing "circle" blur: the centre circle (a third of the shorter side in radius) stays
	 * sharp, and beyond it the picture fades into a blurred copy, fully blurred at half the
	 * shorter side. level (15 to 60 in the editor) sets the blur strength. Returns a new mutable
	 * ARGB_8888 bitmap of the same size; the source is not changed.
	 */
	public Bitmap blurBitmapWithCircle(Bitmap source, int level) {
		int w = source.getWidth();
		int h = source.getHeight();
		int smallW = Math.max(1, w / 4);
		int smallH = Math.max(1, h / 4);
		Bitmap small = Bitmap.createScaledBitmap(source, smallW, smallH, true);
		int[] smallPixels = new int[smallW * smallH];
		small.getPixels(smallPixels, 0, smallW, 0, 0, smallW, smallH);
		if (small != source) {
			small.recycle();
		}
		int radius = Math.max(1, level / 10);
		int[] buffer = new int[smallW * smallH];
		for (int i = 0; i < PASSES; i++) {
			boxBlurHorizontal(smallPixels, buffer, smallW, smallH, radius);
			boxBlurVertical(buffer, smallPixels, smallW, smallH, radius);
		}
		Bitmap blurredSmall = Bitmap.createBitmap(smallPixels, smallW, smallH, Bitmap.Config.ARGB_8888);
		Bitmap blurred = Bitmap.createScaledBitmap(blurredSmall, w, h, true);
		int[] blurPixels = new int[w * h];
		blurred.getPixels(blurPixels, 0, w, 0, 0, w, h);
		blurred.recycle();
		if (blurredSmall != blurred) {
			blurredSmall.recycle();
		}

		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		float cx = w / 2f;
		float cy = h / 2f;
		float inner = Math.min(w, h) / 3f;
		float outer = Math.min(w, h) / 2f;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float dx = x - cx;
				float dy = y - cy;
				float d = (float) Math.sqrt(dx * dx + dy * dy);
				if (d <= inner) {
					continue;
				}
				int i = y * w + x;
				if (d >= outer) {
					pixels[i] = blurPixels[i];
					continue;
				}
				float t = (d - inner) / (outer - inner);
				t = t * t * (3 - 2 * t);
				pixels[i] = mix(pixels[i], blurPixels[i], t);
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Adds level (out of 255) to the red, green and blue of every pixel, e.g. 30 lightens the
	 * picture by about 12%. Returns a new mutable ARGB_8888 bitmap; the source is not changed.
	 */
	public Bitmap changeBitmapBrightness(Bitmap source, int level) {
		ColorMatrix matrix = new ColorMatrix(new float[] {
				1, 0, 0, 0, level,
				0, 1, 0, 0, level,
				0, 0, 1, 0, level,
				0, 0, 0, 1, 0});
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(source, 0, 0, paint);
		return out;
	}

	/** Channel-wise blend of two colours: t 0 gives a, t 1 gives b. */
	private static int mix(int a, int b, float t) {
		int result = 0;
		for (int shift = 0; shift <= 24; shift += 8) {
			int ca = (a >>> shift) & 0xff;
			int cb = (b >>> shift) & 0xff;
			result |= ((int) (ca + (cb - ca) * t) & 0xff) << shift;
		}
		return result;
	}

	/** Averages each pixel with radius neighbours on each side of its row; edges are clamped. */
	private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, w)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[row + x] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int pOut = in[row + clamp(x - radius, w)];
				int pIn = in[row + clamp(x + radius + 1, w)];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	/** Same as boxBlurHorizontal, along each column. */
	private static void boxBlurVertical(int[] in, int[] out, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int x = 0; x < w; x++) {
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[clamp(i, h) * w + x];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int y = 0; y < h; y++) {
				out[y * w + x] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int pOut = in[clamp(y - radius, h) * w + x];
				int pIn = in[clamp(y + radius + 1, h) * w + x];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return i < 0 ? 0 : (i >= size ? size - 1 : i);
	}
}
