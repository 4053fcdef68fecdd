/*
 * Screens that comment and share events are tagged with.
 */
package com.zalralor.ga;

public enum GAScreen {
    DETAIL, MUSIC_DETAIL, STATISTICS, STANDINGS
}
