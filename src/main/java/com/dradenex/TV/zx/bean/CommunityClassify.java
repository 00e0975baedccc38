/*
 * Holds a two-level category: an id and a name, with a list of SubClassify entries carrying cid
 * and cname. Serializable, so it can travel in an Intent or Bundle, and SubClassify has to be
 * Serializable as well because the list is serialized with its parent.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community category and its sub categories.
 */
public class CommunityClassify implements Serializable {
    private String id;
    private String name;
    /**
     * Null until set; callers iterating it need a null check.
     */
    private List<SubClassify> subclassList;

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

    public List<SubClassify> getSubclassList() {
        return subclassList;
    }

    public void setSubclassList(List<SubClassify> subclassList) {
        this.subclassList = subclassList;
    }

    /**
     * Static nested, so it holds no reference to an enclosing category and can be built on its
     * own.
     */
    public static class SubClassify implements Serializable {
        private String cid;
        private String cname;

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
    }
}
