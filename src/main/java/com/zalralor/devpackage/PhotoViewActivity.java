/*
 * Shows the picture at the thumbnail extra's url, scaled to fit, with the title extra on the
 * toolbar.
 */
package com.zalralor.devpackage;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalralor.framework.BaseActivity;

/**
 * One picture (extra thumbnail), full size, under its title (extra title).
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // init and initToolBar run after setContentView because the toolbar is looked up in that
        // layout, and setTitle below needs it.
        init();
        initToolBar();
        imageUrl = getIntent().getStringExtra("thumbnail");
        itemId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        Glide.with(this).load(imageUrl).fitCenter().into((ImageView) findViewById(R.id.photo));
    }
}
