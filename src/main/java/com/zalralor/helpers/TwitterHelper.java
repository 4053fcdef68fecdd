package com.zalralor.helpers;

import android.content.Intent;

/**
 * Stand-in for the Twitter sign-in service, which is not rebuilt here: it logs the sign-in result
 * that the service's screen returned.
 */
public class TwitterHelper {
	public static final String TAG = TwitterHelper.class.getName();

	public static void proceedTwitterOperation(int requestCode, int resultCode, Intent data) {
		L.d(TAG, "sign-in result " + requestCode + " " + resultCode);
	}
}
