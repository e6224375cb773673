package com.elmezo.rompnroll.parentclub.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

/**
 * 秒杀商品列表: status 200, the rewards of the round and its meta.
 */
public class CommodityList extends HttpResult {
    public int status;
    public List<Commodity> data;
    public CommodityMeta meta;
}
