/*
 * Loads assets/config.json once, on the first get(), and answers the app id, feature switches and
 * backend urls from it. readJsonAsset also serves the theme. When a file can't be read or parsed,
 * it logs the error and returns an empty object, so the getters then give optString's empty string
 * and optBoolean's false.
 */
package com.zalralor.config;

import android.net.Uri;

import com.zalralor.helpers.App;
import com.zalralor.helpers.L;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's settings from assets/config.json.
 */
public class ConfigManager {
	public static final String TAG = ConfigManager.class.getName();
	private static ConfigManager instance;
	private JSONObject config;

	private ConfigManager() {
		config = readJsonAsset("config.json");
	}

	/**
	 * Synchronized so that two threads calling first can't each build their own instance.
	 */
	public static synchronized ConfigManager get() {
		if (instance == null)
			instance = new ConfigManager();
		return instance;
	}

	static JSONObject readJsonAsset(String name) {
		try {
			InputStream in = App.get().getAssets().open(name);
			// The \\A delimiter makes next() return the whole stream at once; an empty file has no
			// token and is read as {}.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			JSONObject json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
			in.close();
			return json;
		} catch (Exception e) {
			L.e(TAG, "Can't read " + name, e);
			return new JSONObject();
		}
	}

	public String getAppId() {
		return config.optString("app_id");
	}

	public boolean isSharingFeatureEnabled() {
		return config.optBoolean("sharing");
	}

	public boolean isCommentFeatureEnabled() {
		return config.optBoolean("comments");
	}

	/**
	 * The backend's base url, ending in "/".
	 */
	public String getApiUrl() {
		return config.optString("api_url");
	}

	/**
	 * The backend's url of that path, with the query's names and values given in pairs.
	 */
	public String getApiUrl(String path, String... query) {
		Uri.Builder url = Uri.parse(getApiUrl() + path).buildUpon();
		// A trailing name without a value is dropped; for example getApiUrl("comments", "page",
		// "2") gives the base url followed by comments?page=2.
		for (int i = 0; i + 1 < query.length; i += 2)
			url.appendQueryParameter(query[i], query[i + 1]);
		return url.build().toString();
	}
}
