/*
 * Draws a two-state switch and toggles it on click: performClick flips the state through setState,
 * which redraws, notifies the listener and then calls super so any click listener also runs.
 * onMeasure asks for 50 by 28 dp unless the parent's spec decides otherwise, and onDraw paints a
 * rounded track in one of two colours with a white knob at its left or right end.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch: a track with a knob at the right when open. A tap toggles it and calls
 * open()/close(), unless setSlideable(false); the tap still reaches an OnClickListener.
 * setState changes the state without calling the listener.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mTrack = new RectF();
    private boolean isOpen;
    private boolean isSlideable = true;
    private SlideListener mListener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets taps reach performClick even when no click listener is set.
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public void setSlideable(boolean slideable) {
        isSlideable = slideable;
    }

    public void setState(boolean open) {
        isOpen = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (isSlideable) {
            setState(!isOpen);
            if (mListener != null) {
                if (isOpen) {
                    mListener.open();
                } else {
                    mListener.close();
                }
            }
        }
        // Reached even when not slideable, so a click listener still sees the tap.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 100 by 56 px; resolveSize gives an exact spec priority and
        // caps the size at an at-most spec.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height rounds the track's ends and centres the knob vertically; the knob radius
        // is 85% of that, leaving a rim of track around it. For height 56, r is 28, the knob
        // radius 23.8, centred at x 28 when closed or width minus 28 when open.
        float r = getHeight() / 2f;
        mTrack.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(isOpen ? 0xFFFF6E91 : 0xFFCCCCCC);
        canvas.drawRoundRect(mTrack, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(isOpen ? getWidth() - r : r, r, r * 0.85f, mPaint);
    }
}
