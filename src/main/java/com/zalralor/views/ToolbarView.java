/*
 * A themed toolbar row that inflates its layout into itself and binds the child views. It takes
 * its colours from ThemeManager and its title and subtitle from XML attributes. After
 * construction, callers add icon or text buttons to the button row, change the title, subtitle, up
 * button and colours, and can enable a search view. While the search field has focus, the title is
 * hidden. showMessageError slides an error banner into view and slides it back after a pause,
 * using the banner's original translation as its hidden position. Both constructors take an
 * AttributeSet, and the up button's back action needs the view's context to be an Activity.
 */
package com.zalralor.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralor.app_31933.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.SearchViewFormatter;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;

public class ToolbarView extends LinearLayout {
    @BindView(R.id.layout_toolbar) LinearLayout mLayoutToolbar;
    @BindView(R.id.layout_title) LinearLayout mLayoutTitle;
    @BindView(R.id.toolbar_title) TextView mTextTitle;
    @BindView(R.id.toolbar_subtitle) TextView mTextSubtitle;
    @BindView(R.id.search_view) SearchView mSearchView;
    @BindView(R.id.up_button_layout) LinearLayout mLayoutUpButton;
    @BindView(R.id.up_button) FontIcon mIconUp;
    @BindView(R.id.buttons_layout) LinearLayout mLayoutButtons;
    @BindView(R.id.layout_message_error) FrameLayout mLayoutMessage;
    @BindView(R.id.text_message_error) TextView mTextMessage;
    @BindString(R.string.search) String searchValue;

    /**
     * Animation timings in milliseconds. The banner slides for 250 ms each way and stays shown for
     * 2000 ms.
     */
    private final int ERROR_MESSAGE_DURATION = 250;
    private final int ERROR_MESSAGE_DELAY = 2000;
    /**
     * Alpha out of 255 for the search hint, roughly half opacity.
     */
    private final int SEARCH_ALPHA = 126;

    /**
     * The hidden offset of the error banner. It is captured once after binding, and the banner
     * slides back to it.
     */
    private int mMessageLayoutTranslationY;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled, so the finally block releases it even if inflation or
        // binding throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.zalralor.devpackage.R.styleable.ToolbarView, 0, 0);
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot set to true, the layout becomes this view's children. Binding must
            // follow, because the fields come from those children.
            View root = inflater.inflate(R.layout.view_toolbar, this, true);
            ButterKnife.bind(this, root);
            // The banner's hidden position is the translation its layout gives it.
            mMessageLayoutTranslationY = (int) mLayoutMessage.getTranslationY();
            mLayoutToolbar.setBackground(new ColorDrawable(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR)));
            String title = a.getString(com.zalralor.devpackage.R.styleable.ToolbarView_toolbarTitle);
            // A missing title attribute shows as empty text rather than null.
            mTextTitle.setText(title != null ? title : "");
            mTextTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
            String subTitle = a.getString(com.zalralor.devpackage.R.styleable.ToolbarView_toolbarSubtitle);
            // The subtitle is shown only when it is non-empty. Otherwise it keeps the visibility
            // set in the layout.
            if(!TextUtils.isEmpty(subTitle)) {
                mTextSubtitle.setVisibility(VISIBLE);
                mTextSubtitle.setText(subTitle);
            }
            mTextSubtitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
            mIconUp.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
            // Tapping hides the soft keyboard, then calls onBackPressed. The cast throws
            // ClassCastException if the context is not an Activity.
            mLayoutUpButton.setOnClickListener(v -> {
                ViewBuilder.hideSoftKeyboard(v);
                ((Activity) v.getContext()).onBackPressed();
            });

            // The elevation is the value Utils.pix returns for 6.
            ViewCompat.setElevation(mLayoutToolbar, Utils.pix(6));

        } finally {
            a.recycle();
        }
    }

    /**
     * The button is appended to the button row and returned so the caller can attach its own
     * handling.
     */
    public ToolbarButtonView addIconButton(int iconId) {
        return addButton(new ToolbarButtonView(getContext(), iconId, true));
    }

    public ToolbarButtonView addTextButton(int textId) {
        return addButton(new ToolbarButtonView(getContext(), textId, false));
    }

    private ToolbarButtonView addButton(ToolbarButtonView button) {
        mLayoutButtons.addView(button);
        return button;
    }

    /**
     * Removes every child of the button row, both icon and text buttons.
     */
    public void clearIcons() {
        mLayoutButtons.removeAllViews();
    }

    public void setTitle(int resource) {
        mTextTitle.setText(getContext().getString(resource));
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    /**
     * A null or empty title does nothing, so an earlier subtitle stays visible.
     */
    public void setSubtitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            mTextSubtitle.setVisibility(VISIBLE);
            mTextSubtitle.setText(title);
        }
    }

    /**
     * The value -1 hides the up button. Any other value is used as a string resource id for the
     * icon text. The layout is returned so a caller can replace the default back handler with its
     * own click listener.
     */
    public View setUpButtonResource(int resource) {
        if (resource == -1)
            mLayoutUpButton.setVisibility(GONE);
        else {
            mLayoutUpButton.setVisibility(VISIBLE);
            mIconUp.setText(getContext().getString(resource));
        }
        return mLayoutUpButton;
    }

    public FontIcon getIconUp() {
        return mIconUp;
    }

    /**
     * Only ToolbarButtonView children are recoloured, plus the up icon. Other children in the row
     * are skipped.
     */
    public void setIconsColor(int color) {
        for (int i = 0; i < mLayoutButtons.getChildCount(); i++) {
            if (mLayoutButtons.getChildAt(i) instanceof ToolbarButtonView)
                ((ToolbarButtonView) mLayoutButtons.getChildAt(i)).setTextColor(color);
        }
        mIconUp.setTextColor(color);
    }

    public void setBg(Drawable drawable) {
        mLayoutToolbar.setBackground(drawable);
    }

    /**
     * The banner slides to translation 0 over 250 ms. When that ends, it slides back to its stored
     * offset after a 2000 ms delay.
     */
    public void showMessageError(String msg) {
        mTextMessage.setText(msg);
        // The start delay is reset to 0 because the animator keeps the 2000 ms delay from the
        // previous hide animation.
        mLayoutMessage.animate().setStartDelay(0).translationY(0).setDuration(ERROR_MESSAGE_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is cleared before the return slide. Otherwise this same listener
                // would fire at that slide's end and start the cycle again.
                mLayoutMessage.animate().setListener(null).translationY(mMessageLayoutTranslationY).setDuration(ERROR_MESSAGE_DURATION).setStartDelay(ERROR_MESSAGE_DELAY).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * This makes the search view visible and styles it from theme colours. Calling it again
     * re-formats the view and replaces the focus listener.
     */
    public SearchView addSearchView() {
        mSearchView.setVisibility(VISIBLE);
        mSearchView.setQueryHint(searchValue);
        int color = ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR);
        int iconsColor = ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR);
        new SearchViewFormatter().setSearchBackGroundColorResource(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR))
                .setInsideSearchIconVisible(false).setSearchTextColorResource(color)
                .setSearchHintColorResource(Color.argb(SEARCH_ALPHA, Color.red(color), Color.green(color), Color.blue(color)))
                .setSearchCloseColorResource(iconsColor).setSearchIconOutsideColorResource(iconsColor)
                .setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS).format(mSearchView);
        // On focus, the title is hidden and the search view gets width 0 and weight 1, so it fills
        // the rest of the row. On losing focus, the title returns, the search view shrinks to its
        // content, and it collapses back to its icon.
        mSearchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mLayoutTitle.setVisibility(GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                );
                mSearchView.setLayoutParams(params);
            }

            else {
                mLayoutTitle.setVisibility(VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.0f
                );
                mSearchView.setLayoutParams(params);
                mSearchView.setIconified(true);
            }
        });

        return mSearchView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows a short toast when the hardware keyboard becomes exposed or hidden. Any other
        // state shows nothing.
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            Toast.makeText(getContext(), "TB!  keyboard visible", Toast.LENGTH_SHORT).show();
        }
        else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(getContext(), "TB! keyboard hidden", Toast.LENGTH_SHORT).show();
        }
    }
}
