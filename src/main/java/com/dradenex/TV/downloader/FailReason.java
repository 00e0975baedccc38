/*
 * Pairs a FailType with the exception that caused it.
 */
package com.dradenex.TV.downloader;

/**
 * Why a download failed.
 */
public class FailReason {

    /**
     * IO_ERROR means the folder could not be created, NETWORK_DENIED means any IOException while
     * fetching or saving, and UNKNOWN covers everything else.
     */
    public enum FailType {
        IO_ERROR, NETWORK_DENIED, UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
