/*
 * A view that draws a filled triangle pointing up, in the divider colour, 20dp from its left edge.
 * It can sit above a text block as a pointer. The Paint is set up once in init and reused on every
 * onDraw.
 */
package com.elmezo.rompnroll.courselive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;

public class TextArrowView extends View {
    private Paint mPaint;
    private Context mContext;

    public TextArrowView(Context context) {
        this(context,null);
    }

    public TextArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    private void init(){
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.divider_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画一个尖朝上的三角
         */
        int startX= UIUtils.dpi2px(mContext,20);
        int topH=UIUtils.dpi2px(mContext,0);
        int bottomH=UIUtils.dpi2px(mContext,10);
        int halfWidth=UIUtils.dpi2px(mContext,8);

        // With these values the base runs from (20dp,10dp) to (36dp,10dp) and the tip sits at
        // (28dp,0). The path is left open, but FILL closes the base edge when filling. The view
        // needs at least 36dp by 10dp to show the whole triangle.
        Path path=new Path();
        path.moveTo(startX, bottomH);
        path.lineTo(startX + halfWidth, topH);
        path.lineTo(startX+halfWidth+halfWidth, bottomH);
        canvas.drawPath(path,mPaint);
    }
}
