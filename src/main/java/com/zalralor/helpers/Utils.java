package com.zalralor.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True for a non-empty string of digits only.
	 */
	public static boolean isNumeric(String text) {
		if (isEmpty(text))
			return false;
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i)))
				return false;
		}
		return true;
	}

	public static int getDeviceWidth() {
		return App.get().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp to pixels.
	 */
	public static int pix(int dp) {
		return Math.round(dp * App.get().getResources().getDisplayMetrics().density);
	}

	public static boolean isNetworkUp() {
		ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
