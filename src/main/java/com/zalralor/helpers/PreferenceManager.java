package com.zalralor.helpers;

import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences.
 */
public class PreferenceManager {
	private static PreferenceManager instance;
	private final SharedPreferences prefs;

	private PreferenceManager() {
		prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(App.get());
	}

	public static synchronized PreferenceManager get() {
		if (instance == null)
			instance = new PreferenceManager();
		return instance;
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}
}
