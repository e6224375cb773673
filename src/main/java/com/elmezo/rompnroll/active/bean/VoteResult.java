package com.elmezo.rompnroll.active.bean;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 投票: 200 done, 403/404 no permission, 40301 not started.
 */
public class VoteResult extends HttpResult {
    public int status;
}
