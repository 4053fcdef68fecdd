/*
 * Abstract base for item detail screens: it builds a collapsing app bar with a header image, title
 * texts, tabs and toolbar icons, plus an action panel of share, favorite, like and comment
 * buttons. init() creates the click listeners, so it has to run before a subclass calls
 * initAppBar; otherwise initGeneralButtons hands null listeners to the panel. Scrolling the app
 * bar fades a backdrop, recolors every registered toolbar icon and switches the toolbar title
 * between its expanded and collapsed looks. Comment and like results come back through callbacks
 * that update the panel counters and the comments tab, and activity results are routed by request
 * code.
 */
package com.zalralor.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.OnOffsetChangedListener;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalralor.config.ThemeManager;
import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.ga.GAAction;
import com.zalralor.ga.GAScreen;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.TwitterHelper;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.useractions.OnFavoriteClickListener;
import com.zalralor.useractions.OnLikeClickListener;
import com.zalralor.useractions.OnShareClickListener;
import com.zalralor.useractions.OnUserActionCommentPost;
import com.zalralor.useractions.OnUserActionFavorite;
import com.zalralor.useractions.OnUserActionLiked;
import com.zalralor.views.ActionButton;
import com.zalralor.views.ActionPanel;

import java.util.ArrayList;

/**
 * Implements the like and comment-post callbacks so that OnLikeClickListener and the comments flow
 * can report back to the same activity that shows the counters.
 */
public abstract class BaseDetailActivity extends BaseActivity implements OnUserActionLiked,
		OnUserActionCommentPost {
	/**
	 * Alpha from 0 to 255 given to the loaded header drawable, so the image shows faintly under
	 * the app bar content.
	 */
	public static final int ALPHA = 80;
	public static final int BLUR_RADIUS = 5;

	protected String guid;
	protected CollapsingToolbarLayout collapsingToolBar;
	protected AppBarLayout appBarLayout;
	/**
	 * Written only from the offset listener, so that a collapsed callback that fires again does
	 * not restart the title fade-in animation.
	 */
	private boolean isToolbarTextAppearing;

	protected RelativeLayout itemDataLayout;
	protected TabLayout tabLayout;
	protected LinearLayout frameLayout;
	protected TextView titleTV, descriptionTV, additionalInfoTV;
	protected ImageView thumbnailIV;
	protected View buyButton;
	protected OnShareClickListener shareClickListener;
	protected OnFavoriteClickListener favoriteClickListener;
	protected OnLikeClickListener likeClickListener;
	protected ViewPager viewPager;
	protected ActionPanel actionPanel;
	protected ActionButton actionShare, actionFavorite, actionLike, actionComment;


	/**
	 * Header views may be missing from a given layout and are null-checked, but the collapsing
	 * toolbar, app bar and toolbar title are used without checks in initCollapsingEffects.
	 */
	protected void initAppBar(boolean permanentTitle) {
		initToolBar();

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		collapsingToolBar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

		itemDataLayout = (RelativeLayout) findViewById(R.id.item_data_layout);
		thumbnailIV = (ImageView) (findViewById(R.id.thumbnail_iv));
		if (thumbnailIV != null) {
			thumbnailIV.setOnClickListener(showPhotoClickListener);
		}
		titleTV = (TextView) (findViewById(R.id.news_title));
		descriptionTV = (TextView) (findViewById(R.id.news_date));
		additionalInfoTV = (TextView) (findViewById(R.id.add_info));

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

		frameLayout = (LinearLayout) (findViewById(R.id.linear_layout));
		// Collapsing effects come after the view lookups because the offset listener captures
		// appBarLayout and toolbar; the action panel comes last and needs the listeners made in
		// init().
		initCollapsingEffects(permanentTitle);
		initActionPanel();
	}

	/**
	 * The comments fragment is found by the localized "comments" title in upper case, so this
	 * matches only while the adapter registers that tab under the same upper-cased string.
	 */
	@Override
	public void onCommentPostedSuccessfully(String commentBody) {
		ViewPager vp = getViewPager();
		if (vp != null && vp.getAdapter() != null && vp.getAdapter() instanceof TabPagerAdapter) {
			Fragment commentsFragment = ((TabPagerAdapter) vp.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
			if (commentsFragment != null && commentsFragment instanceof CommentsListFragment) {
				((CommentsListFragment) commentsFragment).getComments(true, false);
			}
		}
	}

	protected void initActionPanel() {
		actionPanel = (ActionPanel) findViewById(R.id.action_panel);
		if (actionPanel != null) {
			initGeneralButtons();
			setUpActionPanel();
		}
	}

	/**
	 * Registering the button in toolbarButtons lets setIconsColor repaint it whenever the app bar
	 * collapses or expands; the color set here covers only the initial expanded state.
	 */
	protected View addFontIconToToolBar(int stringXmlResource, boolean collapsingDetailsScreen) {
		View button = ViewBuilder.addFontIconToToolBar(toolbar, stringXmlResource);
		if (collapsingDetailsScreen) {
			TextView iconTV = (TextView) button.findViewById(R.id.icon_toolbar_button);
			iconTV.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
		}
		toolbarButtons.add(button);
		return button;
	}

	/**
	 * Panel order is share, favorite, like, comment. Share and comment are skipped when their
	 * features are disabled, even though initGeneralButtons still creates them.
	 */
	protected void setUpActionPanel() {
		ArrayList<ActionButton> buttons = new ArrayList<>();
		if (confMan.isSharingFeatureEnabled()) {
			buttons.add(actionShare);
		}
		buttons.add(actionFavorite);
		buttons.add(actionLike);
		if (confMan.isCommentFeatureEnabled()) {
			buttons.add(actionComment);
		}
		actionPanel.setUpActionButtons(buttons.toArray(new ActionButton[0]));
	}


	protected void initGeneralButtons() {
		actionShare = actionPanel.createDefaultActionButton(ActionButton.Type.SHARE, shareClickListener);
		actionFavorite = actionPanel.createDefaultActionButton(ActionButton.Type.FAVORITE, favoriteClickListener);
		actionLike = actionPanel.createDefaultActionButton(ActionButton.Type.LIKE, likeClickListener);
		// The comment button opens the comments tab, if one exists, and focuses its input, rather
		// than starting a separate screen.
		actionComment = actionPanel.createDefaultActionButton(ActionButton.Type.COMMENT,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						GATrackingHelper.trackComment(GATrackingHelper.getDetailScreenByController(getController()));
						final ViewPager vp = getViewPager();
						if (vp != null && vp.getAdapter() != null && vp.getAdapter() instanceof TabPagerAdapter) {
							int pos = ((TabPagerAdapter) vp.getAdapter()).getPositionByTitle(getString(R.string.comments).toUpperCase());
							// getPositionByTitle returns -1 when no tab carries the comments
							// title, and then the tap does nothing beyond tracking.
							if (pos != -1) {
								// Every tab must have a custom view. Marking only the target
								// selected keeps the custom tab visuals in step with the tab that
								// select() activates next.
								for (int i = 0; i < tabLayout.getTabCount(); i++) {
									tabLayout.getTabAt(i).getCustomView().setSelected(i == pos);
								}

								tabLayout.getTabAt(pos).select();
								vp.setCurrentItem(pos);

								Fragment commentsFragment = ((TabPagerAdapter) vp.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
								if (commentsFragment != null && commentsFragment instanceof CommentsListFragment) {
									((CommentsListFragment) commentsFragment).showKeyboard();
								}
							}
						}
					}
				});
	}

	private void initCollapsingEffects(final boolean permanentTitle) {
		// Removing both scrims stops the collapsing layout from painting its own color, so the
		// fading backdrop and toolbar background below control the look alone.
		collapsingToolBar.setContentScrim(null);
		collapsingToolBar.setStatusBarScrim(null);

		final View fadingBackdrop = collapsingToolBar.findViewById(R.id.fading_backdrop);
		fadingBackdrop.setBackgroundColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR));

		final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		if (permanentTitle) {
			toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
		} else {
			toolbarTitle.setAlpha(0f);
		}
		toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT)); // transparent on start

		// The up button joins toolbarButtons so that setIconsColor recolors it along with the
		// added icons.
		toolbarButtons.add(toolbar.findViewById(R.id.up_button_layout));

		// icons color in toolbar in gradient state
		setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
		appBarLayout.addOnOffsetChangedListener(new OnOffsetChangedListener() {
			// isShow records whether the collapsed state was last applied, so the expanded branch
			// runs once on leaving it and not on every scroll step.
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int toolBarHeight = toolbar.getMeasuredHeight();
				int appBarHeight = appBarLayout.getMeasuredHeight();

				// backdrop becomes opaque as the app bar collapses
				float alpha = ((float) appBarHeight - toolBarHeight + verticalOffset)
						/ ((float) appBarHeight - toolBarHeight) * 255;
				// verticalOffset is 0 when expanded and negative while collapsing. With app bar
				// 600 and toolbar 100: offset 0 gives alpha 255 and backdrop 0; offset -250 gives
				// 127.5, which rounds to 128, so the backdrop is 127; offset -500 gives 0, a fully
				// opaque backdrop.
				fadingBackdrop.getBackground().setAlpha(255 - Math.round(alpha));

				scrollRange = appBarLayout.getTotalScrollRange();
				// The sum is zero only at full collapse, when the offset equals minus the total
				// scroll range.
				if (scrollRange + verticalOffset == 0) {
					if (permanentTitle) {
						isToolbarTextAppearing = false;
						toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
					} else {
						// Fades the title in over 500 ms once per collapse; the fade-out in the
						// expanded branch takes 250 ms.
						if (!isToolbarTextAppearing) {
							toolbarTitle.animate().alpha(1f).setDuration(500);
						}
						isToolbarTextAppearing = true;
					}
					// collapsed
					setIconsColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
					toolbar.setBackground(ThemeManager.FACTORY.newActionBarBackground(false));
					isShow = true;
				} else if (isShow) {
					isToolbarTextAppearing = false;
					if (permanentTitle) {
						toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
					} else {
						toolbarTitle.animate().alpha(0f).setDuration(250);
					}
					// gradient
					setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
					toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
					isShow = false;
				}
			}
		});
	}

	/**
	 * Only LinearLayout entries whose first child is a TextView are recolored, since the font
	 * icons and the up button are drawn as text.
	 */
	private void setIconsColor(int color) {
		for (View v : toolbarButtons) {
			if (v instanceof LinearLayout) {
				View firstChild = ((LinearLayout) v).getChildAt(0);
				if (firstChild != null && firstChild instanceof TextView) {
					((TextView) firstChild).setTextColor(color);
				}
			}
		}
	}

	public abstract String getController();

	/**
	 * Subclasses override this to choose the share type passed to OnShareClickListener.
	 */
	protected String getShareType() {
		return "app";
	}

	protected void getDetail() {};


	@Override
	protected void onStart() {
		super.onStart();
		// The preference key combines the controller and the guid, so each item keeps its own
		// favorite flag per controller.
		final String favKey = Strings.build(new String[]{"favortie", "_", getController(), "_", getGuid()});
		if (actionFavorite != null) {
			actionFavorite.setSelected(prefMan.getBoolean(favKey));
		}
		// likeClickListener is created in init(), which must have run before onStart; the count
		// arrives later through onLikedSuccess.
		likeClickListener.getLikesCount();
	}


	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 140 goes to TwitterHelper whatever the result code.
		if (requestCode == 140) {
			TwitterHelper.proceedTwitterOperation(requestCode, resultCode, data);
		} else {
			switch (requestCode) {
				// age gate result
				case 216:
					// Sharing resumes only when the stored "age_gate" value is "passed" and the
					// result code is 7; any other result drops the pending share.
					if ("passed".equals(prefMan.getString("age_gate")) && resultCode == 7) {
						shareClickListener.execute();
					}
					break;

				// Results not handled here are queued on ActivityResultBus for fragments to
				// receive.
				default:
					// trigger event bus action for Fragments
					ActivityResultBus.getInstance().postQueue(
							new ActivityResultEvent(requestCode, resultCode, data));
			}
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Returns null when url is empty, and then no button is added, so callers must handle a null
	 * view.
	 */
	public View setupBuyButton(final String url, int actionBtnTitle, OnClickListener clk) {
		View buyBtn = null;
		if (!Utils.isEmpty(url)) {
			buyBtn = addTextButtonToToolBar(actionBtnTitle, true);
			buyBtn.setOnClickListener(clk);
		}
		return buyBtn;
	}

	public View setupBuyButton(final String url, int actionBtnTitle, final GAAction gaAction) {
		OnClickListener clk = new OnClickListener() {
			@Override
			public void onClick(View v) {
				GATrackingHelper.trackBuyEvent(gaAction);
				if (!Utils.isNetworkUp()) {
					MoroToast.makeText(R.string.not_available_offline, Toast.LENGTH_SHORT, 215132);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// With NO_HISTORY the viewer opened for the url is not kept in the back stack
					// once the user leaves it.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				}
			}
		};
		return setupBuyButton(url, actionBtnTitle, clk);
	}


	/**
	 * Reads imageUrl and title when tapped, not when created, so values set after this field is
	 * initialized are still used.
	 */
	private OnClickListener showPhotoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, PhotoViewActivity.class);
			intent.putExtra("thumbnail", imageUrl);
			intent.putExtra("id", "");
			intent.putExtra("title", title);
			startActivity(intent);
		}
	};

	/**
	 * Reads the heights from layout params, not measured sizes, so both views need explicit pixel
	 * heights. For example, an app bar of 400 with tabs of 48 becomes 352.
	 */
	protected void hideTabLayout() {
		int tabsSectionHeight = tabLayout.getLayoutParams().height;
		int appBarInitialHeight = appBarLayout.getLayoutParams().height;
		appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				appBarInitialHeight - tabsSectionHeight));
		tabLayout.setVisibility(View.GONE);
	}

	protected void showGradient() {
		findViewById(R.id.gradient_layout).setVisibility(View.VISIBLE);
	}

	protected void setHeaderImage(String url) {
		setStyledHeaderImage(url, false);
	}

	protected void setBlurredHeaderImage(String url) {
		setStyledHeaderImage(url, true);
	}

	private void setStyledHeaderImage(final String url, final boolean blur) {
		final ViewTreeObserver vto = appBarLayout.getViewTreeObserver();
		// If the observer is no longer alive, no image is loaded.
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first so the image loads only once, after the
					// layout params are available.
					appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int appBarInitialHeight = appBarLayout.getLayoutParams().height;

					// Tabs count toward the height only when there is more than one. With app bar
					// 400 and tabs 48, headerHeight is 352 for three tabs and 400 for a single
					// tab.
					final int tabsSectionHeight = (tabLayout.getTabCount() > 1)
							? tabLayout.getLayoutParams().height : 0;
					final int headerHeight = appBarInitialHeight - tabsSectionHeight;

					// The memory cache is skipped, and only the transformed result is cached on
					// disk, keyed by getId below.
					Glide.with(context)
							.load(url)
							.centerCrop()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.RESULT)
							.bitmapTransform(new BitmapTransformation(context) {
								@Override
								protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
									if (blur) {
										return GraphicsHelper.blur(context,
												toTransform, BLUR_RADIUS, Utils.getDeviceWidth(),
												headerHeight, 0, tabsSectionHeight);
									} else {
										return toTransform;
									}
								}

								@Override
								public String getId() {
									// Glide uses this id in the key for transformed results kept
									// on disk (DiskCacheStrategy.RESULT), so the blurred and the
									// plain bitmap of a url are kept apart.
									return blur ? url + "#blur" : url;
								}
							})
							.into(new SimpleTarget<GlideDrawable>() {
								@Override
								public void onResourceReady(GlideDrawable resource,
															GlideAnimation<? super GlideDrawable> glideAnimation) {
									// The drawable becomes the app bar background rather than
									// going into thumbnailIV, with alpha ALPHA out of 255.
									resource.setAlpha(ALPHA);
									appBarLayout.setBackground(resource);
								}
							});
				}
			});
		}
	}

	public void expandAppbarLayout(boolean expand) {
		appBarLayout.setExpanded(expand, true);
	}

	@Override
	protected void init() {
		super.init();
		// Listeners are created here, after super.init(), and getGuid() must already return the
		// item id because it is passed to each listener.
		initListeners();

	}

	@Override
	public void onLikedSuccess(int likesCount, boolean isLiked) {
		if (actionLike != null) {
			// A count of 0 hides the counter; for example, 3 shows "3" and marks the button
			// selected when isLiked is true.
			actionLike.setCounterValue("" + likesCount);
			actionLike.setSelected(isLiked);
			actionLike.setCounterVisible(likesCount > 0);
		}
	}

	private void initListeners() {
		// Each listener is created only when still null, so a subclass can assign its own before
		// init() runs.
		if (shareClickListener == null) {
			final GAScreen detailScreen = GATrackingHelper.getDetailScreenByController(getController());
			shareClickListener = new OnShareClickListener(this, getGuid(), getShareType(), detailScreen);
		}
		if (favoriteClickListener == null) {
			favoriteClickListener = new OnFavoriteClickListener(this, getGuid(), getController(), new OnUserActionFavorite() {
				@Override
				public void onFavoriteSuccess(boolean isFavorite) {
					actionFavorite.setSelected(isFavorite);
				}
			});
		}
		if (likeClickListener == null) {
			likeClickListener = new OnLikeClickListener(this, getGuid(), getController(), this);
		}
	}

	/**
	 * Returns the itemId field, which is also used to build the listeners and the favorite key.
	 */
	public String getGuid() {
		return itemId;
	}

	public int getItemType() {
		return 0;
	}

	/**
	 * Like the like counter, the comment counter stays hidden when size is 0 or negative.
	 */
	public void updateCommentsCount(int size) {
		if (actionComment != null) {
			actionComment.setCounterValue("" + size);
			actionComment.setCounterVisible(size > 0);
		}
	}

	public String getCommentType() {
		return commentType;
	}
}
