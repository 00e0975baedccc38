/*
 * Carries a single int count as an immutable event payload.
 */
package com.dradenex.TV.ui.circle;

public class MessageEventNotifyDynamic {
    public final int number;

    public MessageEventNotifyDynamic(int number) {
        this.number = number;
    }
}
