/*
 * Response body carrying a list of ads; images starts as an empty list rather than null.
 */
package com.elmezo.rompnroll.loopview;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementList extends HttpResult {
    public List<ADData> images = new ArrayList<ADData>();
}
