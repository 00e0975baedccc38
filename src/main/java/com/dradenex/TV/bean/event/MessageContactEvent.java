package com.dradenex.TV.bean.event;

/**
 * Event: a new contact of the address book.
 */
public class MessageContactEvent {
    public String message;

    public MessageContactEvent(String message) {
        this.message = message;
    }
}
