/*
 * Fetches the standings for the configured app when a view attaches and maps the server statistics
 * into tables. It shows at most the first two tables, as the view's first and second table, and
 * hides the progress indicator. A failure hides progress and shows a connectivity toast.
 * detachView clears the CompositeSubscription, which cancels a pending request; reattaching starts
 * a new one.
 */
package com.zalralor.devpackage.standings;

import android.app.Application;
import android.widget.Toast;

import com.zalralor.config.ConfigManager;
import com.zalralor.devpackage.R;
import com.zalralor.framework.BaseMvpPresenter;
import com.zalralor.helpers.Utils;
import com.zalralor.model.client.Table;
import com.zalralor.model.mapper.StatisticsMapper;
import com.zalralor.source.DataSource;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class StandingsPresenter extends BaseMvpPresenter<StandingsView> {
    @Inject DataSource mRepo;
    @Inject Application context;

    private CompositeSubscription mSubs = new CompositeSubscription();


    @Inject
    public StandingsPresenter() {
    }


    @Override
    public void attachView(StandingsView view) {
        super.attachView(view);
        getStandings();
        getView().setProgressVisibility(true);
    }


    @Override
    public void detachView() {
        // The request is dropped with the view; the next attach starts it again.
        mSubs.clear();
        super.detachView();
    }


    private void getStandings() {
        mSubs.add(mRepo.getStandings(ConfigManager.get().getAppId())
                .compose(Utils.applySchedulers())
                .filter(standings -> isViewAttached() && getView() != null)
                .map(serverStatistics -> StatisticsMapper.map(serverStatistics))
                .subscribe(standings -> {
                                setTables(standings);
                               getView().setProgressVisibility(false);
                           },
                           error -> {
                               if (isViewAttached()) getView().setProgressVisibility(false);
                               Toast.makeText(context, R.string.no_network_connectivity, Toast.LENGTH_LONG).show();
                           }));
    }


    /**
     * Only the first two tables are shown. A list of one table sets only the first; three or more
     * ignore everything after the second. A null or empty list leaves both tables unchanged.
     */
    private void setTables(ArrayList<Table> statistics) {
       if (statistics != null) {
           if (statistics.size() > 0)
               getView().setFirstTable(statistics.get(0));
           if (statistics.size() > 1)
               getView().setSecondTable(statistics.get(1));
       }
    }


}
