/*
 * Inflates a fixed layout holding an icon view and a counter view, sets the icon from its Type,
 * and recolours the icon whenever the selected state changes; the counter keeps the panel icon
 * colour throughout.
 */
package com.zalralor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.app_31933.R;
import com.zalralor.config.ThemeManager;

/**
 * A button of the action panel: its icon, and a counter beside it. A selected button shows its
 * icon in the accent colour.
 */
public class ActionButton extends LinearLayout {

    public enum Type {
        /**
         * Each icon is a string resource that is set as the icon view's text.
         */
        SHARE(R.string.icon_share), FAVORITE(R.string.icon_favorite), LIKE(R.string.icon_like), COMMENT(R.string.icon_comment);

        final int icon;

        Type(int icon) {
            this.icon = icon;
        }
    }

    private TextView mIcon;
    private TextView mCounter;

    public ActionButton(Context context, Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_action_button, this, true);
        mIcon = (TextView) findViewById(R.id.action_icon);
        mCounter = (TextView) findViewById(R.id.action_counter);
        mIcon.setText(type.icon);
        mCounter.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
        // Called here so the icon starts in the unselected colour; the override uses mIcon, so
        // this call must stay after the lookups above.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setTextColor(ThemeManager.get().getColor(selected ? R.string.K_ACCENT_TEXT_COLOR : R.string.K_ACTION_PANEL_ICON_COLOR));
    }

    public void setCounterValue(String value) {
        mCounter.setText(value);
    }

    public void setCounterVisible(boolean visible) {
        mCounter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
