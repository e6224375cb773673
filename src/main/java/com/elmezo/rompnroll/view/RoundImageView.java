/*
 * Lets ImageView draw normally into an offscreen layer, then erases everything outside the circle
 * inscribed in the view.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按 ImageView 的方式画好后，去掉内切圆以外的部分（也可作为 Picasso 的目标）
 */
public class RoundImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes the layer's pixels wherever this paint draws.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Inverse fill makes the path cover the area outside the circle rather than inside it.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOutside.reset();
        // For a 200 by 100 view, the circle has its center at (100, 50) and a radius of 50.
        mOutside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer keeps the erase on the image's own pixels; without it, DST_OUT would also
        // clear what lies behind the view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(mOutside, mPaint);
        canvas.restoreToCount(count);
    }
}
