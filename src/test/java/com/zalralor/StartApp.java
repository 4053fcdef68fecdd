/*
 * Runs one screen from the command line. It takes the activity class and string extras from system
 * properties, starts the local backend and builds the activity. It then lets background work
 * settle, prints the screen's visible texts under a heading line and stops the backend.
 */
package com.zalralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.helpers.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the backend's stand-in and the app in its host, Robolectric, and prints the texts that the screen shows (README):
 * mvn -q test -Dtest=StartApp [-Dactivity=class] [-Dextras=key=value,key=value]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Without -Dactivity the home screen runs; an unknown class name throws
        // ClassNotFoundException.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", "com.zalralor.devpackage.home.HomeActivity"));
        Intent intent = new Intent(App.get(), screen);
        // Each item splits at its first "=", so a=b=c gives key a and value b=c; with no -Dextras
        // the single empty item has no "=" and is skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("="))
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        HttpServer backend = Backend.start();
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 20 rounds of 100 ms move the looper clock on by 2 s and sleep as long, giving background
        // requests time to answer and post.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        backend.stop(0);
    }

    private void print(View view) {
        // A view that isn't VISIBLE skips its whole subtree; texts print depth-first, and empty
        // ones are left out.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
