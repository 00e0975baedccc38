package com.dradenex.TV.bean.event;

/**
 * Event: a payment succeeded.
 */
public class EventPaySuccess {
}
