/*
 * Pagination figures for a page of past prizes: total and count as ints, and the page size,
 * current page and page count as strings. It can be passed in a Parcel, which writes the two ints
 * before the three strings and reads them back in the same order.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class PastPrizePagination implements Parcelable {
    private int total;
    private int count;
    private String per_page;
    private String current_page;
    /**
     * The three page values are strings, so callers must parse them before doing arithmetic, for
     * example Integer.parseInt on a current_page of "2".
     */
    private String total_pages;

    /**
     * The order must match writeToParcel: total, count, per_page, current_page, total_pages.
     */
    protected PastPrizePagination(Parcel in) {
        total = in.readInt();
        count = in.readInt();
        per_page = in.readString();
        current_page = in.readString();
        total_pages = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<PastPrizePagination> CREATOR = new Creator<PastPrizePagination>() {
        @Override
        public PastPrizePagination createFromParcel(Parcel in) {
            return new PastPrizePagination(in);
        }

        @Override
        public PastPrizePagination[] newArray(int size) {
            return new PastPrizePagination[size];
        }
    };

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(count);
        dest.writeString(per_page);
        dest.writeString(current_page);
        dest.writeString(total_pages);
    }
}
