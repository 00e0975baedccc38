/*
 * Callback contract reporting authentication progress as one of five integer states, from initial
 * to error.
 */
package com.dradenex.TV.xmpp.listener;

public interface AuthStateListener {
    int AUTH_STATE_INIT = 0;// 初始化状态，尚未鉴权
    int AUTH_STATE_ING = 1;// 鉴权中
    int AUTH_STATE_SUCCESS = 2;// 鉴权成功
    int AUTH_STATE_CLOSE = 3;// 连接关闭
    int AUTH_STATE_ERROR = 4;// 连接失败

    /**
     * 鉴权状态改变
     */
    void onAuthStateChange(int state);
}
