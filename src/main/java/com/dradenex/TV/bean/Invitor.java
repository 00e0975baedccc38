/*
 * Holds the inviter's mobile number and a money amount for the user.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * The inviter of the user and the mall balance.
 */
public class Invitor implements Serializable {
    private String parentMobile;
    /**
     * The amount is a String, so it must be parsed before any calculation.
     */
    private String user_money;

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }
}
