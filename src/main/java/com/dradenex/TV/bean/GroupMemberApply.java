package com.dradenex.TV.bean;

/**
 * 功能描述 : 群成员申请加入群
 */
public class GroupMemberApply {
}
