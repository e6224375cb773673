/*
 * Text button that shows one of four sale states: setStatus maps each status string to a label, a
 * drawable background and a color, then uses either the drawable or the color as background
 * depending on the flag set by setBgTag. The status is kept in a static field, so it is shared by
 * all instances and holds whatever was set last on any of them.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elmezo.rompnroll.R;

public class OperationView extends TextView {

    public static final String READY = "READY";
    public static final String NOTHING = "NOTHING";
    /**
     * The constant's name differs from its value, so callers must pass END or "OVER" to reach the
     * ended state.
     */
    public static final String END = "OVER";
    public static final String NOT_READY = "NOT_READY";
    /**
     * Static, so every OperationView and any other reader see the last status set on any instance.
     * It starts as NOT_READY, but no label is shown until setStatus runs.
     */
    public static String status = NOT_READY;
    /**
     * true uses drawable backgrounds and false uses plain color resources. It is read only inside
     * setStatus, so a change takes effect at the next setStatus call.
     */
    private boolean tag = true;


    public OperationView(Context context) {
        super(context);
        init();
    }

    public OperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OperationView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        this(context,attrs,defStyleAttr);
        init();
    }

    private void init(){
        setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * An unknown string leaves the resource at 0 and the label null, which clears both the
     * background and the text, yet the string is still stored in the static status.
     */
    public void setStatus(String status) {
        OperationView.status = status;
        String str = null;
        int drawablResource = 0;
        int drawableColor = 0;
        if (NOT_READY.equals(status)) {
            str = "即将开场";
            drawablResource = R.drawable.ligth_pink_button;
            drawableColor = R.color.light_pink;
        } else if (READY.equals(status)) {
            str = "马上抢";
            drawablResource = R.drawable.pink_button;
            drawableColor = R.color.pink;
        }else if (NOTHING.equals(status)) {
            // NOTHING and END share the same gray look and differ only in their label.
            str = "抢光了";
            drawablResource = R.drawable.gray_button;
            drawableColor = R.color.button_grey;
        } else if (END.equals(status)) {
            str = "已结束";
            drawablResource = R.drawable.gray_button;
            drawableColor = R.color.button_grey;
        }
        if (tag) {
            setBackgroundResource(drawablResource);
        } else {
            setBackgroundResource(drawableColor);
        }
        setText(str);
    }

    public void setBgTag(Boolean tag){
        this.tag = tag;
    }


}
