package com.zalralor.helpers;

public class GraphicsHelper {
	/**
	 * The colour as "#RRGGBB", for CSS.
	 */
	public static String removeAlpha(int color) {
		return String.format("#%06X", 0xFFFFFF & color);
	}
}
