/*
 * Holds one keyword tag with its praise number and an int isPraise flag, usable as a single-type
 * item in a multi-item list adapter.
 */
package com.dradenex.TV.bean.company;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A keyword tag of a business card and its praises.
 */
public class ExpressionBean implements MultiItemEntity, Serializable {
    private String keyWord;
    private int praise;
    private int isPraise;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    @Override
    public int getItemType() {
        // Always 0, so every tag uses one view type.
        return 0;
    }

    /** Two tags are the same tag when their keywords are equal. */
    @Override
    public boolean equals(Object o) {
        // praise and isPraise take no part: "a" with 3 praises equals "a" with 0. Two tags with
        // null keywords are equal, while null or an object of another class never is.
        return o instanceof ExpressionBean && java.util.Objects.equals(keyWord, ((ExpressionBean) o).keyWord);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal tags hash alike in a HashSet or
        // HashMap.
        return java.util.Objects.hashCode(keyWord);
    }
}
