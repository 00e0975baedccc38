package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * Reply of friends/attention/add. type: 1 and 3 say hello is needed, 2 and 4 added directly, 5 failed.
 */
public class AddAttentionResult implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
