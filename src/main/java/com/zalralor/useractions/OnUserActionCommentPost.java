package com.zalralor.useractions;

/**
 * The screen that holds a comments tab: told of each posted comment and of the comment count.
 */
public interface OnUserActionCommentPost {
    void onCommentPostedSuccessfully(String commentBody);

    void updateCommentsCount(int size);
}
