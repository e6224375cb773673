package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;

import com.elmezo.rompnroll.parentclub.modle.PastPrizePagination;

/**
 * meta.pagination of the news lists: the same block as the winners' list (total = item count).
 */
public class PaginationResult extends PastPrizePagination {

    protected PaginationResult(Parcel in) {
        super(in);
    }
}
