package com.elmezo.rompnroll.home;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 当俱乐部为空时标记该类作为适配器数据
 * 
 */
public class EmptyObject extends HttpResult {

}
