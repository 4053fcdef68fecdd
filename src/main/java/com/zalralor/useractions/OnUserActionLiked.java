/*
 * Receives the like count and this device's like state after each likes request.
 */
package com.zalralor.useractions;

public interface OnUserActionLiked {
    void onLikedSuccess(int likesCount, boolean isLiked);
}
