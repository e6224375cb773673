package com.draronia.ablib.widget;

/**
 * The action-bar button callback of BaseActivity: (button tag, 0). Same contract as the app's
 * loopview listener, so it is that type.
 */
public interface OnActionClickListener extends com.elmezo.rompnroll.loopview.OnActionClickListener {
}
