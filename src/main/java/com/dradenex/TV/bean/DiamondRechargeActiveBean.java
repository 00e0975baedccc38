/*
 * Carries a first-time flag and a recharge list, both as strings, with plain accessors and a
 * toString that quotes both values.
 */
package com.dradenex.TV.bean;

/**
 * 功能描述 : 充值优惠信息
 */
public class DiamondRechargeActiveBean {

    /**
     * isFirst and rechargeList stay raw strings, so any parsing of the list or check of the flag
     * happens in callers.
     */
    private String isFirst;
    private String rechargeList;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(String rechargeList) {
        this.rechargeList = rechargeList;
    }

    @Override
    public String toString() {
        return "DiamondRechargeActiveBean{" +
                "isFirst='" + isFirst + '\'' +
                ", rechargeList='" + rechargeList + '\'' +
                '}';
    }
}
