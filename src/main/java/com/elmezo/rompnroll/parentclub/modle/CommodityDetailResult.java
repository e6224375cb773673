/*
 * Response wrapper holding one Commodity and a string field timme.
 */
package com.elmezo.rompnroll.parentclub.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class CommodityDetailResult extends HttpResult {

    public Commodity data;

    public String timme;
}
