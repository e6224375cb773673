/*
 * Marker item added after the final page to show the no-more row.
 */
package com.elmezo.rompnroll.home;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class NoMoreObject extends HttpResult {

}
