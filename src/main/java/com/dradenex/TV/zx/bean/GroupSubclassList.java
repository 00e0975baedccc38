/*
 * A plain serializable value for one sub category: an id (cid), a cname and a full name. All three
 * are strings that stay null until set, and the class has no logic of its own.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * A sub category of a community type.
 */
public class GroupSubclassList implements Serializable {
    private String cid;
    private String cname;
    private String fullName;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
