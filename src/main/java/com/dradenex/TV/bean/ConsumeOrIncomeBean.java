/*
 * Carries one row of a consumption or income ranking: who (id and nick name) and a total amount.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * One line of the live consumption / income lists.
 */
public class ConsumeOrIncomeBean implements Serializable {
    private String userId;
    private String nickName;
    /**
     * The total is a double, so summed amounts can carry binary rounding errors; display code
     * needs its own rounding.
     */
    private double total;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
