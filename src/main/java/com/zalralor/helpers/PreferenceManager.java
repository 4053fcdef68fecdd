/*
 * Reads and writes booleans and strings in the app's default SharedPreferences, obtained through
 * the Application.
 */
package com.zalralor.helpers;

import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences.
 */
public class PreferenceManager {
	private final SharedPreferences prefs;

	private PreferenceManager() {
		prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(App.get());
	}

	/**
	 * Each call builds a new wrapper, but all wrappers reach the same preferences, so a value set
	 * through one is read through another.
	 */
	public static PreferenceManager get() {
		return new PreferenceManager();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void setString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
