package com.zalralor.useractions;

import android.app.Activity;
import android.view.View;

import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;

/**
 * Toggles the item's favourite flag, kept on the device under the key that the detail screens read.
 */
public class OnFavoriteClickListener implements View.OnClickListener {
    private final String favKey;
    private final OnUserActionFavorite callback;

    public OnFavoriteClickListener(Activity activity, String guid, String controller, OnUserActionFavorite callback) {
        this.favKey = Strings.build("favortie", "_", controller, "_", guid);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        PreferenceManager prefMan = PreferenceManager.get();
        boolean favorite = !prefMan.getBoolean(favKey);
        prefMan.setBoolean(favKey, favorite);
        callback.onFavoriteSuccess(favorite);
    }
}
