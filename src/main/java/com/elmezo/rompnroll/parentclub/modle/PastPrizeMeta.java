/*
 * Holder for the pagination block that comes with a page of past prizes.
 */
package com.elmezo.rompnroll.parentclub.modle;

public class PastPrizeMeta {
    private PastPrizePagination pagination;

    public void setPagination(PastPrizePagination pagination) {
        this.pagination = pagination;
    }

    public PastPrizePagination getPagination() {
        return pagination;
    }
}
