/*
 * Runs a detail screen built from a collapsing app bar, a tabbed pager and an action panel of
 * share, favorite, like and comment buttons, and leaves item-specific loading to subclasses.
 * init() has to run before initAppBar(), because init creates the click listeners that
 * initGeneralButtons hands to the buttons at that moment. onStart calls initListeners again so the
 * listeners exist before it restores the favorite state and asks for the like count. Like results
 * return through onLikedSuccess and comment posts through onCommentPostedSuccessfully. Activity
 * results go to Twitter handling, an age-gate check or the ActivityResultBus. The app-bar offset
 * listener and the isToolbarTextAppearing flag decide when the toolbar switches between its
 * transparent expanded look and its themed collapsed look.
 */
package com.zalralor.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.ga.GAScreen;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.App;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.TwitterHelper;
import com.zalralor.helpers.Utils;
import com.zalralor.useractions.OnFavoriteClickListener;
import com.zalralor.useractions.OnLikeClickListener;
import com.zalralor.useractions.OnShareClickListener;
import com.zalralor.useractions.OnUserActionCommentPost;
import com.zalralor.useractions.OnUserActionFavorite;
import com.zalralor.useractions.OnUserActionLiked;
import com.zalralor.views.ActionButton;
import com.zalralor.views.ActionPanel;
import com.zalralor.views.ToolbarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides basic functionality for MVP activity and needed action buttons.
 *
 * @param <V> View type
 * @param <P> Presenter type
 */
public abstract class BaseDetailMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseMvpActivity<V, P>
        implements OnUserActionLiked, OnUserActionCommentPost {

    /**
     * Radius passed to GraphicsHelper.blur when the header image is transformed in
     * setBlurredHeaderImage.
     */
    public static final int BLUR_RADIUS = 5;
    /**
     * Alpha, on a scale of 0 to 255, set on the blurred header drawable before it becomes the app
     * bar background.
     */
    public static final int ALPHA = 80;
    /**
     * Alpha mixed into the navigation bar colour for the collapsing toolbar background; 153 of 255
     * gives 60% opacity.
     */
    public static final int BG_ALPHA = 153;

    /**
     * initCollapsingEffects uses this field without a null check, so the view binding has to be in
     * place before initAppBar runs.
     */
    @BindView(R.id.toolbar_view)
    protected ToolbarView toolbar;

    protected LinearLayout frameLayout;
    protected TabLayout tabLayout;

    protected ActionButton actionFavorite;
    protected ActionButton actionLike;
    protected ActionButton actionShare;
    protected ActionButton actionComment;
    protected View buyButton;

    protected ViewPager viewPager;

    /**
     * getGuid returns this field and not guid. That makes itemId the id used by every listener and
     * by the favorite preference key, so it must be set before the first initListeners call.
     */
    protected String itemId;
    protected String guid;
    protected String commentType;
    protected String title;
    protected String imageUrl;

    protected ConfigManager confMan;
    protected PreferenceManager prefMan;

    /**
     * Shared with the offset listener. It is true once the collapsed-title fade-in has started, so
     * repeated offset callbacks at full collapse do not restart the 500 ms animation.
     */
    private boolean isToolbarTextAppearing;
    protected CollapsingToolbarLayout collapsingToolBar;
    protected AppBarLayout appBarLayout;
    protected TextView titleTV;
    protected TextView descriptionTV;
    protected TextView additionalInfoTV;
    protected ImageView thumbnailIV;
    protected RelativeLayout itemDataLayout;
    protected ActionPanel actionPanel;

    protected OnFavoriteClickListener favoriteClickListener;
    protected OnLikeClickListener likeClickListener;
    protected OnShareClickListener shareClickListener;

    public abstract String getController();

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Subclasses call this to create the share, favorite and like listeners. Calling it before
     * initAppBar lets the panel buttons receive those listeners.
     */
    protected void init() {
        initListeners();
    }

    /**
     * Empty hook for subclasses to load the item.
     */
    protected void getDetail() {
    }

    /**
     * Opens PhotoViewActivity for the current imageUrl and title with an empty id. It is attached
     * only when the layout has a thumbnail view.
     */
    private View.OnClickListener showPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(App.get(), PhotoViewActivity.class);
            intent.putExtra("thumbnail", imageUrl);
            intent.putExtra("id", "");
            intent.putExtra("title", title);
            startActivity(intent);
        }
    };

    /**
     * Both managers come from their shared accessors. setUpActionPanel calls this before reading
     * the feature flags, so confMan is set even if no subclass called it.
     */
    protected void initConfigManager() {
        prefMan = PreferenceManager.get();
        confMan = ConfigManager.get();
        if (confMan == null)
            confMan = ConfigManager.get();
    }

    /**
     * Collapsing_toolbar and appbar are used without null checks here and in
     * initCollapsingEffects, so the layout must contain them. The thumbnail and the three text
     * views are optional and are themed only when found.
     */
    protected void initAppBar(boolean staticTitle) {
        tabLayout = findViewById(R.id.tabs);
        appBarLayout = findViewById(R.id.appbar);
        collapsingToolBar = findViewById(R.id.collapsing_toolbar);
        int color = ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR);
        collapsingToolBar.setBackgroundColor(Color.argb(BG_ALPHA, Color.red(color), Color.green(color), Color.blue(color)));
        itemDataLayout = findViewById(R.id.item_data_layout);
        thumbnailIV = findViewById(R.id.thumbnail_iv);
        if (thumbnailIV != null) thumbnailIV.setOnClickListener(showPhotoClickListener);

        titleTV = findViewById(R.id.news_title);
        descriptionTV = findViewById(R.id.news_date);
        additionalInfoTV = findViewById(R.id.add_info);
        if (titleTV != null) {
            titleTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_TITLE_COLOR));
            titleTV.setLinkTextColor(ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR));
        }

        if (descriptionTV != null) {
            descriptionTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_SUBTITLE_COLOR));
        }

        if (additionalInfoTV != null) {
            additionalInfoTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_SUBTITLE_COLOR));
        }

        frameLayout = findViewById(R.id.linear_layout);

        // This runs before initActionPanel, so the toolbar has its transparent styling and offset
        // listener before the buttons are built.
        initCollapsingEffects(staticTitle);

        initActionPanel();
    }

    @Override
    public void onCommentPostedSuccessfully(String message) {
        ViewPager viewPager = getViewPager();
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof TabPagerAdapter) {
            // Finds the comments tab by its upper-cased localized title and reloads its list so
            // the new comment shows.
            Fragment fragment = ((TabPagerAdapter) viewPager.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
            if (fragment != null && fragment instanceof CommentsListFragment) {
                ((CommentsListFragment) fragment).getComments(true, false);
            }
        }
    }

    /**
     * Panel buttons are built only when the layout has an action panel. Otherwise actionLike and
     * actionComment stay null, which the counter methods check for.
     */
    protected void initActionPanel() {
        actionPanel = findViewById(R.id.action_panel);
        if (actionPanel != null) {
            initGeneralButtons();
            setUpActionPanel();
        }
    }

    /**
     * Button order is share if sharing is enabled, then favorite, then like, then comment if
     * comments are enabled. With both flags off, the panel holds just favorite and like.
     */
    protected void setUpActionPanel() {
        initConfigManager();
        List<ActionButton> buttonList = new ArrayList<>();

        if (confMan.isSharingFeatureEnabled())
            buttonList.add(actionShare);
        buttonList.add(actionFavorite);
        buttonList.add(actionLike);
        if (confMan.isCommentFeatureEnabled())
            buttonList.add(actionComment);

        actionPanel.setUpActionButtons(buttonList.toArray(new ActionButton[0]));
    }

    /**
     * Each button gets the listener the field holds right now. A listener created later by
     * onStart's initListeners is not attached to a button made while the field was still null.
     */
    protected void initGeneralButtons() {
        actionShare = actionPanel.createDefaultActionButton(ActionButton.Type.SHARE, shareClickListener);
        actionFavorite = actionPanel.createDefaultActionButton(ActionButton.Type.FAVORITE, favoriteClickListener);
        actionLike = actionPanel.createDefaultActionButton(ActionButton.Type.LIKE, likeClickListener);
        // Comment clicks are tracked and then jump to the comments tab instead of opening a
        // separate screen.
        actionComment = actionPanel.createDefaultActionButton(ActionButton.Type.COMMENT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GATrackingHelper.trackComment(GATrackingHelper.getDetailScreenByController(getController()));

                ViewPager viewPager = getViewPager();
                if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof TabPagerAdapter) {
                    int index = ((TabPagerAdapter) viewPager.getAdapter()).getPositionByTitle(getString(R.string.comments).toUpperCase());
                    if (index != -1) {
                        // Every tab is expected to have a custom view. Only the comments tab's
                        // custom view is marked selected so the tab highlight matches the page.
                        for (int i = 0; i < tabLayout.getTabCount(); i++)
                            tabLayout.getTabAt(i).getCustomView().setSelected(i == index);

                        // The tab and the pager are both moved to the index. The comments fragment
                        // then raises the keyboard for typing.
                        tabLayout.getTabAt(index).select();
                        viewPager.setCurrentItem(index);

                        Fragment fragment = ((TabPagerAdapter) viewPager.getAdapter()).getFragmentByTitle(
                                getString(R.string.comments).toUpperCase());
                        if (fragment != null && fragment instanceof CommentsListFragment) {
                            ((CommentsListFragment) fragment).showKeyboard();
                        }
                    }
                }
            }
        });

    }

    /**
     * Sets the expanded look first: no scrims, a themed backdrop, a transparent toolbar, and a
     * title that is either recoloured or hidden at alpha 0. The listener then reacts to every
     * scroll offset.
     */
    private void initCollapsingEffects(boolean staticTitle) {

        collapsingToolBar.setContentScrim(null);
        collapsingToolBar.setStatusBarScrim(null);

        final View fadingBackdrop = collapsingToolBar.findViewById(R.id.fading_backdrop);
        fadingBackdrop.setBackgroundColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR));

        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
        if (staticTitle) {
            toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
        } else {
            toolbarTitle.setAlpha(0);
        }

        toolbar.setBg(new ColorDrawable(Color.TRANSPARENT));
        toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));

        // isShow is true while the bar is fully collapsed. The restore branch runs only once on
        // the way out of that state, not on every expanded offset.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int toolBarHeight = toolbar.getMeasuredHeight();
                int appBarHeight = appBarLayout.getMeasuredHeight();
                // Alpha runs from 255 when fully expanded to 0 when fully collapsed. With an app
                // bar of 300, a toolbar of 100 and an offset of -100, it is (300-100-100)/200*255
                // = 127.5. It rounds to 128, so the backdrop gets 255-128 = 127.
                float alpha = ((float) appBarHeight - toolBarHeight + verticalOffset) / ((float) appBarHeight - toolBarHeight) * 255;
                fadingBackdrop.getBackground().setAlpha(255 - Math.round(alpha));
                fadingBackdrop.setVisibility(View.VISIBLE);

                scrollRange = appBarLayout.getTotalScrollRange();
                // Offsets are 0 or negative, so the sum is 0 only when the bar is scrolled by its
                // full range, that is, fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    if (staticTitle) {
                        isToolbarTextAppearing = false;
                        toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
                    } else {
                        if (!isToolbarTextAppearing) {
                            toolbarTitle.animate().alpha(1).setDuration(500);
                        }
                        isToolbarTextAppearing = true;
                    }

                    toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
                    toolbar.setBg(ThemeManager.FACTORY.newActionBarBackground(false));

                    isShow = true;
                } else if (isShow) {
                    isToolbarTextAppearing = false;
                    if (staticTitle) {
                        toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
                    } else {
                        toolbarTitle.animate().alpha(0).setDuration(250);
                    }

                    toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
                    toolbar.setBg(new ColorDrawable(Color.TRANSPARENT));

                    isShow = false;
                }
            }
        });
    }

    /**
     * Listeners are created here if init did not create them, because the favorite lookup and
     * getLikesCount below depend on getGuid and on likeClickListener.
     */
    @Override
    protected void onStart() {
        super.onStart();

        initListeners();

        // The preference key is "favortie_" plus the controller plus "_" plus the guid. Favorite
        // state is read from that key, so the key text must stay as built.
        String favKey = Strings.build("favortie", "_", getController(), "_", getGuid());
        if (actionFavorite != null)
            actionFavorite.setSelected(prefMan.getBoolean(favKey));

        likeClickListener.getLikesCount();
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Twitter login result
        if (requestCode == 140) {
            // Request code 140 goes to TwitterHelper, and nothing else handles it.
            TwitterHelper.proceedTwitterOperation(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            // Age gate result
            case 216:
                // shareClickListener.execute runs only when the "age_gate" preference reads
                // "passed" and the result code is 7. Other results for request 216 are dropped.
                if ("passed".equals(prefMan.getString("age_gate")) && resultCode == 7) {
                    shareClickListener.execute();
                }

                break;
            default:
                // Any other result is posted to the ActivityResultBus queue, where fragments can
                // pick it up.
                ActivityResultBus.getInstance().postQueue(
                        new ActivityResultEvent(requestCode, resultCode, data));
                break;
        }
    }

    // ----- Helper methods

    protected void hideTabLayout() {

        // Both heights are read from layout params, so they have to be set sizes. For example, an
        // app bar of 300 with tabs of 48 becomes 252.
        int tabLayoutHeight = tabLayout.getLayoutParams().height;
        int appBarInitialHeight = appBarLayout.getLayoutParams().height;

        appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, appBarInitialHeight - tabLayoutHeight));
        tabLayout.setVisibility(View.GONE);
    }

    protected void showGradient() {
        findViewById(R.id.gradient_layout).setVisibility(View.VISIBLE);
    }

    protected void setBlurredHeaderImage(final String url) {
        // The blur waits for the first global layout so the layout-param heights are in place. The
        // listener removes itself so the image loads once.
        ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final int appBarInitialHeight = appBarLayout.getLayoutParams().height;
                    // With one tab or none, the tab strip is not subtracted. For example, a height
                    // of 300 with 3 tabs of 48 gives a drawable height of 252.
                    final int tabsHeight = tabLayout.getTabCount() <= 1 ? 0 : tabLayout.getLayoutParams().height;

                    final int drawableHeight = appBarInitialHeight - tabsHeight;

                    Glide.with(App.get())
                            .load(url)
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .bitmapTransform(new BitmapTransformation(App.get()) {
                                @Override
                                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                    return GraphicsHelper.blur(App.get(), toTransform,
                                            BLUR_RADIUS, Utils.getDeviceWidth(), drawableHeight, 0, tabsHeight);
                                }

                                // Glide uses this id in the key of the cached transformed result,
                                // so each url gets its own blurred bitmap on disk, apart from the
                                // plain one that BaseDetailActivity keeps under the url alone.
                                @Override
                                public String getId() {
                                    return url + "#blur";
                                }
                            }).into(new SimpleTarget<GlideDrawable>() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The drawable fades to ALPHA before it replaces the app bar
                            // background.
                            resource.setAlpha(ALPHA);
                            appBarLayout.setBackground(resource);
                        }
                    });
                }
            });
        }
    }

    /**
     * The change is animated.
     */
    public void expandAppbarLayout(boolean expanded) {
        appBarLayout.setExpanded(expanded, true);
    }

    @Override
    public void onLikedSuccess(int likesCount, boolean liked) {
        if (actionLike != null) {
            // The count is shown as text, and the badge is hidden when the count is 0 or negative.
            actionLike.setCounterValue("" + likesCount);
            actionLike.setSelected(liked);
            actionLike.setCounterVisible(likesCount > 0);
        }
    }

    /**
     * Each listener is created only while its field is null. Repeated calls from init and onStart
     * keep the first instance and the guid it was built with.
     */
    private void initListeners() {
        if (shareClickListener == null) {
            GAScreen shareScreen = GATrackingHelper.getDetailScreenByController(getController());
            shareClickListener = new OnShareClickListener(this, getGuid(), getShareType(), shareScreen);
        }

        if (favoriteClickListener == null) {
            favoriteClickListener = new OnFavoriteClickListener(this, getGuid(), getController(), new OnUserActionFavorite() {
                @Override
                public void onFavoriteSuccess(boolean isFavorite) {
                    // actionFavorite is used without a null check, so this callback expects the
                    // action panel to exist.
                    actionFavorite.setSelected(isFavorite);
                }
            });
        }

        if (likeClickListener == null) {
            likeClickListener = new OnLikeClickListener(this, getGuid(), getController(), this);
        }
    }

    /**
     * Same counter rules as likes: the badge shows only for counts above 0.
     */
    public void updateCommentsCount(int commentsCount) {
        if (actionComment != null) {
            actionComment.setCounterValue("" + commentsCount);
            actionComment.setCounterVisible(commentsCount > 0);
        }
    }

    /**
     * Default share type, which subclasses may override.
     */
    protected String getShareType() {
        return "app";
    }

    public String getCommentType() {
        return commentType;
    }

    public String getGuid() {
        return itemId;
    }

    /**
     * Default item type of 0 for subclasses that do not override it.
     */
    public int getItemType() {
        return 0;
    }
}
