/*
 * Told the item's new favourite state once OnFavoriteClickListener has saved it.
 */
package com.zalralor.useractions;

public interface OnUserActionFavorite {
    void onFavoriteSuccess(boolean isFavorite);
}
