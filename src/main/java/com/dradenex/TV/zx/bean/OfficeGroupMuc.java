/*
 * Bundles a MucRoom with a control value, five int size figures and a GroupResources object. There
 * is no constructor, so everything is filled in through setters.
 */
package com.dradenex.TV.zx.bean;

import com.dradenex.TV.bean.message.MucRoom;

public class OfficeGroupMuc {
   /**
    * An int with no values defined in this class.
    */
   private int control;
    /**
     * The size fields are primitive ints, so an unset size reads as 0 rather than as missing.
     */
    private int branchGroupSize;
    private int mainGroupSize;
    private int ofGroupSize;
    private int subGroupSize;
    private int userSize;
    /**
     * The same GroupResources type whose nested ResourceDTO GroupNoticeSyn uses. It stays null
     * until setNews is called.
     */
    private GroupResources news;

    /**
     * Null until setRoom is called. getRoom returns the stored reference, not a copy.
     */
    private MucRoom room;

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public GroupResources getNews() {
        return news;
    }

    public void setNews(GroupResources news) {
        this.news = news;
    }

    public int getBranchGroupSize() {
        return branchGroupSize;
    }

    public void setBranchGroupSize(int branchGroupSize) {
        this.branchGroupSize = branchGroupSize;
    }

    public int getMainGroupSize() {
        return mainGroupSize;
    }

    public void setMainGroupSize(int mainGroupSize) {
        this.mainGroupSize = mainGroupSize;
    }

    public int getOfGroupSize() {
        return ofGroupSize;
    }

    public void setOfGroupSize(int ofGroupSize) {
        this.ofGroupSize = ofGroupSize;
    }

    public int getSubGroupSize() {
        return subGroupSize;
    }

    public void setSubGroupSize(int subGroupSize) {
        this.subGroupSize = subGroupSize;
    }

    public int getUserSize() {
        return userSize;
    }

    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    public MucRoom getRoom() {
        return room;
    }

    public void setRoom(MucRoom room) {
        this.room = room;
    }
}
