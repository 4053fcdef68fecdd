/*
 * Talks to the backend's likes endpoint for one item, named by controller and guid, with this
 * device's id from Utils.getDeviceId. Reading and toggling share one send path and both report
 * through OnUserActionLiked.
 */
package com.zalralor.useractions;

import android.app.Activity;
import android.view.View;

import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Utils;

import org.json.JSONObject;

import rx.Observable;

/**
 * The item's likes on the backend: getLikesCount asks for the count and whether this device likes
 * it; a click toggles this device's like. Both answer on the UI thread.
 */
public class OnLikeClickListener implements View.OnClickListener {
    public static final String TAG = OnLikeClickListener.class.getName();

    private final String guid;
    private final String controller;
    private final OnUserActionLiked callback;

    public OnLikeClickListener(Activity activity, String guid, String controller, OnUserActionLiked callback) {
        this.guid = guid;
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * A GET, with controller, guid and device_id as the query pairs given to getApiUrl.
     */
    public void getLikesCount() {
        send(ConfigManager.get().getApiUrl("likes", "controller", controller, "guid", guid,
                "device_id", Utils.getDeviceId()), null);
    }

    @Override
    public void onClick(View v) {
        try {
            // The toggle is a POST of these three fields as JSON; put declares JSONException,
            // which is logged here, and then nothing is sent.
            JSONObject like = new JSONObject().put("controller", controller).put("guid", guid)
                    .put("device_id", Utils.getDeviceId());
            send(ConfigManager.get().getApiUrl("likes"), like.toString());
        } catch (Exception e) {
            L.e(TAG, "", e);
        }
    }

    private void send(String url, String body) {
        // Reads count and liked from the response with optInt and optBoolean, so absent fields
        // arrive as 0 and false; a failed request is only logged and the callback is not called.
        Observable.fromCallable(() -> new JSONObject(HttpClient.get().request(url, body)))
                .compose(Utils.applySchedulers())
                .subscribe(likes -> callback.onLikedSuccess(likes.optInt("count"), likes.optBoolean("liked")),
                        error -> L.e(TAG, "Likes failed: " + url, error));
    }
}
