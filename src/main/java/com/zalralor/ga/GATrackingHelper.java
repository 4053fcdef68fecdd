/*
 * Picks the screen tag for a controller name and logs each comment, share, play and buy event at
 * debug level under TAG.
 */
package com.zalralor.ga;

import com.zalralor.helpers.L;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it logs each event that it would send.
 */
public class GATrackingHelper {
    public static final String TAG = GATrackingHelper.class.getName();

    public static GAScreen getDetailScreenByController(String controller) {
        // Any name not listed falls to DETAIL, for example "news". A null controller makes the
        // switch throw NullPointerException.
        switch (controller) {
            case "music":
                return GAScreen.MUSIC_DETAIL;
            case "statistics":
                return GAScreen.STATISTICS;
            case "standings":
                return GAScreen.STANDINGS;
            default:
                return GAScreen.DETAIL;
        }
    }

    public static void trackComment(GAScreen screen) {
        L.d(TAG, "comment " + screen);
    }

    public static void trackShare(GAScreen screen) {
        L.d(TAG, "share " + screen);
    }

    public static void trackPlayTrack() {
        L.d(TAG, "play track");
    }

    public static void trackBuyEvent(GAAction action) {
        L.d(TAG, "buy " + action);
    }
}
