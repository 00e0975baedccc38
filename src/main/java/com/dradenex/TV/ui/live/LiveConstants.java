/*
 * Extra keys for the Intents that open the live screens; the sender and the screen must use the
 * same key or the screen reads null.
 */
package com.dradenex.TV.ui.live;

/**
 * Intent extras of the live screens (push, play).
 */
public class LiveConstants {
    public static final String LIVE_PUSH_FLOW_URL = "live_push_flow_url";
    public static final String LIVE_GET_FLOW_URL = "live_get_flow_url";
    public static final String LIVE_ROOM_ID = "live_room_id";
    public static final String LIVE_CHAT_ROOM_ID = "live_chat_room_id";
    public static final String LIVE_ROOM_NAME = "live_room_name";
    public static final String LIVE_ROOM_PERSON_ID = "live_room_person_id";
    public static final String LIVE_ROOM_NOTICE = "live_room_notice";
    public static final String LIVE_STATUS = "live_status";
}
