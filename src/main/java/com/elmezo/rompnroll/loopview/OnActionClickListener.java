/*
 * Callback taking an action string and the id of its data.
 */
package com.elmezo.rompnroll.loopview;

public interface OnActionClickListener {

    public void onClickAction(String action, int dataId);
}
