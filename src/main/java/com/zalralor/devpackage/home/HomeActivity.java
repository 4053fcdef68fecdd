/*
 * Shows the home layout; init and initToolBar follow setContentView because the toolbar is looked
 * up in that layout.
 */
package com.zalralor.devpackage.home;

import android.os.Bundle;

import com.zalralor.devpackage.R;
import com.zalralor.framework.BaseActivity;

/**
 * The launcher: the toolbar with the app's name.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        initToolBar();
        toolbar.setUpButtonResource(-1);
    }
}
