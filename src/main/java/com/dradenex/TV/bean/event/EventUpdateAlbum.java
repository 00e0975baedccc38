package com.dradenex.TV.bean.event;

/**
 * Event: an album changed.
 */
public class EventUpdateAlbum {
}
