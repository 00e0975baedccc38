package com.dradenex.TV.listener;

import com.dradenex.TV.bean.User;

/**
 * Receives a user's data once it has been fetched.
 */
public interface GetUserInfoListener {
    void getUserInfoSuccess(User user);
}
