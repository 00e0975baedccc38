/*
 * Holds one page of wallet records as ConsumeRecordResp items, with the page index, page size and
 * total count beside them. Only plain accessors; pageData is the list reference that was set, and
 * it is null until set.
 */
package com.dradenex.TV.bean.redpacket;

import com.dradenex.TV.bean.ConsumeRecordResp;

import java.util.List;

/**
 * A page of wallet records.
 */
public class ConsumeRecordItem {
    private int pageIndex;
    private int pageSize;
    /**
     * total is its own count and is not derived from the size of pageData.
     */
    private int total;
    private List<ConsumeRecordResp> pageData;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ConsumeRecordResp> getPageData() {
        return pageData;
    }

    public void setPageData(List<ConsumeRecordResp> pageData) {
        this.pageData = pageData;
    }
}
