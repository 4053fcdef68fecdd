/*
 * Loads the players for the configured app as soon as a view attaches, shows progress meanwhile,
 * and hands the list to the view. The request lives in a CompositeSubscription, so detachView
 * cancels it. The view must be attached before the request starts, because results are delivered
 * only while a view is present.
 */
package com.zalralor.devpackage.roster.player.list;

import android.app.Application;
import android.widget.Toast;

import com.zalralor.config.ConfigManager;
import com.zalralor.devpackage.R;
import com.zalralor.framework.BaseMvpPresenter;
import com.zalralor.helpers.Utils;
import com.zalralor.source.DataSource;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class PlayersListFragmentPresenter extends BaseMvpPresenter<PlayersListFragmentView> {
    @Inject DataSource mRepo;
    @Inject Application context;

    /**
     * Holds the running request so detachView can cancel it. clear() unsubscribes it but leaves
     * the container usable for the next attach.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();


    @Inject
    public PlayersListFragmentPresenter() {
    }


    @Override
    public void attachView(PlayersListFragmentView view) {
        super.attachView(view);
        getPlayers();
        getView().setProgressVisibility(true);
    }


    @Override
    public void detachView() {
        // The request is dropped with the view; the next attach starts it again.
        mSubs.clear();
        super.detachView();
    }


    private void getPlayers() {
        mSubs.add(mRepo.getPlayers(ConfigManager.get().getAppId())
                .compose(Utils.applySchedulers())
                .filter(players -> isViewAttached() && getView() != null)
                .subscribe(players -> {
                    getView().setPlayers(players);
                    getView().setProgressVisibility(false);
                    },
                error -> {
                    if (isViewAttached()) getView().setProgressVisibility(false);
                    // The toast uses the application context, so it still shows after the view has
                    // gone; progress is hidden only when a view is attached.
                    Toast.makeText(context, R.string.no_network_connectivity, Toast.LENGTH_LONG).show();
                }));
    }



}
