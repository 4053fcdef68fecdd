/*
 * Exercises the two map balloon views on a bare activity, with the local backend serving the
 * pictures. Each test hands a balloon a mocked marker and a data row. It then checks which title,
 * snippet and image views show, that showInfoWindow is called on the marker, and what a tap on the
 * avatar does.
 */
package com.zalralor.map;

import static com.zalralor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;
import com.zalralor.Backend;
import com.zalralor.app_31933.R;
import com.zalralor.models.DataRow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BalloonOverlayViewTest {
    private static final String PHOTO = "http://127.0.0.1:18931/photo.png";
    private HttpServer backend;
    private Activity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        // A plain Activity is enough as the balloons' context; no map screen is needed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        backend.stop(0);
    }

    /** Google Maps' marker needs Play services, which no machine here has: a mock stands in for it. */
    private static Marker marker(String title, String snippet) {
        Marker marker = mock(Marker.class);
        when(marker.getTitle()).thenReturn(title);
        when(marker.getSnippet()).thenReturn(snippet);
        return marker;
    }

    private static View find(View view, int id) {
        return view.findViewById(id);
    }

    @Test
    public void balloonShowsTheMarkerAndTheUsersAvatar() throws Exception {
        BalloonOverlayView balloon = new BalloonOverlayView(activity, 12);
        Marker marker = marker("Harbour", "");
        // profile_image supplies the avatar, and an empty snippet hides the snippet view.
        balloon.setData(marker, new DataRow(new JSONObject().put("profile_image", PHOTO).put("device_id", "d1").put("nickname", "Ann")));
        assertEquals("Harbour", ((TextView) find(balloon, R.id.balloon_item_title)).getText().toString());
        assertEquals(View.GONE, find(balloon, R.id.balloon_item_snippet).getVisibility());
        ImageView avatar = (ImageView) find(balloon, R.id.avatar);
        // The avatar loads off the main thread, so the test polls for a drawable before checking
        // that the marker's info window was shown.
        waitFor(() -> avatar.getDrawable() != null);
        verify(marker).showInfoWindow();
        // With a device_id and nickname set, tapping the avatar toasts the nickname and starts no
        // activity.
        avatar.performClick();
        assertEquals("Ann", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        BalloonOverlayView noPicture = new BalloonOverlayView(activity, 12);
        // Without profile_image the avatar gets no click listener, and an empty title is hidden
        // just like an empty snippet.
        noPicture.setData(marker("", "Pier 4"), new DataRow(new JSONObject().put("nickname", "Bo")));
        assertEquals(View.GONE, find(noPicture, R.id.balloon_item_title).getVisibility());
        assertEquals("Pier 4", ((TextView) find(noPicture, R.id.balloon_item_snippet)).getText().toString());
        assertFalse(find(noPicture, R.id.avatar).hasOnClickListeners());
    }

    @Test
    public void locationBalloonHidesAMissingIcon() throws Exception {
        // one view, reused from marker to marker
        LocationsBalloonOverlayView balloon = new LocationsBalloonOverlayView(activity, 0);
        // Both "0" and an empty icon_imgurl count as no icon and hide the image view, while title
        // and snippet still show.
        for (String none : new String[]{"0", ""}) {
            balloon.setData(marker("Stadium", "Gate B"), new DataRow(new JSONObject().put("icon_imgurl", none)));
            assertEquals(View.GONE, find(balloon, R.id.avatar).getVisibility());
            assertEquals("Stadium", ((TextView) find(balloon, R.id.balloon_item_title)).getText().toString());
            assertEquals("Gate B", ((TextView) find(balloon, R.id.balloon_item_snippet)).getText().toString());
        }
        // A null title is hidden too; a real icon URL makes the reused image view visible again
        // and loads into it.
        Marker marker = marker(null, "Gate B");
        balloon.setData(marker, new DataRow(new JSONObject().put("icon_imgurl", PHOTO)));
        assertEquals(View.GONE, find(balloon, R.id.balloon_item_title).getVisibility());
        ImageView icon = (ImageView) find(balloon, R.id.avatar);
        assertEquals(View.VISIBLE, icon.getVisibility());
        waitFor(() -> icon.getDrawable() != null);
        verify(marker).showInfoWindow();
    }
}
