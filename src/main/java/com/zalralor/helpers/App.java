package com.zalralor.helpers;

import android.app.Application;

/**
 * The Application: the one place the helpers reach a Context through, and the holder of the app's
 * object graph.
 */
public class App extends Application {
	private static App instance;
	private AppComponent component;

	public static App get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		component = DaggerAppComponent.builder().appModule(new AppComponent.AppModule(this)).build();
	}

	public AppComponent getComponent() {
		return component;
	}
}
