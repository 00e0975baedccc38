package com.dradenex.TV.call;

/**
 * Event: a short video message arrived.
 */
public class MessageEventTrillMsg {
}
