/*
 * Holds the home screen response: pagination in meta, news items in a list that begins empty, and
 * carousel entries, which begin as null.
 */
package com.elmezo.rompnroll.modle;

import com.elmezo.rompnroll.loopview.ADData;
import com.elmezo.rompnroll.modle.netresult.NewsMeta;
import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsList extends HttpResult {
    public NewsMeta meta;
    public List<HomeNews> news=new ArrayList<HomeNews>();
    public List<ADData> carousel;

}
