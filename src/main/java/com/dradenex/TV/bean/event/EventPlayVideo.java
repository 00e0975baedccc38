package com.dradenex.TV.bean.event;

/**
 * Event: the home video may play again.
 */
public class EventPlayVideo {
}
