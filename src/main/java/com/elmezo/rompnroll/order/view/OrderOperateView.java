/*
 * The abstract base for the TextView buttons in an order's action row. Every constructor funnels
 * into the three-argument one, which stores the context and then calls the subclass's init().
 */
package com.elmezo.rompnroll.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class OrderOperateView extends TextView {

    protected Context context;

    public OrderOperateView(Context context) {
        this(context, null);
    }

    public OrderOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStyle(context);
        // init() runs inside the super constructor, so fields a subclass assigns in its own
        // constructor are still unset here.
        init();
    }

    private void initStyle(Context context) {
    }

    protected abstract void init();
}
