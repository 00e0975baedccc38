package com.dradenex.TV.bean.event;

/**
 * Event: the user logged in.
 */
public class MessageLogin {
}
