package com.zalralor.devpackage.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalralor.devpackage.R;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.framework.BaseDetailActivity;
import com.zalralor.framework.TabPagerAdapter;
import com.zalralor.helpers.Utils;

/**
 * A track's detail: the song (extra song) as title, the artist (extra artist) under it, the
 * action panel, and the comments tab. Extra guid is the track; extra thumbnail, when given, its
 * picture.
 */
public class MusicDetailActivity extends BaseDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        itemId = intent.getStringExtra("guid");
        title = intent.getStringExtra("song");
        imageUrl = intent.getStringExtra("thumbnail");
        commentType = getController();
        init();
        initAppBar(false);
        toolbar.setTitle(title);
        titleTV.setText(title);
        descriptionTV.setText(intent.getStringExtra("artist"));
        if (!Utils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).centerCrop().into(thumbnailIV);
            setBlurredHeaderImage(imageUrl);
        }
        initTabs();
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (confMan.isCommentFeatureEnabled())
            adapter.addFragment(CommentsListFragment.newInstance(getGuid(), getCommentType()),
                    getString(R.string.comments).toUpperCase());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // the comment button marks the selected tab through the tabs' custom views
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tab = new TextView(this);
            tab.setText(adapter.getPageTitle(i));
            tabLayout.getTabAt(i).setCustomView(tab);
        }
        if (adapter.getCount() == 0)
            hideTabLayout();
    }

    @Override
    public String getController() {
        return "music";
    }
}
