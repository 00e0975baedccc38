/*
 * Holds one FAQ entry: its id, a question title and the answer text.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A frequently asked question.
 */
public class HotspotIssuesBean implements Serializable {
    private String id;
    private String issuesName;
    /**
     * The answer is kept as a raw string; no formatting or escaping is applied here.
     */
    private String issuesContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssuesName() {
        return issuesName;
    }

    public void setIssuesName(String issuesName) {
        this.issuesName = issuesName;
    }

    public String getIssuesContent() {
        return issuesContent;
    }

    public void setIssuesContent(String issuesContent) {
        this.issuesContent = issuesContent;
    }
}
