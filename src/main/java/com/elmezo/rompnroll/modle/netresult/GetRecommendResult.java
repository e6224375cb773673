/*
 * Pairs recommendation summary details in meta with a list of award entries in data; both stay
 * null until a parser or setter fills them.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

public class GetRecommendResult extends HttpResult {
    private RecommendInfo meta;
    private List<RecommendAward> data;

    public RecommendInfo getMeta() {
        return meta;
    }

    public void setMeta(RecommendInfo meta) {
        this.meta = meta;
    }

    public List<RecommendAward> getData() {
        return data;
    }

    public void setData(List<RecommendAward> data) {
        this.data = data;
    }
}
