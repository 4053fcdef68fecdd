/*
 * Stand-in: this library is not served by any registry reached here. Written from its callers: an
 * otto Bus (served) that hands activity results on to the fragments registered with it.
 */
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class ActivityResultBus extends Bus {
    private static ActivityResultBus instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null)
            instance = new ActivityResultBus();
        return instance;
    }

    /**
     * Posts the event on the main thread's queue, after what is already there (so that a fragment
     * that is being restored is registered by then).
     */
    public void postQueue(final Object event) {
        handler.post(() -> post(event));
    }
}
