/*
 * Callback for delivery receipts, giving a status code and message id.
 */
package com.dradenex.TV.xmpp.listener;

/**
* 消息送达回执
*/
public interface ChatReceiptListener {
    void onReceiveReceipt(int status, String msgId);
}
