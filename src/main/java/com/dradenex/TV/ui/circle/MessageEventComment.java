/*
 * Carries a message id together with its PublicMessage as one event; both fields are public and
 * stay mutable after construction.
 */
package com.dradenex.TV.ui.circle;

import com.dradenex.TV.bean.circle.PublicMessage;

/**
 * Event: comment on message id.
 */
public class MessageEventComment {
    public String id;
    public PublicMessage pbmessage;

    public MessageEventComment(String id, PublicMessage pbmessage) {
        this.id = id;
        this.pbmessage = pbmessage;
    }
}
