package com.dradenex.TV.ui.message.multi;

/**
 * Event: the state of a group changed (refresh, or a code such as 2000 homing / 10003 renamed, with a status).
 */
public class EventGroupStatus {
    private boolean refresh;
    private int code;
    private int status;

    public EventGroupStatus(boolean refresh) {
        this.refresh = refresh;
    }

    public EventGroupStatus(int code, int status) {
        this.code = code;
        this.status = status;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
