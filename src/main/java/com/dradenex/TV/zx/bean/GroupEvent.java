/*
 * Holds one boolean from the constructor. The package-private field can also be written by code in
 * the same package.
 */
package com.dradenex.TV.zx.bean;

public class GroupEvent {

    boolean isRefsher;

    public GroupEvent(boolean isRefsher) {
        this.isRefsher = isRefsher;
    }

    public boolean isRefsher() {
        return isRefsher;
    }

    public void setRefsher(boolean refsher) {
        isRefsher = refsher;
    }

}
