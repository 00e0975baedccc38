/*
 * Holds one gift id string with a getter and a setter.
 */
package com.dradenex.TV.ui.live.bean;

public class GiftS {
    private String giftId;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
