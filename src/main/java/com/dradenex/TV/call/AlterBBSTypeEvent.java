/*
 * Event about forum board changes that carries a BBSBar, an update flag, or a publish flag
 * together with an update flag. Each constructor fills only its own fields and the rest keep their
 * defaults (null or false), so receivers should read only what the sending constructor set.
 */
package com.dradenex.TV.call;

import com.dradenex.TV.bean.bbs.BBSBar;

/**
 * Event: the forum boards changed, or a post was published (pushBBS).
 */
public class AlterBBSTypeEvent {
    private BBSBar bbsBar;
    private boolean pushBBS;
    private boolean update;

    public AlterBBSTypeEvent(BBSBar bbsBar) {
        this.bbsBar = bbsBar;
    }

    public AlterBBSTypeEvent(boolean update) {
        this.update = update;
    }

    public AlterBBSTypeEvent(boolean pushBBS, boolean update) {
        this.pushBBS = pushBBS;
        this.update = update;
    }

    public BBSBar getBBSBar() {
        return bbsBar;
    }

    public void setBBSBar(BBSBar bbsBar) {
        this.bbsBar = bbsBar;
    }

    public boolean isPushBBS() {
        return pushBBS;
    }

    public void setPushBBS(boolean pushBBS) {
        this.pushBBS = pushBBS;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
