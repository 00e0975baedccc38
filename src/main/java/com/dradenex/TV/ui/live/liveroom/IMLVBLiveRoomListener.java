/*
 * Declares the room-wide error event plus one callback interface for each asynchronous
 * MLVBLiveRoom call. Each callback reports either success, sometimes with a result such as a room
 * id, room list, custom-info map or audience list, or an error code with text. The co-anchor and
 * PK request callbacks add accept, reject and timeout outcomes.
 */
package com.dradenex.TV.ui.live.liveroom;

import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.AnchorInfo;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Events of the live room (setListener) and the callbacks of MLVBLiveRoom's calls; every callback
 * runs on the listener handler (main thread by default).
 */
public interface IMLVBLiveRoomListener {

    /** Pushing or playing failed (errCode as in MLVBLiveRoomImpl). */
    void onError(int errCode, String errMsg);

    /**
     * MLVBLiveRoomImpl answers with onError when loginInfo or its userID is empty.
     */
    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<RoomInfo> roomInfoList);
    }

    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        /**
         * roomID is the id the server gives back for the room, not the one passed to createRoom.
         */
        void onSuccess(String roomID);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface JoinAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * Outcome of asking the anchor to co-host: accepted, rejected with a reason, no answer in
     * time, or failure.
     */
    interface RequestJoinAnchorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface QuitAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface RequestRoomPKCallback {
        /**
         * The accepting anchor's info.
         */
        void onAccept(AnchorInfo anchorInfo);

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface QuitRoomPKCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface PlayCallback {
        /**
         * Called once the player has started.
         */
        void onBegin();

        void onError(int errCode, String errInfo);
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        /**
         * In MLVBLiveRoomImpl this is a copy of the stored fields, so changes to it do not touch
         * them.
         */
        void onGetCustomInfo(Map<String, Object> customInfo);
    }

    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        /**
         * Audience members are described with AnchorInfo as well.
         */
        void onSuccess(ArrayList<AnchorInfo> audienceList);
    }
}
