/*
 * Holds one selectable report reason: an int id and its text.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A report reason.
 */
public class Report implements Serializable {
    private int reportId;
    private String reportContent;

    /**
     * This no-arg constructor is declared explicitly because the two-argument one removes the
     * implicit default, and some code creates an empty Report and fills it through setters.
     */
    public Report() {
    }

    public Report(int reportId, String reportContent) {
        this.reportId = reportId;
        this.reportContent = reportContent;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }
}
