// Stand-in for the camera2recorddemo module: a video filter entry (type, name, preview image resource).
package com.joe.camera2recorddemo.Entity;

public class FilterInfo {
    private final int type;
    private final String name;
    private final int rid;

    public FilterInfo(int type, String name, int rid) {
        this.type = type;
        this.name = name;
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getRid() {
        return rid;
    }
}
