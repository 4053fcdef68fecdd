/*
 * Base for the app's services: it takes the preferences helper in onCreate and refuses binding.
 */
package com.zalralor.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalralor.helpers.PreferenceManager;

/**
 * A started (not bound) service of the app.
 */
public abstract class AbstractService extends Service {
    protected PreferenceManager prefMan;

    @Override
    public void onCreate() {
        super.onCreate();
        prefMan = PreferenceManager.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start the service but not bind to it.
        return null;
    }
}
