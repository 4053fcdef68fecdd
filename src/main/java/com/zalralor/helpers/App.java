package com.zalralor.helpers;

import android.app.Application;

/**
 * The Application: the one place the helpers reach a Context through.
 */
public class App extends Application {
	private static App instance;

	public static App get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
