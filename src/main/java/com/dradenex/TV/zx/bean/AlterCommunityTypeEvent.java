package com.dradenex.TV.zx.bean;

/**
 * 修改社区(官方社区组，全员社区组)时发送的Event
 */
public class AlterCommunityTypeEvent {
}
