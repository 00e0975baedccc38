/*
 * Pairs an emoji name with a usage count, both plain mutable fields.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * An emoji and how often it was used.
 */
public class Emoji implements Serializable {
    private String name;
    /**
     * The count is stored as given; the class never increments it.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
