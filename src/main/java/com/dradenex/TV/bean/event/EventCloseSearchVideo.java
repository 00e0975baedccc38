package com.dradenex.TV.bean.event;

/**
 * Event: the video search was closed.
 */
public class EventCloseSearchVideo {
}
