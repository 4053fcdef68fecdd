/*
 * A row with a title, a description and a checkbox that inflates its layout into itself, binds the
 * children and styles them from ThemeManager colours. The text and the initial checked state come
 * from XML attributes. Checked changes reach onCheckedChanged through the binder's listener and
 * are passed on to the OnCheckChangedListener, if one is set. The initial state is applied during
 * construction, before any listener can be set, so that first change is never forwarded.
 */
package com.zalralor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;

import io.rover.R;

public class TwoLinesCheckBoxView extends LinearLayout {

    /**
     * Receives the checkbox's new checked state after each change.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(boolean value);
    }

    @BindView(com.zalralor.app_31933.R.id.text_title) TextView mTextViewTitle;
    @BindView(com.zalralor.app_31933.R.id.text_description) TextView mTextViewDescription;
    @BindView(R.id.checkbox) CheckBox mCheckBoxView;

    /**
     * This is null until setCheckChangeListener is called, and changes are ignored while it is
     * null.
     */
    private OnCheckChangedListener mListener;

    public TwoLinesCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TwoLinesCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The imported R is io.rover.R, so the app's own resources and styleables are written with
        // their full package names.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView, 0, 0);
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View root = inflater.inflate(com.zalralor.app_31933.R.layout.view_two_lines_checkbox, this, true);
            // Binding must come after inflation. It also registers the checkbox listener before
            // the initial state is set below.
            ButterKnife.bind(this, root);

            root.setBackgroundColor(ThemeManager.get().getColor(com.zalralor.app_31933.R.string.K_CONTENT_BG_COLOR));

            // setTextSize with a plain float uses sp units, so the title is 16sp and the
            // description 12sp.
            mTextViewTitle.setTextSize(16f);
            mTextViewTitle.setTextColor(ThemeManager.get().getColor(com.zalralor.app_31933.R.string.K_CONTENT_TITLE_COLOR));
            String title = a.getString(com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView_title);
            // When Utils.isEmpty reports the attribute as empty, the text is set to an empty
            // string.
            mTextViewTitle.setText(Utils.isEmpty(title) ? "" : title);

            mTextViewDescription.setTextSize(12f);
            mTextViewDescription.setTextColor(ThemeManager.get().getColor(com.zalralor.app_31933.R.string.K_CONTENT_TEXT_ADDITIONAL_COLOR));
            String description = a.getString(com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView_description);
            mTextViewDescription.setText(Utils.isEmpty(description) ? "" : description);

            ViewBuilder.checkBox(mCheckBoxView);
            // The checkbox is unchecked when the attribute is absent.
            boolean defaultValueSelected = a.getBoolean(com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView_checkedByDefault, false);
            mCheckBoxView.setChecked(defaultValueSelected);

        } finally {
            a.recycle();
        }
    }

    /**
     * Invoked through the binder's listener on every toggle, including programmatic setChecked
     * calls.
     */
    @OnCheckedChanged(R.id.checkbox) void onCheckedChanged(boolean checked) {
        if(mListener != null) {
            mListener.onCheckChanged(checked);
        }
    }

    /**
     * This replaces any earlier listener, and passing null stops forwarding. The current state is
     * not reported when the listener is set.
     */
    public void setCheckChangeListener(OnCheckChangedListener listener) {
        mListener = listener;
    }
}
