package com.zalralor.config;

import android.graphics.Color;

import com.zalralor.helpers.App;

import org.json.JSONObject;

/**
 * The theme's colours from assets/theme.json, one per key; a K_..._COLOR string holds the key.
 */
public class ThemeManager {
	private static ThemeManager instance;
	private JSONObject colors;

	private ThemeManager() {
		colors = ConfigManager.readJsonAsset("theme.json");
	}

	public static synchronized ThemeManager get() {
		if (instance == null)
			instance = new ThemeManager();
		return instance;
	}

	/**
	 * The colour under the key that keyStringRes names; black when the theme lacks it.
	 */
	public int getColor(int keyStringRes) {
		return Color.parseColor(colors.optString(App.get().getString(keyStringRes), "#000000"));
	}
}
