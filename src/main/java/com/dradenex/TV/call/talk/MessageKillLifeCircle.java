package com.dradenex.TV.call.talk;

/**
 * Event: the account was cancelled; the screens close.
 */
public class MessageKillLifeCircle {
}
