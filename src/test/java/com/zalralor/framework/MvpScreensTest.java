/*
 * Checks the two tables screens and the home screen end to end: data shown from the local backend,
 * the offline path, the app-bar actions, and what happens when answers arrive after a screen is
 * destroyed. For the late cases it binds a plain ServerSocket on the API port instead of the HTTP
 * server. That socket takes the app's requests and answers or fails them only when the test
 * chooses. Views are compared as their TextView texts joined with "|" in depth-first order.
 */
package com.zalralor.framework;

import static com.zalralor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.Backend;
import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.devpackage.home.HomeActivity;
import com.zalralor.devpackage.standings.StandingsActivity;
import com.zalralor.devpackage.statistics.StatisticsActivity;
import com.zalralor.helpers.App;
import com.zalralor.helpers.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MvpScreensTest {
    /** The texts of the TextViews under the view, joined with "|". */
    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join("|", texts);
    }

    /**
     * Depth-first and blind to visibility, so empty and hidden TextViews still add a field, as the
     * trailing "|" in the assists table shows.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** A backend that takes the app's requests and answers only when the test does. */
    private static ServerSocket heldBackend() throws Exception {
        // Binds the API port on the loopback address with a backlog of 5. Connections queue there,
        // but nothing is read or written unless the test does it, so requests hang until then.
        return new ServerSocket(Uri.parse(ConfigManager.get().getApiUrl()).getPort(), 5, InetAddress.getByName("127.0.0.1"));
    }

    /** Lets the main looper run what the backend's late answers post. */
    private static void runMainLooper() throws InterruptedException {
        // 50 rounds of idle plus a 20 ms sleep give background threads about a second to finish
        // and post, and run whatever they post.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void showsTwoTables(Class<? extends BaseTablesActivity> screen, String first, String second) throws Exception {
        HttpServer backend = Backend.start();
        try {
            // Only create runs at first, so the progress view can be checked as visible before the
            // screen is started.
            ActivityController<? extends BaseTablesActivity> controller = Robolectric.buildActivity(screen).create();
            BaseTablesActivity activity = controller.get();
            View progress = activity.findViewById(R.id.progress);
            assertEquals(View.VISIBLE, progress.getVisibility());
            controller.start().resume().visible();
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(first, texts(activity.findViewById(R.id.first_table)));
            assertEquals(second, texts(activity.findViewById(R.id.second_table)));
        } finally {
            backend.stop(0);
        }
        // The backend is stopped by now, so this screen's request fails. It is expected to hide
        // the progress, show the no-connectivity toast and leave the first table empty.
        BaseTablesActivity offline = BaseDetailActivityTest.start(screen);
        waitFor(() -> offline.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(offline.getString(R.string.no_network_connectivity), ShadowToast.getTextOfLatestToast());
        assertEquals("", texts(offline.findViewById(R.id.first_table)));
    }

    @Test
    public void statisticsShowTheFirstTwoTables() throws Exception {
        // Each expected string is one table's title, header row and data rows in reading order.
        showsTwoTables(StatisticsActivity.class, "Top scorers|Player|Goals|Ana Ruiz|14|Ben Okafor|9",
                "Assists|Player|Assists|Ben Okafor|7|Cleo Marsh|");
    }

    @Test
    public void standingsShowTheFirstTwoTables() throws Exception {
        showsTwoTables(StandingsActivity.class, "League|Team|P|Pts|Harbour FC|10|24|Zalralor|10|21",
                "Cup|Team|Round|Zalralor|Semi-final");
    }

    @Test
    public void appBarActionsWorkOnTheTablesScreens() throws Exception {
        HttpServer backend = Backend.start();
        try {
            // Pre-sets the preference that marks this screen as favourite and records a like from
            // another device id, so the counter reads 1 while this device's like button stays
            // unselected.
            PreferenceManager.getDefaultSharedPreferences(App.get()).edit().putBoolean("favortie_statistics_31933", true).commit();
            HttpClient.get().request(ConfigManager.get().getApiUrl("likes"),
                    "{\"controller\":\"statistics\",\"guid\":\"31933\",\"device_id\":\"other\"}");
            StatisticsActivity activity = BaseDetailActivityTest.start(StatisticsActivity.class);
            // The screen's guid is 31933, the same value as in the favourite key and in the like
            // posted above.
            assertEquals("31933", activity.getGuid());
            assertEquals(4, activity.actionPanel.getChildCount());
            assertTrue(activity.actionFavorite.isSelected());
            TextView likes = (TextView) activity.actionLike.findViewById(R.id.action_counter);
            waitFor(() -> "1".equals(likes.getText().toString()));
            assertFalse(activity.actionLike.isSelected());
            activity.actionFavorite.performClick();
            // Unfavouriting writes the preference, so a screen opened next starts unselected.
            assertFalse(BaseDetailActivityTest.start(StatisticsActivity.class).actionFavorite.isSelected());
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void homeListsThePlayersAndOpensTheirPictures() throws Exception {
        HttpServer backend = Backend.start();
        try {
            HomeActivity home = BaseDetailActivityTest.start(HomeActivity.class);
            RecyclerView list = (RecyclerView) home.findViewById(R.id.players_list);
            // Rows arrive from the backend in the background; three players are expected.
            waitFor(() -> list.getChildCount() == 3);
            assertEquals("Ana Ruiz|Forward", texts(list.getChildAt(0)));
            assertEquals("Cleo Marsh|Goalkeeper", texts(list.getChildAt(2)));
            waitFor(() -> ((ImageView) list.getChildAt(2).findViewById(R.id.image)).getDrawable() != null);

            // Clicking a row starts an activity whose extras carry the player's name as title and
            // the picture URL as thumbnail.
            list.getChildAt(1).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals("Ben Okafor", intent.getStringExtra("title"));
            assertEquals("http://127.0.0.1:18931/photo.png", intent.getStringExtra("thumbnail"));

        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void playersArrivingAfterTheViewIsGoneAreDropped() throws Exception {
        // a backend that answers only when told: after the screen is gone
        try (ServerSocket server = heldBackend()) {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            RecyclerView list = (RecyclerView) home.get().findViewById(R.id.players_list);
            // Waits for the home screen's request, then destroys the screen before answering, so
            // the reply can only arrive after the view is gone.
            try (Socket request = server.accept()) {
                home.pause().stop().destroy();
                byte[] body = Files.readAllBytes(Paths.get("stubs/data/31933/players.json"));
                OutputStream out = request.getOutputStream();
                // A minimal HTTP/1.1 reply whose Content-Length is the stub file's byte count, so
                // the client can read the body without the connection closing.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
                out.flush();
                runMainLooper();
            }
            // The late rows must be dropped, leaving the adapter empty.
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void requestsFailingAfterTheViewIsGoneAreDropped() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Records any exception that escapes a thread, background ones included, so a crash from a
        // late failure fails the test instead of vanishing.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, StatisticsActivity.class, StandingsActivity.class)) {
            // a backend that takes the requests and fails them once the screen is gone
            try (ServerSocket server = heldBackend()) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
                // Gives each screen's requests 300 ms to connect before the screen is destroyed.
                // Closing the socket at the end of the block then fails them afterwards.
                Thread.sleep(300);
                controller.pause().stop().destroy();
            }
            // Runs what the failures post; each screen must leave the crash slot empty.
            runMainLooper();
            assertNull(crash.get());
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
