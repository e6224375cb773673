/*
 * Holds one page of club news: pagination metadata in meta and the news items in data, which
 * begins as an empty list.
 */
package com.elmezo.rompnroll.modle;

import com.elmezo.rompnroll.modle.netresult.NewsMeta;
import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class ClubNewsList extends HttpResult {
    public NewsMeta meta;
    public List<HomeNews> data=new ArrayList<HomeNews>();

}
