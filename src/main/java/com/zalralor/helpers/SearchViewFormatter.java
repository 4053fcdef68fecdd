/*
 * Collects colours and options through chained setters, then applies them in one format call to
 * the platform's own inner views of a SearchView, found by their android id names.
 */
package com.zalralor.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

/**
 * Colours the parts of a SearchView: the setters take colours and chain; format applies them.
 */
public class SearchViewFormatter {
	/**
	 * Despite the setter names, these values go straight to setBackgroundColor, setTextColor and
	 * setColorFilter, so they must be ARGB colours, not resource ids; a colour never set stays 0,
	 * which is fully transparent.
	 */
	private int backgroundColor;
	private boolean insideSearchIconVisible = true;
	private int textColor;
	private int hintColor;
	private int closeColor;
	private int outsideIconColor;
	/**
	 * Stays 0 unless setInputType is called, and format applies it to the text field either way.
	 */
	private int inputType;

	public SearchViewFormatter setSearchBackGroundColorResource(int color) {
		backgroundColor = color;
		return this;
	}

	public SearchViewFormatter setInsideSearchIconVisible(boolean visible) {
		insideSearchIconVisible = visible;
		return this;
	}

	public SearchViewFormatter setSearchTextColorResource(int color) {
		textColor = color;
		return this;
	}

	public SearchViewFormatter setSearchHintColorResource(int color) {
		hintColor = color;
		return this;
	}

	public SearchViewFormatter setSearchCloseColorResource(int color) {
		closeColor = color;
		return this;
	}

	public SearchViewFormatter setSearchIconOutsideColorResource(int color) {
		outsideIconColor = color;
		return this;
	}

	public SearchViewFormatter setInputType(int type) {
		inputType = type;
		return this;
	}

	public void format(SearchView searchView) {
		View plate = part(searchView, "search_plate");
		if (plate != null)
			plate.setBackgroundColor(backgroundColor);
		TextView text = (TextView) part(searchView, "search_src_text");
		if (text != null) {
			text.setTextColor(textColor);
			text.setHintTextColor(hintColor);
			text.setInputType(inputType);
		}
		ImageView close = (ImageView) part(searchView, "search_close_btn");
		if (close != null)
			close.setColorFilter(closeColor);
		ImageView outsideIcon = (ImageView) part(searchView, "search_button");
		if (outsideIcon != null)
			outsideIcon.setColorFilter(outsideIconColor);
		View insideIcon = part(searchView, "search_mag_icon");
		if (insideIcon != null)
			insideIcon.setVisibility(insideSearchIconVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Resolves the id name in the android package to reach the platform SearchView's inner views;
	 * format skips any part this lookup does not return.
	 */
	private View part(SearchView searchView, String name) {
		return searchView.findViewById(searchView.getResources().getIdentifier(name, "id", "android"));
	}
}
