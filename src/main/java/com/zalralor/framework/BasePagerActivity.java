/*
 * A tabbed screen of list fragments. The adapter starts empty, and subclasses add pages to
 * pagerAdapter. The tabs follow the pages because setupWithViewPager links them to the pager.
 */
package com.zalralor.framework;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zalralor.app_31933.R;

/**
 * A screen of list fragments, one a page, under tabs.
 */
public abstract class BasePagerActivity extends BaseActivity {
	protected ViewPager viewPager;
	protected TabPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		init();
		initToolBar();
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
	}

	/**
	 * The index of the page shown, 0 for the first.
	 */
	public int getActiveFragmentPosition() {
		return viewPager.getCurrentItem();
	}
}
