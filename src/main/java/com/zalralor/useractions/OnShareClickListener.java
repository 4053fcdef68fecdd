/*
 * Opens the system share chooser with the item's link as plain text, after recording the share for
 * the given screen through GATrackingHelper.
 */
package com.zalralor.useractions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalralor.ga.GAScreen;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.UrlUtils;

/**
 * Shares the item, as its moro:// link, through Android's share chooser.
 */
public class OnShareClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String guid;
    private final String shareType;
    private final GAScreen screen;

    public OnShareClickListener(Activity activity, String guid, String shareType, GAScreen screen) {
        this.activity = activity;
        this.guid = guid;
        this.shareType = shareType;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        execute();
    }

    /**
     * Callable without a click; the link comes from UrlUtils.buildMoroUrl with shareType and guid
     * and two null arguments, and the stored activity must still be able to start the chooser.
     */
    public void execute() {
        GATrackingHelper.trackShare(screen);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, UrlUtils.buildMoroUrl(shareType, null, guid, null));
        activity.startActivity(Intent.createChooser(send, null));
    }
}
