/*
 * Parses the member-verification reply; it counts as verified only when status is exactly "200",
 * so a missing status fails.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 会员验证(提交合同照片)
 */
public class MemberVertificateResult extends HttpResult {
    private String status;

    public boolean isVertificateSuccess() {
        return "200".equals(status);
    }
}
