package com.dradenex.TV.zx.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分类列表的悬浮标题：记录当前置顶的分类（左侧点击或右侧滚动时更新），供悬浮栏显示。
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static String currentTag = "0";

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public static String getCurrentTag() {
        return currentTag;
    }
}
