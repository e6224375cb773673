/*
 * A show-award button in the order action row, styled like the cancel button with the second
 * operate drawable and pink text. Registering the listener in init() makes the view clickable,
 * although the handler's body is empty.
 */
package com.elmezo.rompnroll.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elmezo.rompnroll.R;

public class SunAwardView extends OrderOperateView {
    public SunAwardView(Context context) {
        super(context);
    }

    public SunAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SunAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.operate_view_drawable_2));
        setText("我要晒奖");
        setTextColor(getResources().getColor(R.color.pink));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
