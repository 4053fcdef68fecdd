/*
 * Drives the music detail screen through Robolectric against a local HTTP backend, which is
 * started before and stopped after every test on the port from the config. Each test builds a
 * fresh screen from an intent whose string extras give the track's guid, title, artist and
 * picture. It then checks the action panel, the tabs, the routing of activity results, the buy
 * button and the photo view. Some tests change shared state, such as the config singleton or
 * default preferences, and the panel test puts back what it changes.
 */
package com.zalralor.framework;

import static com.zalralor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.zalralor.Backend;
import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.ga.GAAction;
import com.zalralor.helpers.App;
import com.zalralor.helpers.TwitterHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDetailActivityTest {
    private HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    /**
     * Builds an intent from name/value pairs, as in start(X.class, "guid", "t1"), and runs the
     * activity through setup(); an odd count of extras throws on the missing value.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(App.get(), screen);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every track shares title, artist and picture, and only the guid differs, so tests pick
     * distinct guids to keep per-guid state such as a favourite apart.
     */
    private static MusicDetailActivity track(String guid) {
        return start(MusicDetailActivity.class, "guid", guid, "song", "Blue Song", "artist", "The Band", "thumbnail", "http://127.0.0.1:18931/photo.png");
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void showsTheTrackAndItsActions() throws Exception {
        MusicDetailActivity activity = track("t1");
        assertEquals("Blue Song", text(activity, R.id.news_title).getText().toString());
        assertEquals("The Band", text(activity, R.id.news_date).getText().toString());
        assertEquals("Blue Song", text(activity, R.id.toolbar_title).getText().toString());
        // With every feature on, the panel holds four actions, with share first and comment last.
        assertEquals(4, activity.actionPanel.getChildCount());
        assertEquals(activity.actionShare, activity.actionPanel.getChildAt(0));
        assertEquals(activity.actionComment, activity.actionPanel.getChildAt(3));

        activity.actionFavorite.performClick();
        assertTrue(activity.actionFavorite.isSelected());
        // A new screen for the same guid comes up already favourited and one for another guid does
        // not, so the favourite is stored per guid beyond the activity.
        assertTrue(track("t1").actionFavorite.isSelected());
        assertFalse(track("t2").actionFavorite.isSelected());

        TextView likes = (TextView) activity.actionLike.findViewById(R.id.action_counter);
        // Likes come from the backend in the background, so the test waits for the counter to
        // settle hidden and unselected before clicking, and afterwards waits for it to show 1.
        waitFor(() -> !activity.actionLike.isSelected() && likes.getVisibility() == View.GONE);
        activity.actionLike.performClick();
        waitFor(() -> activity.actionLike.isSelected() && "1".equals(likes.getText().toString()) && likes.getVisibility() == View.VISIBLE);
    }

    @Test
    public void panelLeavesOutDisabledFeatures() throws Exception {
        // The config singleton keeps its parsed JSON in a private field; reaching it by reflection
        // lets the test switch sharing and comments off in place.
        Field field = ConfigManager.class.getDeclaredField("config");
        field.setAccessible(true);
        JSONObject config = (JSONObject) field.get(ConfigManager.get());
        config.put("sharing", false).put("comments", false);
        try {
            MusicDetailActivity activity = track("t3");
            // With sharing and comments off, only two actions stay, favourite first, and the tabs
            // are hidden.
            assertEquals(2, activity.actionPanel.getChildCount());
            assertEquals(activity.actionFavorite, activity.actionPanel.getChildAt(0));
            assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        } finally {
            // Restores both flags on every exit so that later tests don't see these features off.
            config.put("sharing", true).put("comments", true);
        }
    }

    @Test
    public void commentButtonOpensTheCommentsTab() {
        MusicDetailActivity activity = track("t4");
        activity.actionComment.performClick();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Opening comments is expected to expand the app bar fully, so the tab strip's bottom edge
        // meets the bar's height. It also selects the comments tab, page 0 here, and raises the
        // soft keyboard.
        assertEquals(activity.findViewById(R.id.appbar).getHeight(), tabs.getBottom());
        assertEquals("COMMENTS", activity.getViewPager().getAdapter().getPageTitle(0));
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * Collects every ActivityResultEvent posted on the result bus while it is registered.
     */
    public static class ResultSubscriber {
        final List<ActivityResultEvent> events = new ArrayList<>();

        @Subscribe
        public void onResult(ActivityResultEvent event) {
            events.add(event);
        }
    }

    @Test
    public void routesActivityResults() {
        MusicDetailActivity activity = track("t5");
        // Request code 140 is expected to go to TwitterHelper, which logs once under its tag.
        activity.onActivityResult(140, 1, null);
        assertEquals(1, ShadowLog.getLogsForTag(TwitterHelper.TAG).size());

        // Request code 216 with result 7 starts nothing while the age_gate preference is unset.
        // Once it reads "passed", result 6 still starts nothing, and result 7 opens a share
        // chooser whose text is the item's moro link for the guid.
        activity.onActivityResult(216, 7, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("age_gate", "passed").commit();
        activity.onActivityResult(216, 6, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onActivityResult(216, 7, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("moro://app?id=t5", shared.getStringExtra(Intent.EXTRA_TEXT));

        ResultSubscriber subscriber = new ResultSubscriber();
        ActivityResultBus.getInstance().register(subscriber);
        // Any other request code is handed to the result bus; idling the main looper lets a posted
        // delivery reach the subscriber before it is removed.
        activity.onActivityResult(5, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityResultBus.getInstance().unregister(subscriber);
        assertEquals(1, subscriber.events.size());
        assertEquals(5, subscriber.events.get(0).getRequestCode());
    }

    @Test
    public void buyButtonOpensTheShopOnlyOnline() {
        MusicDetailActivity activity = track("t6");
        LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.buttons_layout);
        // An empty shop URL yields no button and leaves the buttons row empty; a non-empty one
        // puts the button at index 0.
        assertNull(activity.setupBuyButton("", R.string.send, GAAction.BUY));
        assertEquals(0, buttons.getChildCount());
        View buy = activity.setupBuyButton("http://shop.example/t6", R.string.send, GAAction.BUY);
        assertEquals(buy, buttons.getChildAt(0));

        buy.performClick();
        assertEquals("http://shop.example/t6", shadowOf(activity).getNextStartedActivity().getDataString());
        // Dropping the active network makes the same button show the offline toast instead of
        // starting an activity.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        buy.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.not_available_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoViewShowsTheHeaderPicture() throws Exception {
        MusicDetailActivity activity = track("t7");
        activity.findViewById(R.id.thumbnail_iv).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18931/photo.png", intent.getStringExtra("thumbnail"));

        // Builds the photo screen from the very intent the thumbnail click produced, so it gets
        // the same extras.
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        assertEquals("Blue Song", text(photo, R.id.toolbar_title).getText().toString());
        // The picture loads off the main thread from the local backend, so the test polls until
        // the image view holds a drawable.
        waitFor(() -> ((android.widget.ImageView) photo.findViewById(R.id.photo)).getDrawable() != null);
    }
}
