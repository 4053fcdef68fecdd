package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of action buttons under a detail screen's header.
 */
public class ActionPanel extends LinearLayout {

    public ActionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionButton createDefaultActionButton(ActionButton.Type type, View.OnClickListener listener) {
        ActionButton button = new ActionButton(getContext(), type);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Shows these buttons, in this order, sharing the width.
     */
    public void setUpActionButtons(ActionButton[] buttons) {
        removeAllViews();
        for (ActionButton button : buttons)
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }
}
