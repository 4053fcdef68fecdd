package com.zalralor.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import com.zalralor.app_31933.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.views.ToolbarButtonView;
import com.zalralor.views.ToolbarView;

/**
 * Applies the theme to views and builds the small shared pieces of the screens.
 */
public class ViewBuilder {
	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Tints the box in the accent colour.
	 */
	public static void checkBox(CheckBox checkBox) {
		CompoundButtonCompat.setButtonTintList(checkBox,
				ColorStateList.valueOf(ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR)));
	}

	/**
	 * Gives a list row its background: that colour, or the theme's content background for -1.
	 */
	public static void listViewRow(View row, int backgroundColor) {
		row.setBackgroundColor(backgroundColor == -1 ? ThemeManager.get().getColor(R.string.K_CONTENT_BG_COLOR) : backgroundColor);
	}

	public static ToolbarButtonView addFontIconToToolBar(ToolbarView toolbar, int stringRes) {
		return toolbar.addIconButton(stringRes);
	}
}
