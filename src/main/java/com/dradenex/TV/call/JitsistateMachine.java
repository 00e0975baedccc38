package com.dradenex.TV.call;

/**
 * 通话的全局状态：isFloating 为 true 时通话正缩在悬浮窗里（JitsiFloatService）。
 */
public class JitsistateMachine {
    public static volatile boolean isFloating;
}
