/*
 * Seeds twelve comments through the app's own HTTP client, then opens a music screen for the same
 * guid. It follows that screen's comments tab through paging, posting, pull-to-refresh and a
 * failed refresh. Each step changes backend state and then waits on the list's adapter and on the
 * comment counter in the action panel, which update on the main looper.
 */
package com.zalralor.framework;

import static com.zalralor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.Backend;
import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.helpers.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentsListFragmentTest {
    /**
     * Posts a comment for guid c1; the body is spliced into the JSON unescaped, so it must hold no
     * quote or backslash.
     */
    private static void post(String body) throws Exception {
        HttpClient.get().request(ConfigManager.get().getApiUrl("comments"),
                "{\"type\":\"music\",\"guid\":\"c1\",\"nickname\":\"Ann\",\"body\":\"" + body + "\"}");
    }

    @SuppressWarnings("unchecked")
    private static String body(ListView list, int position) {
        return ((Map<String, String>) list.getAdapter().getItem(position)).get("body");
    }

    /**
     * Calls the refresh listener held in the layout's private mListener field directly, doing what
     * a pull gesture would without touch events.
     */
    private static void pull(CommentsListFragment fragment) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void pagesPostsRefreshesAndFails() throws Exception {
        HttpServer backend = Backend.start();
        try {
            for (int i = 1; i <= 12; i++)
                post("comment " + i);
            MusicDetailActivity activity = BaseDetailActivityTest.start(MusicDetailActivity.class, "guid", "c1", "song", "S");
            CommentsListFragment fragment = (CommentsListFragment) ((TabPagerAdapter) activity.getViewPager().getAdapter()).getFragmentByTitle("COMMENTS");
            ListView list = fragment.getListView();
            TextView counter = (TextView) activity.actionComment.findViewById(R.id.action_counter);
            // The first page holds ten comments, newest first, plus one more adapter item, so
            // twelve posts give 11 items and a counter of 12.
            waitFor(() -> list.getAdapter().getCount() == 10 + 1 && "12".equals(counter.getText().toString()));
            assertEquals("comment 12", body(list, 0));

            // Reports a scroll with all 11 items visible (first 0, count 11, total 11), which is
            // expected to load the next page: the last two comments make 13 items, with the oldest
            // at index 11.
            shadowOf(list).getOnScrollListener().onScroll(list, 0, 11, 11);
            waitFor(() -> list.getAdapter().getCount() == 12 + 1);
            assertEquals("comment 1", body(list, 11));

            ((TextView) fragment.getView().findViewById(R.id.comment_input)).setText("Hello there");
            fragment.getView().findViewById(R.id.comment_send).performClick();
            // A sent comment is expected at the top, with the counter raised to 13.
            waitFor(() -> "Hello there".equals(body(list, 0)) && "13".equals(counter.getText().toString()));

            post("From elsewhere");
            pull(fragment);
            waitFor(() -> "From elsewhere".equals(body(list, 0)));

            // With the backend down, a refresh is expected to end in the try-again toast.
            backend.stop(0);
            pull(fragment);
            waitFor(() -> activity.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.stop(0);
        }
    }
}
