package com.dradenex.TV.bean;

/**
 * 跳转要官方通知的bean标识
 */

public class ToOfficial {
}
