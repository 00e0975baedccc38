package com.dradenex.TV.bean;

/**
 * 消息数改变后更新消息界面未读消息个数
 */
public class UpdateNewFragmentNum {
}
