/*
 * Builds a toolbar button around one label view that shows either an icon character or a word from
 * a string resource. The constructor's flag picks 22 sp mixed-case type for an icon or 14 sp
 * all-caps type for a word, and the colour starts as the theme's navigation-bar icon colour.
 */
package com.zalralor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.app_31933.R;
import com.zalralor.config.ThemeManager;

/**
 * A toolbar button: its first child, icon_toolbar_button, shows an icon (FontIcon character) or a text.
 */
public class ToolbarButtonView extends LinearLayout {
    private TextView mTextView;

    public ToolbarButtonView(Context context, int stringRes, boolean icon) {
        super(context);
        // Inflating with attach set to true makes the layout's root a child of this button, so the
        // findViewById below can reach the label.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_button, this, true);
        mTextView = (TextView) findViewById(R.id.icon_toolbar_button);
        mTextView.setText(stringRes);
        mTextView.setTextSize(icon ? 22f : 14f);
        mTextView.setAllCaps(!icon);
        setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }
}
