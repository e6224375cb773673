/*
 * Wraps one page of orders: the OrderResult list in data, pagination details under meta, and a
 * time value held as a long that defaults to zero.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;

public class GetOrderListResult extends HttpResult {
    private long time;
    private ArrayList<OrderResult> data;
    private MetaResult meta;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ArrayList<OrderResult> getData() {
        return data;
    }

    public void setData(ArrayList<OrderResult> data) {
        this.data = data;
    }

    public MetaResult getMeta() {
        return meta;
    }

    public void setMeta(MetaResult meta) {
        this.meta = meta;
    }
}
