/*
 * Server reply listing the learning centers as Center objects, read through getData alongside
 * HttpResult's own fields.
 */
package com.elmezo.rompnroll.courselive.bean;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.List;

/**
 * 学习中心列表
 */
public class GetLearningCentersResult extends HttpResult {
    private List<Center> data;

    public List<Center> getData() {
        return data;
    }
}
