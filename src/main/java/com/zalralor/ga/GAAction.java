/*
 * BUY is the only action reported through trackBuyEvent.
 */
package com.zalralor.ga;

public enum GAAction {
    BUY
}
