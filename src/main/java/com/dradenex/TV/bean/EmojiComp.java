/*
 * Orders Emoji by getCount, highest first: for counts 5 and 2 compare returns -1, so 5 sorts
 * ahead.
 */
package com.dradenex.TV.bean;

import java.util.Comparator;

/**
 * 功能描述 : Emoji使用次数排序接口
 * 定义排序规则
 */
public class EmojiComp implements Comparator<Emoji> {
    /**
     * 降序排列
     */

    @Override
    public int compare(Emoji e1, Emoji e2) {
        return -(e1.getCount() - e2.getCount()>0?1:e1.getCount() - e2.getCount()==0?0:-1);
    }

}
