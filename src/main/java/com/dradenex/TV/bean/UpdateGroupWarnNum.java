/*
 * Carries one int count, set by the constructor, in a public field.
 */
package com.dradenex.TV.bean;

public class UpdateGroupWarnNum {
    public int groupWarnNum;

    public UpdateGroupWarnNum(int groupWarnNum) {
        this.groupWarnNum = groupWarnNum;
    }
}
