/*
 * Holds one official account application as a serializable value: the approval id, the company
 * name, a logo, a description and a list of business pictures.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An official account application.
 */
public class Official implements Serializable {
    private String approveId;
    private String companyName;
    private String logo;
    private String desc;
    /**
     * The list is stored and returned as given, not copied, so later changes made by the caller
     * show up here.
     */
    private List<String> businessPicture;

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getBusinessPicture() {
        return businessPicture;
    }

    public void setBusinessPicture(List<String> businessPicture) {
        this.businessPicture = businessPicture;
    }
}
