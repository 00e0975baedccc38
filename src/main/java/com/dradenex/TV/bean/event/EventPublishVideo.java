package com.dradenex.TV.bean.event;

/**
 * Event: a video was published.
 */
public class EventPublishVideo {
}
