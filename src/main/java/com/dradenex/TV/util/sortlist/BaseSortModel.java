package com.dradenex.TV.util.sortlist;

/**
 * A list item with the index letter it is sorted and grouped under ("A"-"Z", or "#").
 */
public class BaseSortModel<T> {
    public T bean;
    private String firstLetter;

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
