/*
 * Row view that reads an optional left icon and a content string from XML attributes and shows
 * them in one text view of its inflated layout. Attributes are read before inflation because init
 * uses them. There is no setter, so the text stays fixed once the view is constructed.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.util.LogUtils;

public class CommenToNextPageItemView extends LinearLayout {
    private Drawable drawableLeft;
    private String content;

    public CommenToNextPageItemView(Context context) {
        this(context, null);
    }

    public CommenToNextPageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommenToNextPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomAttributes(attrs, context);
        init(context);
    }

    private void setCustomAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommenToNextPageItemView);
        // indices: 0 drawableLeft, 1 content
        drawableLeft = typedArray.getDrawable(R.styleable.CommenToNextPageItemView_android_drawableLeft);
        content = typedArray.getString(R.styleable.CommenToNextPageItemView_content);
        // Recycles the TypedArray right after the two reads; the log calls print "null" for
        // attributes that were not set.
        typedArray.recycle();
        LogUtils.info("content", content + "");
        LogUtils.info("content", drawableLeft + "");
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.litem_to_next_page_commen, this);
        TextView tvContent = (TextView) view.findViewById(R.id.item_content);
        // Without a drawableLeft attribute, the text view's compound drawables are left as the
        // layout defines them.
        if (drawableLeft != null) {
            // The bounds must be set before setCompoundDrawables, which draws the drawable within
            // them.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvContent.setCompoundDrawables(drawableLeft, null, null, null);
        }
        tvContent.setText(content);
    }

}
