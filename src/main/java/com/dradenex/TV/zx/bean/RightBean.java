/*
 * One entry of the right list as a serializable value: a name, a titleName and a title flag that
 * defaults to false. The class only holds these, and its readers decide which text to show for a
 * given flag.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * An entry of the right list of the community categories.
 */
public class RightBean implements Serializable {
    private String name;
    private String titleName;
    private boolean title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
