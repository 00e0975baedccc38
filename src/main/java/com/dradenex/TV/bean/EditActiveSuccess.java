package com.dradenex.TV.bean;

/**
 * 功能描述 : 编辑活动成功 通知详情界面刷新时间地点内容
 */
public class EditActiveSuccess {
}
