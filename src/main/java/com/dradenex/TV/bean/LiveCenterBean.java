/*
 * Holds three diamond figures as strings, with accessors and a toString that prints each value in
 * single quotes.
 */
package com.dradenex.TV.bean;

public class LiveCenterBean {
    /**
     * diamond : 0
     * sendDiamond : 0
     * incomeDiamond : 0
     */

    String diamond;
    /**
     * These fields, and diamond above, have no access modifier, so other classes in this package
     * can read and write them without going through the accessors.
     */
    String sendDiamond;
    String incomeDiamond;

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getSendDiamond() {
        return sendDiamond;
    }

    public void setSendDiamond(String sendDiamond) {
        this.sendDiamond = sendDiamond;
    }

    public String getIncomeDiamond() {
        return incomeDiamond;
    }

    public void setIncomeDiamond(String incomeDiamond) {
        this.incomeDiamond = incomeDiamond;
    }

    /**
     * A field that was never set prints as 'null' inside the quotes, not as 0.
     */
    @Override
    public String toString() {
        return "LiveCenterBean{" +
                "diamond='" + diamond + '\'' +
                ", sendDiamond='" + sendDiamond + '\'' +
                ", incomeDiamond='" + incomeDiamond + '\'' +
                '}';
    }
}
