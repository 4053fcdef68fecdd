package com.zalralor.helpers;

import android.content.Context;
import android.graphics.Bitmap;

public class GraphicsHelper {
	/**
	 * The part of the bitmap at (x, y) of that width and height (clipped to the bitmap), blurred with
	 * a box of that radius, run twice.
	 */
	public static Bitmap blur(Context context, Bitmap source, int radius, int width, int height, int x, int y) {
		x = Math.min(Math.max(x, 0), source.getWidth() - 1);
		y = Math.min(Math.max(y, 0), source.getHeight() - 1);
		width = Math.max(1, Math.min(width, source.getWidth() - x));
		height = Math.max(1, Math.min(height, source.getHeight() - y));
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, x, y, width, height);
		for (int pass = 0; pass < 2; pass++) {
			pixels = boxBlur(pixels, width, height, radius, true);
			pixels = boxBlur(pixels, width, height, radius, false);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Each pixel becomes the mean of the pixels within radius along a row (or a column).
	 */
	private static int[] boxBlur(int[] in, int width, int height, int radius, boolean rows) {
		int[] out = new int[in.length];
		int lines = rows ? height : width;
		int length = rows ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
					int c = in[rows ? line * width + k : k * width + line];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
				}
				out[rows ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}

	/**
	 * The colour as "#RRGGBB", for CSS.
	 */
	public static String removeAlpha(int color) {
		return String.format("#%06X", 0xFFFFFF & color);
	}
}
