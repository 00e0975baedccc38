package com.dradenex.TV.bean.event;

/**
 * Event: a community (room) was changed; the group list reloads.
 */
public class EvenGroupUpDate {
}
