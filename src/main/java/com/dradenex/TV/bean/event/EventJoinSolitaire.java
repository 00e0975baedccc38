/*
 * Carries one GroupSolitaire object to the code that handles this event. The constructor and the
 * setter store the reference exactly as given, null included, so a handler can receive null.
 */
package com.dradenex.TV.bean.event;

import com.dradenex.TV.zx.bean.GroupSolitaire;

/**
 * Event: the user joined a solitaire.
 */
public class EventJoinSolitaire {
    private GroupSolitaire solitaire;

    public EventJoinSolitaire(GroupSolitaire solitaire) {
        this.solitaire = solitaire;
    }

    public GroupSolitaire getSolitaire() {
        return solitaire;
    }

    public void setSolitaire(GroupSolitaire solitaire) {
        this.solitaire = solitaire;
    }
}
