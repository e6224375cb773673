/*
 * Declares nothing of its own; it relies entirely on what HttpResult carries.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class RegistPushIdResult extends HttpResult {
}
