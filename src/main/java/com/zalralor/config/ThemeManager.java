package com.zalralor.config;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zalralor.app_31933.R;
import com.zalralor.helpers.App;

import org.json.JSONObject;

/**
 * The theme's colours from assets/theme.json, one per key; a K_..._COLOR string holds the key.
 */
public class ThemeManager {
	public static final Factory FACTORY = new Factory();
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

	/**
	 * Makes the theme's drawables.
	 */
	public static class Factory {
		/**
		 * The navigation bar's colour; a translucent one lets a header image show through.
		 */
		public Drawable newActionBarBackground(boolean translucent) {
			ColorDrawable background = new ColorDrawable(get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR));
			if (translucent)
				background.setAlpha(153);
			return background;
		}

		public Drawable newDividerHorizontal() {
			return new ColorDrawable(get().getColor(R.string.K_CONTENT_TEXT_ADDITIONAL_COLOR));
		}
	}
}
