/*
 * Event carrying the edited list of card tags as ExpressionBean items; it holds the list reference
 * it was given and does not copy it.
 */
package com.dradenex.TV.call;

import com.dradenex.TV.bean.company.ExpressionBean;

import java.util.List;

/**
 * Event: the card tags were edited.
 */
public class MessageEventTag {
    private List<ExpressionBean> tagList;

    public MessageEventTag(List<ExpressionBean> tagList) {
        this.tagList = tagList;
    }

    public List<ExpressionBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<ExpressionBean> tagList) {
        this.tagList = tagList;
    }
}
