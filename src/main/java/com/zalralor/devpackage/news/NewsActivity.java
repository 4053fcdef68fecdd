package com.zalralor.devpackage.news;

import com.zalralor.framework.BasePagerActivity;

/**
 * The news: a pager of list fragments.
 */
public class NewsActivity extends BasePagerActivity {
}
