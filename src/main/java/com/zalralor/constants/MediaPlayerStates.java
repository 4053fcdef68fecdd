package com.zalralor.constants;

/**
 * What MediaPlayerHelper tells its observers.
 */
public enum MediaPlayerStates {
    PLAYING, LOADING, PAUSED, COMPLETED, IDLE, REFRESH_TITLE, DESTROYED, SHOW_NEXT, HIDE_NEXT
}
