/*
 * Holds two independent check flags. There is no constructor, so both stay false until their
 * setters run.
 */
package com.dradenex.TV.zx.bean;

/**
 * 公告发布双选
 */
public class GroupNotice {

    private boolean isCheck;
    private boolean isChecktwo;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isChecktwo() {
        return isChecktwo;
    }

    public void setChecktwo(boolean checktwo) {
        isChecktwo = checktwo;
    }

}
