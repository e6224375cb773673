/*
 * Keeps the mask in an offscreen ARGB bitmap the size of the view. drawMask fills it with grey and
 * an optional stretched watermark, onDraw copies it over whatever lies behind, and each finger
 * move draws a cleared stroke on it. After each move, a sampled count of transparent pixels drives
 * onProgress and, once per card, onCompleted. reset starts a card and clear ends one; both also
 * work before the view has a size.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elmezo.rompnroll.util.DisplayUtil;

/**
 * 刮刮卡：遮罩画在离屏位图上，手指划过处用透明笔擦除，露出下面的内容。
 * 不可点击（setClickable(false)）时不能刮；擦除比例超过阈值时每张卡回调一次 onCompleted。
 */
public class ScratchView extends View {

    private static final int MASK_COLOR = 0xFFC0C0C0;
    // 擦除超过此百分比视为刮完
    private static final int COMPLETE_PERCENT = 60;
    // 统计擦除比例时每边的采样点数
    private static final int SAMPLES = 40;

    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;
    private Drawable mWatermark;
    private EraseStatusListener mListener;
    private float mLastX, mLastY;
    /**
     * Starts at -1 so that the first sample is always reported through onProgress, even at 0
     * percent.
     */
    private int mLastPercent = -1;
    private boolean mCompleted;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp wide with round caps and joins, so a short drag erases a rounded
        // band; at density 2 this is 60 px.
        mErasePaint.setStrokeWidth(DisplayUtil.dip2px(30, getResources().getDisplayMetrics().density));
    }

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        mListener = listener;
    }

    /**
     * 遮罩图片，拉伸铺满整个控件
     */
    public void setWatermark(int resId) {
        mWatermark = getResources().getDrawable(resId);
        reset();
    }

    /**
     * 恢复遮罩，开始新的一张卡
     */
    public void reset() {
        mCompleted = false;
        mLastPercent = -1;
        drawMask();
        invalidate();
    }

    /**
     * 去掉整个遮罩，本张卡结束
     */
    public void clear() {
        mCompleted = true;
        if (mMaskBitmap != null) {
            mMaskBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    private void drawMask() {
        // Before the first layout there is no bitmap; onSizeChanged draws the mask once it has
        // made one.
        if (mMaskBitmap == null) {
            return;
        }
        mMaskBitmap.eraseColor(MASK_COLOR);
        if (mWatermark != null) {
            mWatermark.setBounds(0, 0, mMaskBitmap.getWidth(), mMaskBitmap.getHeight());
            mWatermark.draw(mMaskCanvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on each size change, so earlier scratches are lost; a completed
        // card is not masked again.
        if (w > 0 && h > 0) {
            mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
            if (!mCompleted) {
                drawMask();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap != null) {
            canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the parent or to the views behind.
        if (!isClickable() || mCompleted || mMaskBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 刮卡时不让外层列表拦截滑动
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Draws from the point of the previous event, which ACTION_DOWN stored below, to
                // the current point.
                mMaskCanvas.drawLine(mLastX, mLastY, x, y, mErasePaint);
                invalidate();
                updateProgress();
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void updateProgress() {
        int percent = erasedPercent();
        if (percent != mLastPercent) {
            mLastPercent = percent;
            if (mListener != null) {
                mListener.onProgress(percent);
            }
        }
        // mCompleted makes onCompleted fire once per card until reset; it also blocks further
        // touches.
        if (percent >= COMPLETE_PERCENT && !mCompleted) {
            mCompleted = true;
            if (mListener != null) {
                mListener.onCompleted(this);
            }
        }
    }

    /**
     * 按网格采样遮罩像素，透明的算已擦除
     */
    private int erasedPercent() {
        int w = mMaskBitmap.getWidth();
        int h = mMaskBitmap.getHeight();
        // For example, a 400 by 200 view gives steps of 10 and 5, sampling x = 5, 15 … 395 and y =
        // 2, 7 … 197, which is 40 by 40 = 1600 points. 959 cleared points give 59 percent by
        // integer division, still under 60. Views narrower than 40 px sample every pixel across.
        int stepX = Math.max(1, w / SAMPLES);
        int stepY = Math.max(1, h / SAMPLES);
        int total = 0;
        int erased = 0;
        for (int y = stepY / 2; y < h; y += stepY) {
            for (int x = stepX / 2; x < w; x += stepX) {
                total++;
                if (Color.alpha(mMaskBitmap.getPixel(x, y)) == 0) {
                    erased++;
                }
            }
        }
        return erased * 100 / total;
    }
}
