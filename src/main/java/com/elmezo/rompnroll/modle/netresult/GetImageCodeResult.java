/*
 * Declares nothing of its own; everything it carries comes from HttpResult.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class GetImageCodeResult extends HttpResult {
}
