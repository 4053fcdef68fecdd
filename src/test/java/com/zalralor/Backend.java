package com.zalralor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.config.ConfigManager;
import com.zalralor.stubs.BackendStub;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The backend's stand-in on the port that config.json's api_url names, and waiting for what it answers.
 */
public class Backend {
    public static HttpServer start() throws IOException {
        return BackendStub.start(Uri.parse(ConfigManager.get().getApiUrl()).getPort(), "stubs/data");
    }

    /** Runs the main looper, its clock keeping pace, until done (background work posts its results there), 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
