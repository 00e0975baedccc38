/*
 * Holds a community type: an id, a name and a list of GroupSubclassList sub categories. It has the
 * same shape as CommunityClassify, but with a different element type. SelectContactsNewActivity
 * reads a GroupSubclassList from an Intent and takes its getCid, so that type is Serializable,
 * which a serialized GroupCommunity needs.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community type and its sub categories.
 */
public class GroupCommunity implements Serializable {
    private String id;
    private String name;
    private List<GroupSubclassList> subclassList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupSubclassList> getSubclassList() {
        return subclassList;
    }

    public void setSubclassList(List<GroupSubclassList> subclassList) {
        this.subclassList = subclassList;
    }
}
