/*
 * Each method yields one app's statistics, standings or roster as an Observable; AppComponent
 * binds this to RemoteDataSource.
 */
package com.zalralor.source;

import com.zalralor.model.client.Player;
import com.zalralor.model.server.ServerStatistics;

import java.util.List;

import rx.Observable;

/**
 * The app's data, by app id.
 */
public interface DataSource {
    Observable<ServerStatistics> getStatistics(String appId);

    Observable<ServerStatistics> getStandings(String appId);

    Observable<List<Player>> getPlayers(String appId);
}
