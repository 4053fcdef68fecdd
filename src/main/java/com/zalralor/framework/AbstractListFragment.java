/*
 * Base list fragment that reads a category id and title from its arguments and inflates a list
 * with swipe-to-refresh and a large progress panel. Subclasses override onRefreshData and
 * onLoadMore, which run when the user pulls to refresh or scrolls to a load-more footer. The
 * isRefreshing and isLoadingMore flags stop a request from starting twice. Subclasses must clear
 * these flags through onDataLoadedSuccessfully or showErrorLoadingData when a load finishes. All
 * data, scroll and click callbacks do nothing by default.
 */
package com.zalralor.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.devpackage.news.NewsActivity;
import com.zalralor.devpackage.recentactivity.RecentActivitiesListActivity;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.helpers.App;
import com.zalralor.helpers.L;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;

public abstract class AbstractListFragment extends ListFragment
        implements
        OnDataReadyListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    protected Handler handler = new Handler();
    protected Context context;
    protected PreferenceManager prefMan = PreferenceManager.get();
    protected ConfigManager confMan;
    protected Bundle extras;

    protected View view;
    protected ListView lv;
    protected View footerView;
    protected RelativeLayout progress;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected Drawable listDivider;

    protected String title;
    protected String categoryId;
    protected String serviceUrl;
    protected String detailController;

    protected boolean initialized;

    /**
     * Starts at 1 and is not changed here; paging is left to subclasses.
     */
    protected int currPage = 1;
    protected String commentType = "";

    protected boolean contextMenuEnabled;

    protected boolean isPaused;

    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    /**
     * True while the last scroll event reached the bottom of the list, footer included;
     * showErrorLoadingData reads it.
     */
    protected boolean listEnd = false;
    /**
     * Stays -1 until initFragmentPos resolves it from the hosting activity.
     */
    protected int fragmentPos = -1;
    /**
     * When set, the next showErrorLoadingData skips its error toast once and clears the flag.
     */
    protected boolean zeroRecords = false;

    protected String getShareType() {
        return "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(false);
        context = App.get();
        confMan = ConfigManager.get();

        extras = getArguments();
        if (extras != null) {
            categoryId = extras.getString("mCategoryId");
            title = extras.getString("title");
        }

        // A missing argument bundle or key falls back to category "0", so subclasses never see a
        // null id.
        if (categoryId == null) {
            categoryId = "0";
        }

        listDivider = ThemeManager.FACTORY.newDividerHorizontal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list, container, false);
        progress = (RelativeLayout) view.findViewById(R.id.progress_component_large);
        progress.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                initFragmentPos();
                onRefreshData();
            }
        });

        // The progress-hiding task is enabled only while this view exists and is disabled again in
        // onDestroyView.
        hideProgress.setEnabled(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        hideProgress.setEnabled(false);
        super.onDestroyView();
    }

    public void initFragmentPos(){
        // Resolved once: after the first non -1 value the activity is not asked again. Other host
        // activities leave it at -1.
        if (fragmentPos==-1){
            if(getActivity() instanceof NewsActivity){
                fragmentPos =((NewsActivity) getActivity()).getActiveFragmentPosition();
            }else if(getActivity() instanceof RecentActivitiesListActivity){
                fragmentPos =((RecentActivitiesListActivity) getActivity()).getActiveFragmentPosition();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onScroll(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView lv, int scrollState) {
        // Do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Do nothing
    }

    protected void addLoadMoreFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_progress, null);
        // Non-selectable footer. It still counts in the totalItemCount passed to onScroll, which
        // is why that test needs more than one item.
        lv.addFooterView(footerView, null, false);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Position and top offset of the first visible row, saved when the last load-more
            // started and compared against on the next one.
            private int firstVisiblePosition;
            private int topOffset;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // End of list means the visible range ends at the last item. Example: first 8 plus
                // 5 visible equals total 13.
                if ((totalItemCount > 1) && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
                    listEnd = true;
                    if (!isLoadingMore) {

                        // Starts a load only if the list has not moved back up since the last
                        // trigger. Example: saved position 10 and offset -20, now position 10 with
                        // top 0; since 0 > -20 the list moved up, so no load starts.
                        if (!((lv.getFirstVisiblePosition() <= firstVisiblePosition) && (lv.getChildAt(0).getTop()) > topOffset)) {
                            topOffset = lv.getChildAt(0).getTop();
                            firstVisiblePosition = lv.getFirstVisiblePosition();

                            // Set before onLoadMore so that further scroll events at the bottom
                            // start no second load until setRefreshState(false) clears it.
                            isLoadingMore = true;
                            initFragmentPos();
                            onLoadMore();

                        } else {
                            L.e("test", "not in the bottom! -> return ");
                        }
                    }
                } else {
                    listEnd = false;
                }
            }
        });
    }

    protected void onLoadMore() {
        // Do nothing
    }

    protected void onRefreshData() {
        // Do nothing
    }

    /**
     * Hides the large progress panel if the view has been created.
     */
    protected StateCheckRunnable hideProgress = new StateCheckRunnable() {
        @Override
        public void execute() {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onDataReady(Object obj) {
        // Do nothing
    }

    @Override
    public void onDataReady(Object obj, String controller) {
        // Do nothing
    }

    @Override
    public void onDataReady(Object obj, String controller, Object args) {
        // Do nothing
    }

    @Override
    public void onDataError(Exception e) {
        // Do nothing

    }

    @Override
    public void onDataError(Exception e, String controller) {
        // Do nothing

    }

    @Override
    public void onDataError(Exception e, String controller, Object args) {
        // Do nothing

    }

    /**
     * Subclasses call this when a load completes so the spinner stops and the matching flag is
     * cleared.
     */
    public void onDataLoadedSuccessfully(boolean refreshMode) {
        setRefreshState(refreshMode);
    }

    /**
     * set the is refreshing state of refreshing element according to the given parameter
     *
     * @param refreshMode if refresh mode works on
     */
    public void setRefreshState(boolean refreshMode) {
        // The swipe spinner is stopped for either kind of load.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);

        // Clears only the flag for the kind of load that finished; a finished refresh leaves a
        // pending load-more marked as running.
        if (refreshMode) {
            isRefreshing = false;
        } else {
            isLoadingMore = false;
        }
    }

    /**
     * check for potential errors in loading information and show a correct message
     *
     * @param refreshMode if refresh mode works on
     */
    public void showErrorLoadingData(boolean refreshMode) {
        if (initialized) {
            // A failed load-more at the list end scrolls the list down by the footer's height to
            // push the footer out of view. Example: first row top -30 with a 60-pixel footer
            // targets an offset of 30.
            if (isLoadingMore && listEnd) {
                // Posted so the scroll runs on the list's message queue after the current pass.
                lv.post(new Runnable() {

                    @Override
                    public void run() {
                        View c = lv.getChildAt(0);
                        lv.smoothScrollToPositionFromTop(lv.getFirstVisiblePosition(), c.getTop() + footerView.getHeight());
                    }
                });
            }
        }
        setRefreshState(refreshMode);
        // An empty result shows no toast. Otherwise the retry message appears only when the
        // network is up.
        if (zeroRecords) {
            zeroRecords = false;
        } else {
            if (Utils.isNetworkUp())
                MoroToast.makeText(getString(R.string.error_try_again), Toast.LENGTH_SHORT);
        }
    }

}
