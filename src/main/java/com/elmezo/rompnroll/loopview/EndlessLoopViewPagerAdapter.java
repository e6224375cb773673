/*
 * Each page call goes to the wrapped adapter with its position reduced by toRealPosition.
 * isViewFromObject and getItemPosition pass through unchanged.
 */
package com.elmezo.rompnroll.loopview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装真实的 PagerAdapter，页数放大到很大以实现无限循环，位置按真实页数取模后交给真实 adapter。
 * 真实页数为 0 时页数也为 0。
 */
public class EndlessLoopViewPagerAdapter extends PagerAdapter {

    private final PagerAdapter mAdapter;

    public EndlessLoopViewPagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages; with 3 real pages, wrapper position 7 maps to real page
        // 1.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    // 广告被清空后，旧页面销毁时真实页数可能已是 0
    private int toRealPosition(int position) {
        int realCount = getRealCount();
        // Returning the raw position when the count is 0 avoids a division by zero in the modulo.
        return realCount == 0 ? position : position % realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Passing this through lets POSITION_NONE from the wrapped adapter still make the
        // ViewPager rebuild its pages.
        return mAdapter.getItemPosition(object);
    }
}
