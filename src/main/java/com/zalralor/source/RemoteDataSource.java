/*
 * Each call wraps a blocking GET of one endpoint in Observable.fromCallable, so nothing is fetched
 * until subscription and each subscription fetches again; threading is left to the subscriber.
 */
package com.zalralor.source;

import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.model.client.Player;
import com.zalralor.model.server.ServerStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The data from the backend (config.json's api_url), as JSON over HttpClient.
 */
public class RemoteDataSource implements DataSource {

    @Inject
    public RemoteDataSource() {
    }

    @Override
    public Observable<ServerStatistics> getStatistics(String appId) {
        return Observable.fromCallable(() -> new ServerStatistics(fetch("statistics", appId)));
    }

    @Override
    public Observable<ServerStatistics> getStandings(String appId) {
        return Observable.fromCallable(() -> new ServerStatistics(fetch("standings", appId)));
    }

    @Override
    public Observable<List<Player>> getPlayers(String appId) {
        return Observable.fromCallable(() -> {
            // A response without a players array throws and fails the Observable, while a player
            // missing a field still gets an empty string for it.
            JSONArray json = fetch("players", appId).getJSONArray("players");
            List<Player> players = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject player = json.getJSONObject(i);
                players.add(new Player(player.optString("first_name"), player.optString("last_name"),
                        player.optString("role"), player.optString("image")));
            }
            return players;
        });
    }

    /**
     * Builds the URL through ConfigManager with app_id as its one parameter pair, GETs it, and
     * parses the body as a JSON object; a bad status or a non-object body throws.
     */
    private JSONObject fetch(String path, String appId) throws Exception {
        return new JSONObject(HttpClient.get().request(ConfigManager.get().getApiUrl(path, "app_id", appId), null));
    }
}
