package com.dradenex.TV.adapter;

/**
 * New-friend rows: the actions a row offers, by row position (NewFriendActivity implements them).
 */
public class NewFriendAdapter {

    public interface NewFriendActionListener {
        void addAttention(int position);

        void agree(int position);

        void feedback(int position);

        void removeBalckList(int position);
    }
}
