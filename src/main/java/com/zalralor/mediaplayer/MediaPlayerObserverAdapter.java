package com.zalralor.mediaplayer;

import com.zalralor.constants.MediaPlayerStates;

/**
 * An observer of MediaPlayerHelper: each callback does nothing until overridden.
 */
public class MediaPlayerObserverAdapter {

    public void handleStateChanged(MediaPlayerStates state) {
    }

    public void handleNetworkStateChanged(boolean isNetworkUp) {
    }
}
