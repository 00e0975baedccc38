package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A contact read from the phone address book, to upload.
 */
public class Contacts implements Serializable {
    private String name;
    private String telephone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
