/*
 * Holds one BusinessCard in a mutable field that the getter returns and the setter replaces, so
 * one event object can carry a different card later.
 */
package com.dradenex.TV.call;

import com.dradenex.TV.bean.company.BusinessCard;

public class UserCardEvent {
    private BusinessCard mBusinessCard;

    public UserCardEvent(BusinessCard businessCard) {
        this.mBusinessCard = businessCard;
    }

    public BusinessCard getBusinessCard() {
        return mBusinessCard;
    }

    public void setBusinessCard(BusinessCard businessCard) {
        this.mBusinessCard = businessCard;
    }
}
