package com.dradenex.TV.bean.event;

/**
 * Event: the avatar upload ended (event true on success).
 */
public class EventAvatarUploadSuccess {
    public boolean event;

    public EventAvatarUploadSuccess(boolean event) {
        this.event = event;
    }
}
