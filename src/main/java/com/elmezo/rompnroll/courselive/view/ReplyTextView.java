/*
 * Shows a staff reply as padded text on the divider colour and puts 回复： in front of any non-empty
 * text set on it.
 */
package com.elmezo.rompnroll.courselive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;

/**
 * The staff reply under a comment, shown as a grey box and marked as a reply.
 */
public class ReplyTextView extends TextView {

    public ReplyTextView(Context context) {
        this(context, null);
    }

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels for the screen's density, used on all four sides.
        int padding = UIUtils.dpi2px(context, 8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.divider_color));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView routes setText(CharSequence) through this overload, so those calls get the
        // prefix too. Null or empty text is passed on unchanged, so the prefix never appears on
        // its own.
        super.setText(TextUtils.isEmpty(text) ? text : "回复：" + text, type);
    }
}
