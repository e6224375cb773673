/*
 * A ViewPager that starts its adapter far from page zero, so pages can be swiped left as well as
 * right. It can also lock its scrolling, and it resumes a shared MyTimer when a touch ends.
 * setAdapter always lands on the offset start, and setCurrentItem(int) maps an index onto that
 * offset, while the two-argument setCurrentItem goes straight to ViewPager.
 */
package com.elmezo.rompnroll.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.draronia.ablib.utils.MyTimer;

/**
 * 具有无限循环效果的ViewPager
 * 需要和EndlessLoopViewPagerAdapter一起使用。
 */
public class EndlessLoopViewPager extends ViewPager {
    /**
     * Set through setMyTimer; while it is null, touches never resume anything.
     */
    private MyTimer mMyTimer;
    private String TAG = "EndlessLoopViewPager";
    public EndlessLoopViewPager(Context context) {
        super(context);

    }

    public EndlessLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public void setMyTimer(MyTimer myTimer){
        this.mMyTimer = myTimer;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter); // 调用一次正常功能的方法
        setCurrentItem(0); // 第一个显示位置设置为0
    }

    public void setInfinateAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        if (getAdapter().getCount() <= 0) {
            Log.e("EndlessLoop", "页面个数为0还进行翻页设置");
        } else {
            // With an EndlessLoopViewPagerAdapter holding 3 real pages, setCurrentItem(0) requests
            // position 3000; any other adapter gets offset 0, so item modulo its count is used as
            // is.
            super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
        }
    }

    private int getOffsetAmount() {
        int offset = 0;
        if (getAdapter() instanceof EndlessLoopViewPagerAdapter) {
            EndlessLoopViewPagerAdapter infAdapter = (EndlessLoopViewPagerAdapter) getAdapter();
            // 设置item为无限大
            offset = infAdapter.getRealCount() * 1000; // 是为了可以向左滑动
        }
        return offset;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    private boolean mScrollble = true;

    public boolean ismScrollble() {
        return mScrollble;
    }

    public void setScrollble(boolean isScrollble) {
        this.mScrollble = isScrollble;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While locked, scroll requests are dropped, so the pages stay still even though touch
        // events still reach ViewPager.
        if (ismScrollble()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG,TAG+"ACTION_DOWN");
        }
        if (ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Log.d(TAG,TAG+"ACTION_SCROLL");
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Log.d(TAG,TAG+"ACTION_UP");
        // Resumes only when a timer is set and reports itself available; the matching pause
        // happens in the touch listener that TopADAdapter puts on each page image.
        if (mMyTimer != null && mMyTimer.isAvailable()){
            mMyTimer.resume();// 松手后恢复自动翻页
        }
        }
        return super.onTouchEvent(ev);
    }
}
