package com.dradenex.TV.ui.live.liveroom.roomutil.commondef;

/**
 * Login data for the live room service.
 */
public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
