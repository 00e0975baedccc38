/*
 * Cleans text before sending: null becomes empty, both ends are trimmed, and any run of three or
 * more newlines collapses to two.
 */
package com.dradenex.TV.ui.circle.util;

public class SendTextFilter {

    /**
     * 过滤连续多个回车的情况，如果删除后还有空格，也会去掉
     */
    public static String filter(String str){
        if (str==null){
            return "";
        }
        return str.trim().replaceAll("\n\n\n+","\n\n");
    }

}
