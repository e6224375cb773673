package com.elmezo.rompnroll.active.bean;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 提交明星宝贝: 200 entered (meta has the share page), 404 no permission.
 */
public class BabyCompetitionResult extends HttpResult {
    public int status;
    public BabyMeta meta;
}
