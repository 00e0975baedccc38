// Stand-in for the Aliyun Player 5.x SDK: a player over a list of URLs, each with its own uid.
package com.aliyun.player;

public interface AliListPlayer extends AliPlayer {
    void addUrl(String url, String uid);

    void clear();

    boolean moveTo(String uid);

    void setPreloadCount(int count);
}
