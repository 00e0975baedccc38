package com.dradenex.TV.bean.event;

/**
 * Event: the friend requests changed; the new-friend list reloads.
 */
public class EvenDZH {
}
