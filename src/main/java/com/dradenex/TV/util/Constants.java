package com.dradenex.TV.util;

public class Constants {
    /** Members asked for per page of a room's member list. */
    public static final String MUC_MEMBER_PAGE_SIZE = "100";
    /** Preference key prefix (+ userId + roomId) of the last member join time loaded for a room. */
    public static final String MUC_MEMBER_LAST_JOIN_TIME = "muc_member_last_join_time_";
}
