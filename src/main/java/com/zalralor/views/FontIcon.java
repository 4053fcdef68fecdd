package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows an icon: its text is the icon's character.
 */
public class FontIcon extends TextView {

    public FontIcon(Context context) {
        super(context);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
