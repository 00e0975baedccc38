package com.dradenex.TV.bean;

/**
 *
 * 更新通讯录未读消息数,用于Event
 */

public class UpdateBook {
}
