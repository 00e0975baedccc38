package com.dradenex.TV.bean.event;

/**
 * Event: a fans group was joined.
 */
public class EventAddGroup {
}
