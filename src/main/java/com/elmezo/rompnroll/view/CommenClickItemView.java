/*
 * Compound list row that reads a left icon, a title, a content text and a show-next flag from XML
 * attributes, then inflates its row layout into itself and applies them. The constructors read the
 * attributes before inflating because init depends on the fields they set. After construction only
 * the content text can change, through setContent, which keeps the field and the displayed text in
 * step.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.util.LogUtils;

public class CommenClickItemView extends LinearLayout {
    private Drawable drawableLeft;
    private String content;
    private String title;
    /**
     * Defaults to true when the attribute is absent; false hides the trailing arrow icon.
     */
    private boolean hasNext;
    private TextView tvTitle;
    private TextView tvContent;

    public CommenClickItemView(Context context) {
        this(context, null);
    }

    public CommenClickItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommenClickItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomAttributes(attrs, context);
        init(context);
    }

    /**
     * Recycles the TypedArray right after reading from it. The log calls print "null" for
     * attributes that were not set.
     */
    private void setCustomAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommenClicableItemView);
        // indices: 0 drawableLeft, 1 content, 2 title, 3 hasNext
        drawableLeft = typedArray.getDrawable(R.styleable.CommenClicableItemView_android_drawableLeft);
        content = typedArray.getString(R.styleable.CommenClicableItemView_content);
        title = typedArray.getString(R.styleable.CommenClicableItemView_itemTitle);
        hasNext = typedArray.getBoolean(R.styleable.CommenClicableItemView_showNext, true);
        typedArray.recycle();
        LogUtils.info("content", content + "");
        LogUtils.info("content", drawableLeft + "");
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_clickable_commen, this);
        tvTitle = (TextView) view.findViewById(R.id.item_title);
        tvContent = (TextView) view.findViewById(R.id.item_content);
        ImageView nextIcon = (ImageView) view.findViewById(R.id.nextIcon);
        if (!hasNext) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            nextIcon.setVisibility(View.INVISIBLE);
        }
        if (drawableLeft != null) {
            // setCompoundDrawables draws the drawable within its bounds, so the bounds are first
            // set to the drawable's minimum size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvTitle.setCompoundDrawables(drawableLeft, null, null, null);
        }
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * Only valid after construction, because tvContent is assigned in init.
     */
    public void setContent(String content) {
        this.content = content;
        tvContent.setText(content);
    }

    public String getContent() {
        return content;
    }
}
