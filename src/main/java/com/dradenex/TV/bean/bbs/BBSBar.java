/*
 * Holds one board as four strings: id, t_id, name and typeName. All four stay null until they are
 * set.
 */
package com.dradenex.TV.bean.bbs;

import java.io.Serializable;

/**
 * A forum board (plate).
 */
public class BBSBar implements Serializable {
    private String id;
    /**
     * t_id is stored apart from id. Its accessors keep the underscore in their names, as getT_id
     * and setT_id.
     */
    private String t_id;
    private String name;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
