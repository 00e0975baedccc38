/*
 * Describes an official account's corporate page: company name, web address and an ordered list of
 * content blocks. Each ContentsBean pairs a type int with a content string, and callers decide how
 * to render each type.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The corporate page of an official account.
 */
public class OfficialCorporate implements Serializable {
    private String companyName;
    private String webUrl;
    /**
     * The list is null until set, and the setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<ContentsBean> contents;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    /**
     * The nested class is static and implements Serializable itself, so serializing the outer
     * object can also write each element of the contents list.
     */
    public static class ContentsBean implements Serializable {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
