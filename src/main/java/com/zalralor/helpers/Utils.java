package com.zalralor.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalralor.app_31933.R;

import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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

	/**
	 * This installation's id, made once and kept: the backend counts likes per device.
	 */
	public static String getDeviceId() {
		PreferenceManager prefMan = PreferenceManager.get();
		String id = prefMan.getString("device_id");
		if (isEmpty(id)) {
			id = UUID.randomUUID().toString();
			prefMan.setString("device_id", id);
		}
		return id;
	}

	/**
	 * Work on Schedulers.io(), results on the main thread.
	 */
	public static <T> Observable.Transformer<T, T> applySchedulers() {
		return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The picture shown where one fails to load.
	 */
	public static int getPlaceholderId() {
		return R.drawable.placeholder;
	}

	public static boolean isNetworkUp() {
		ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
