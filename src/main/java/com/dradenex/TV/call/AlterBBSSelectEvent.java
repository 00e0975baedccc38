/*
 * Event naming a forum selection either by tag or by BBSBar; each constructor sets only one of the
 * two and leaves the other null, so a receiver checks which one it got.
 */
package com.dradenex.TV.call;

import com.dradenex.TV.bean.bbs.BBSBar;

/**
 * Event: a forum board was selected (or a tag).
 */
public class AlterBBSSelectEvent {
    private String tag;
    private BBSBar mBBSBar;

    public AlterBBSSelectEvent(String tag) {
        this.tag = tag;
    }

    public AlterBBSSelectEvent(BBSBar bbsBar) {
        this.mBBSBar = bbsBar;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public BBSBar getmBBSBar() {
        return mBBSBar;
    }

    public void setmBBSBar(BBSBar mBBSBar) {
        this.mBBSBar = mBBSBar;
    }
}
