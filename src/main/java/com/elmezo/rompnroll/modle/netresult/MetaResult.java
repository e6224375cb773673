/*
 * Exposes pagination details through a getter only; nothing in this class sets them.
 */
package com.elmezo.rompnroll.modle.netresult;

public class MetaResult {

    private PaginationResult pagination;

    public PaginationResult getPagination() {
        return pagination;
    }

}
