package com.dradenex.TV.bean.event;

import java.io.File;

/**
 * Event: a local video was picked.
 */
public class MessageLocalVideoFile {
    public File file;

    public MessageLocalVideoFile(File file) {
        this.file = file;
    }
}
