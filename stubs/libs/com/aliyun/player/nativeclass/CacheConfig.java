// Stand-in for the Aliyun Player 5.x SDK: cache settings (kept, unused here).
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
