package com.dradenex.TV.db.dao;

/**
 * Progress of a batch save (FriendDao.addRooms): onLoading after each item, then onCompleted.
 */
public interface OnCompleteListener2 {
    void onLoading(int progress, int sum);

    void onCompleted();
}
