/*
 * Standings screen: the base class supplies the layout and table drawing, and this class supplies
 * the title, injection through the app component and the controller name.
 */
package com.zalralor.devpackage.standings;

import com.zalralor.devpackage.R;
import com.zalralor.framework.BaseTablesActivity;
import com.zalralor.helpers.App;

/**
 * The standings: the backend's first two tables.
 */
public class StandingsActivity extends BaseTablesActivity<StandingsView, StandingsPresenter> implements StandingsView {

    @Override
    protected int getTitleRes() {
        return R.string.standings;
    }

    @Override
    protected void inject() {
        App.get().getComponent().inject(this);
    }

    @Override
    public String getController() {
        // GATrackingHelper maps this name to GAScreen.STANDINGS.
        return "standings";
    }
}
