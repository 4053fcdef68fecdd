/*
 * Loads the app's statistics and shows the first two tables on the statistics screen. Attaching a
 * view starts the request and shows progress. The result is mapped into client tables, which fill
 * the first and second table slots, and then progress is hidden. Detaching clears the
 * subscription, so a result that arrives after detach is not delivered, and the next attach asks
 * again. On failure the presenter hides progress if a view is still attached and shows a
 * no-network toast.
 */
package com.zalralor.devpackage.statistics;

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

public class StatisticsPresenter extends BaseMvpPresenter<StatisticsView> {

    /**
     * Holds the single in-flight statistics request so that detachView can cancel it.
     */
    private CompositeSubscription mSubs;

    @Inject
    DataSource mRepo;

    @Inject
    Application context;

    @Inject
    public StatisticsPresenter() {
        mSubs = new CompositeSubscription();
    }

    @Override
    public void attachView(StatisticsView view) {
        super.attachView(view);
        // The request is subscribed before progress is shown; the result is delivered through the
        // subscription's callbacks rather than returned here.
        getStatistics();
        getView().setProgressVisibility(true);
    }

    @Override
    public void detachView() {
        // The request is dropped with the view; the next attach starts it again.
        mSubs.clear();
        super.detachView();
    }

    private void getStatistics() {
        mSubs.add(mRepo.getStatistics(ConfigManager.get().getAppId())
                .compose(Utils.applySchedulers())
                .filter(statistics -> isViewAttached() && getView() != null)
                .map(serverStatistics -> StatisticsMapper.map(serverStatistics))
                .subscribe(statistics -> {
                            setTables(statistics);
                            getView().setProgressVisibility(false);
                        },
                        error -> {
                            if (isViewAttached()) getView().setProgressVisibility(false);
                            // The toast uses the injected Application rather than the view, so it
                            // still shows after the view has detached.
                            Toast.makeText(context, R.string.no_network_connectivity, Toast.LENGTH_LONG).show();
                        }
                )
        );
    }

    private void setTables(ArrayList<Table> statistics) {
        // A null list leaves both tables unchanged; any entries beyond the second are ignored.
        if(statistics==null) return;
        if(statistics.size() > 0) getView().setFirstTable(statistics.get(0));
        if(statistics.size() > 1) getView().setSecondTable(statistics.get(1));

    }

}
