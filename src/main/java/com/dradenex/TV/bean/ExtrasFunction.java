/*
 * Pairs an icon int with a display name for one extra entry.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * An extra entry of the me page.
 */
public class ExtrasFunction implements Serializable {
    private int iconRes;
    private String name;

    /**
     * Declaring this constructor removes the implicit no-arg one, so tools that need a no-arg
     * constructor cannot create this class.
     */
    public ExtrasFunction(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
