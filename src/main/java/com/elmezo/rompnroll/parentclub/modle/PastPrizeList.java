/*
 * One page of past-prize posts with its pagination meta and a time string; data starts empty, not
 * null.
 */
package com.elmezo.rompnroll.parentclub.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class PastPrizeList extends HttpResult {
    public PastPrizeMeta meta;
    private String time;
    public List<PastPrize> data = new ArrayList<>();

}
