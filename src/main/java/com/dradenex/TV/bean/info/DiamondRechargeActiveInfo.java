/*
 * Holds one recharge offer as three strings: damindNum, giveDamind and price. They come with plain
 * getters and setters and no parsing or checks. Any arithmetic or formatting on them is left to
 * callers, who must parse the strings first.
 */
package com.dradenex.TV.bean.info;

import java.io.Serializable;

/**
 * A diamond recharge offer.
 */
public class DiamondRechargeActiveInfo implements Serializable {
    private String damindNum;
    private String giveDamind;
    private String price;

    public String getDamindNum() {
        return damindNum;
    }

    public void setDamindNum(String damindNum) {
        this.damindNum = damindNum;
    }

    public String getGiveDamind() {
        return giveDamind;
    }

    public void setGiveDamind(String giveDamind) {
        this.giveDamind = giveDamind;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
