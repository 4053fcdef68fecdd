/*
 * Static pass-throughs to android.util.Log at debug, verbose and error level; the second error
 * form also logs a Throwable's stack trace.
 */
package com.zalralor.helpers;

import android.util.Log;

public class L {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
