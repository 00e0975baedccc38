/*
 * Event object carrying an action type, normally one of the five TYPE_ strings, together with an
 * all-select flag that starts as true and can be changed with setAllSelect.
 */
package com.dradenex.TV.ui.circle;

public class BottomEven {

    /**
     * 保存
     */
    public static String TYPE_SAVE = "save";
    /**
     * 转发
     */
    public static String TYPE_RELAY = "relay";
    /**
     * 更多
     */
    public static String TYPE_MORE = "more";
    /**
     * 删除
     */
    public static String TYPE_DEL = "del";
    /**
     * 全选
     */
    public static String TYPE_ALL = "all";

    /**
     * 操作类型
     */
    private String type;
    /**
     * 是否全选
     */
    private boolean isAllSelect = true;

    public BottomEven(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }
}
