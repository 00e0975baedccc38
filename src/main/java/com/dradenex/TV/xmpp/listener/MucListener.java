/*
 * Callbacks for room-level events, each receiving the id of the affected room as a string.
 */
package com.dradenex.TV.xmpp.listener;

public interface MucListener {
    void onNickNameChange(String roomId, String nickName, String content);

    void onMyBeDelete(String roomId);

    void onMyVoiceBanned(String roomId, int isBan);

    //踢出房间
    void onDeleteMucRoom(String roomId);
}
