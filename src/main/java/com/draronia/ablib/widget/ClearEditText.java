/*
 * Keeps a clear icon in the right compound drawable slot only while the field has focus and text.
 * Text changes and focus changes both call updateClearIcon, and a touch released over the right
 * padding area empties the text, which then hides the icon through onTextChanged.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at the right while it has focus and text; a tap on the icon empties
 * the field.
 */
public class ClearEditText extends EditText {

    private Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is sized to the text size in pixels so it matches one line of text;
        // setCompoundDrawables needs explicit bounds.
        int size = (int) getTextSize();
        mClear.setBounds(0, 0, size, size);
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables from the layout are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? mClear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before mClear exists.
        if (mClear != null) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The total right padding includes the drawable's width, so the hit area is the icon's
        // column; the event still goes to super so normal cursor handling runs.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
