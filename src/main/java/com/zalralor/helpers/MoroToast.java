package com.zalralor.helpers;

import android.widget.Toast;

/**
 * Toasts on the application context. A toast with an id replaces the one still showing under
 * that id.
 */
public class MoroToast {
	private static Toast lastToast;
	private static int lastId;

	public static void makeText(String text, int duration) {
		Toast.makeText(App.get(), text, duration).show();
	}

	public static void makeText(int stringRes, int duration, int id) {
		if (lastToast != null && lastId == id)
			lastToast.cancel();
		lastToast = Toast.makeText(App.get(), stringRes, duration);
		lastId = id;
		lastToast.show();
	}
}
