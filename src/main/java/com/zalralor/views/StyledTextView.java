/*
 * Colours the text once, in the constructor, with the theme's colour for the main content text;
 * nothing here reads the theme again afterwards.
 */
package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalralor.app_31933.R;
import com.zalralor.config.ThemeManager;

/**
 * A TextView in the theme's content text colour.
 */
public class StyledTextView extends TextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ThemeManager.get().getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR));
    }
}
