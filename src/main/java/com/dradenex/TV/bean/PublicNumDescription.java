/*
 * Holds a description text together with a flag recording whether it is expanded; the flag starts
 * false, and both values change only through setters.
 */
package com.dradenex.TV.bean;

public class PublicNumDescription {
    /**
     * 用来标识是否展开描述
     */
    private boolean isExpand;
    /**
     * 公众号的描述字段
     */
    private String pubDescription;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getPubDescription() {
        return pubDescription;
    }

    public void setPubDescription(String pubDescription) {
        this.pubDescription = pubDescription;
    }
}
