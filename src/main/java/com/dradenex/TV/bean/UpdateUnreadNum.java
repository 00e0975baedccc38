/*
 * Carries one int, copied from the constructor's count into unreadNum.
 */
package com.dradenex.TV.bean;

/**
 *  添加好友申请数量改变后更新至"添加好友" 界面的未读消息
 */

public class UpdateUnreadNum {

    public int unreadNum;  //消息数量

    public UpdateUnreadNum(int count) {
        this.unreadNum = count;
    }
}
