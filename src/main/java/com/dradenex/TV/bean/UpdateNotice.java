package com.dradenex.TV.bean;

//更新好友申请通知
public class UpdateNotice {
}
