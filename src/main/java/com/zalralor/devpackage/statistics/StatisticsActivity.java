/*
 * Statistics screen: the base class draws the tables, and this class gives the title, the
 * injection and the controller name.
 */
package com.zalralor.devpackage.statistics;

import com.zalralor.devpackage.R;
import com.zalralor.framework.BaseTablesActivity;
import com.zalralor.helpers.App;

/**
 * The team's statistics: the backend's first two tables.
 */
public class StatisticsActivity extends BaseTablesActivity<StatisticsView, StatisticsPresenter> implements StatisticsView {

    @Override
    protected int getTitleRes() {
        return R.string.statistics;
    }

    @Override
    protected void inject() {
        App.get().getComponent().inject(this);
    }

    @Override
    public String getController() {
        // GATrackingHelper maps this name to GAScreen.STATISTICS.
        return "statistics";
    }
}
