package com.zalralor.devpackage.recentactivity;

import com.zalralor.framework.BasePagerActivity;

/**
 * The recent activities: a pager of list fragments.
 */
public class RecentActivitiesListActivity extends BasePagerActivity {
}
