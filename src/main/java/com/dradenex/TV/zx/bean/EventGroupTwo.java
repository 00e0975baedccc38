package com.dradenex.TV.zx.bean;

import com.dradenex.TV.bean.User;

import java.util.ArrayList;

/**
 * Event: files picked for a group notice, with the payee user.
 */
public class EventGroupTwo {
    private ArrayList<String> files;
    private User user;

    public ArrayList<String> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
