/*
 * Marker type extending HttpResult with no members of its own.
 */
package com.elmezo.rompnroll.home;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class ErrorObject extends HttpResult {

}
