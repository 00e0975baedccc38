package com.dradenex.TV.ui.live.liveroom.roomutil.commondef;

/**
 * An anchor pushing into a live room.
 */
public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;
}
