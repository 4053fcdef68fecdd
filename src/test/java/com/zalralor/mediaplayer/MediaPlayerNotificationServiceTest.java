/*
 * Drives MediaPlayerHelper and MediaPlayerNotificationService together against a local backend
 * serving two tracks, and checks the notification the service posts. Each test starts from a fresh
 * helper playing the first of the two tracks, with the service built from the intent that play()
 * left behind. The tests then send the service's actions straight to onStartCommand, run the main
 * looper, and read the notification back by inflating its content views. Network changes arrive as
 * a connectivity broadcast.
 */
package com.zalralor.mediaplayer;

import static com.zalralor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.devpackage.home.HomeActivity;
import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.helpers.App;
import com.zalralor.models.DataRow;
import com.zalralor.stubs.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerNotificationServiceTest {
    private HttpServer backend;
    private MediaPlayerHelper helper;
    private ServiceController<MediaPlayerNotificationService> service;
    private final NotificationManager notifications = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The player's media info is keyed by the cached file's path rather than the url, and 600000
     * ms gives each track ten minutes, the span that theEndOfATrackPlaysTheNext idles through.
     */
    private DataRow track(String guid, String title, String artist) throws Exception {
        // the track comes from the backend's data folder; the player's stand-in is told its duration
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(App.get().getCacheDir(), "livestream/" + guid + ".mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        return new DataRow(new JSONObject().put("guid", guid).put("title", title).put("artist", artist)
                .put("music_url", ConfigManager.get().getApiUrl(guid + ".mp3")));
    }

    @Before
    public void playTwoTracks() throws Exception {
        // Clearing the private static instance makes getInstance() build a new helper, so no track
        // list or playing state carries over from an earlier test.
        Field instance = MediaPlayerHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Path data = Files.createTempDirectory("data");
        Files.write(data.resolve("one.mp3"), new byte[200000]);
        // the second track is shorter than DownloadThread.BUFFER_BEFORE_PLAY
        Files.write(data.resolve("two.mp3"), new byte[40000]);
        // The stub listens on api_url's port, so getApiUrl(guid + ".mp3") in track() resolves to
        // the files written here.
        backend = BackendStub.start(Uri.parse(ConfigManager.get().getApiUrl()).getPort(), data.toString());

        helper = MediaPlayerHelper.getInstance();
        helper.play(Arrays.asList(track("one", "First", "Ann"), track("two", "Second", "Bob")), 0);
        // Robolectric only records a started service, so the test takes that intent and creates
        // and starts the service itself.
        service = Robolectric.buildService(MediaPlayerNotificationService.class, shadowOf(App.get()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> helper.isPlaying() && shown() != null);
    }

    @After
    public void stop() {
        service.destroy();
        backend.stop(0);
    }

    /** The notification's content as it shows, or null when there is none. */
    private View shown() {
        // The service posts its notification under the hash of its TAG.
        Notification notification = shadowOf(notifications).getNotification(MediaPlayerNotificationService.TAG.hashCode());
        // apply() inflates the RemoteViews into real views so their text and visibility can be
        // read.
        return notification == null ? null : notification.contentView.apply(App.get(), new FrameLayout(App.get()));
    }

    private String text(int id) {
        return ((TextView) shown().findViewById(id)).getText().toString();
    }

    private void send(String action) {
        // Calls onStartCommand directly, then idles the main looper so that work the action posts
        // there is done before the asserts.
        service.get().onStartCommand(new Intent(App.get(), MediaPlayerNotificationService.class).setAction(action), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapped() {
        Notification notification = shadowOf(notifications).getNotification(MediaPlayerNotificationService.TAG.hashCode());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void playingShowsTheTrackInAnOngoingNotification() {
        // Track one was cached in full once playback began.
        assertEquals(200000, new File(App.get().getCacheDir(), "livestream/one.mp3").length());
        assertEquals("First", text(R.id.track));
        assertEquals("Ann", text(R.id.artist));
        assertEquals(View.VISIBLE, shown().findViewById(R.id.next_button).getVisibility());
        assertTrue((shadowOf(notifications).getNotification(MediaPlayerNotificationService.TAG.hashCode()).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // While has_music_section is unset, a tap opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), tapped().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(App.get()).edit().putBoolean("has_music_section", true).commit();
        // Pausing and playing again posts the notification anew now that the preference is set, so
        // its tap opens the track's MusicDetailActivity with guid, song and artist.
        send(MediaPlayerNotificationService.ACTION_PAUSE);
        send(MediaPlayerNotificationService.ACTION_PLAY);
        assertEquals(MusicDetailActivity.class.getName(), tapped().getComponent().getClassName());
        assertEquals("one", tapped().getStringExtra("guid"));
        assertEquals("First", tapped().getStringExtra("song"));
        assertEquals("Ann", tapped().getStringExtra("artist"));
    }

    @Test
    public void notificationButtonsControlPlayback() throws Exception {
        send(MediaPlayerNotificationService.ACTION_PAUSE);
        assertFalse(helper.isPlaying());
        assertEquals(View.VISIBLE, shown().findViewById(R.id.play_button).getVisibility());
        assertEquals(View.GONE, shown().findViewById(R.id.pause_button).getVisibility());
        send(MediaPlayerNotificationService.ACTION_PLAY);
        // A second play leaves playback running rather than toggling it.
        send(MediaPlayerNotificationService.ACTION_PLAY);
        assertTrue(helper.isPlaying());
        assertEquals(View.VISIBLE, shown().findViewById(R.id.pause_button).getVisibility());

        send(MediaPlayerNotificationService.ACTION_NEXT);
        // Right after next, artist and track together read just the loading text.
        assertEquals(App.get().getString(R.string.loading), text(R.id.artist) + text(R.id.track));
        waitFor(() -> helper.isPlaying() && "Second".equals(text(R.id.track)));
        assertEquals("Bob", text(R.id.artist));

        send(MediaPlayerNotificationService.ACTION_CANCEL);
        assertFalse(helper.isPlaying());
        // Cancel both stops playback and removes every notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theEndOfATrackPlaysTheNext() throws Exception {
        // Ten minutes of looper time reach the 600000 ms end of track one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> helper.isPlaying() && "Second".equals(text(R.id.track)));
        // Track two, though shorter than DownloadThread.BUFFER_BEFORE_PLAY, is cached whole and
        // plays.
        assertEquals(40000, new File(App.get().getCacheDir(), "livestream/two.mp3").length());
    }

    @Test
    public void networkGoingDownRemovesTheNotification() {
        // With no active network, the broadcast makes the service drop its notification and leave
        // the foreground.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
