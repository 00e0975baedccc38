// Stand-in for the Aliyun Player 5.x SDK: player settings (kept, unused here).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
}
