/*
 * Drives the top advertisement carousel: a TopADAdapter wrapped in an EndlessLoopViewPagerAdapter
 * is shown in an EndlessLoopViewPager, a row of dots follows the selected ad, and a MyTimer turns
 * pages automatically. The constructor wires everything up with no data, and ads arrive later
 * through onCreate or dealADGetResult. The host's onPause, onResume and onDestory forward to the
 * timer, which is also handed to the pager and the adapter so touches can pause and resume it.
 */
package com.elmezo.rompnroll.loopview;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.draronia.ablib.utils.MyTimer;
import com.elmezo.rompnroll.R;

import java.util.List;

public class MainPageTurn implements ViewPager.OnPageChangeListener {
    private String TAG = "MainPageTurn";
    private final View mRootView;
    private Activity mActivity;
    private EndlessLoopViewPager mADViewPager;
    private TopADAdapter mTopADInnerAdapter;
    private EndlessLoopViewPagerAdapter mTopADEndLessAdapter;
    private PromptPointModule mPromptPointModule;
    private ADData mDefaultAD;
    private View mPromtRootView;
    /**
     * Shared by the pager and the inner adapter; once started, its task advances one page per
     * tick.
     */
    private MyTimer mMyTimer = new MyTimer(new Handler());

    public MainPageTurn(Activity activity, View view) {
        this.mRootView = view;
        this.mActivity = activity;
        init();
    }

    public void onCreate(List<ADData> list) {
        dealADGetResult(list);
    }

    public void onPause() {

        mMyTimer.pause();

    }

    public void onResume() {
        mMyTimer.resume();
    }

    public void onDestory() {
        mMyTimer.cancel();
    }

    /**
     * Order matters: the dot panel must exist before the pager step, because
     * refreshPagerPageTurnable reads mPromtRootView. The timer task only touches mADViewPager when
     * it runs, so it can be registered first.
     */
    private void init() {
        initTimer();
        initDotPrompt();
        initTopAdAdapter();
        initEndlessViewPager();
    }

    private void initTimer() {
        mMyTimer.setProid(3000);
        // Uses the two-argument setCurrentItem, which EndlessLoopViewPager does not override, so
        // the raw position simply grows by one each tick and no offset is reapplied.
        mMyTimer.addTask(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "执行了");
                //update UI
                mADViewPager.setCurrentItem(mADViewPager.getCurrentItem() + 1, true);//+1就是切换下一个页面
            }
        });
    }

    private void initDotPrompt() {
        mPromtRootView = mRootView.findViewById(R.id.prompt_panel);
        mPromptPointModule = new PromptPointModule(mPromtRootView, 1, R.drawable.ponit_normal, R.drawable.ponit_focus);
    }

    private void initTopAdAdapter() {
        mTopADInnerAdapter = new TopADAdapter(mActivity,mMyTimer);
        mTopADEndLessAdapter = new EndlessLoopViewPagerAdapter(mTopADInnerAdapter);
    }

    private void initEndlessViewPager() {
        mADViewPager = (EndlessLoopViewPager) mRootView.findViewById(R.id.viewpager);
        mADViewPager.setInfinateAdapter(mTopADEndLessAdapter);
        mADViewPager.setOnPageChangeListener(this);
        mADViewPager.setMyTimer(mMyTimer);
        refreshPagerPageTurnable();
    }

    private void refreshPagerPageTurnable() {
        // Also runs at construction, when the inner list is empty, so the dots start hidden and
        // swiping stays locked until more than one ad arrives.
        if (mTopADInnerAdapter != null && mTopADInnerAdapter.getCount() <= 1) {
            if (mADViewPager != null) {
                mPromtRootView.setVisibility(View.INVISIBLE);
                mADViewPager.setScrollble(false);
            }
        } else {
            mPromtRootView.setVisibility(View.VISIBLE);
            mADViewPager.setScrollble(true);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds the large pager position back to a real index, e.g. with 3 ads, position 3004
        // gives dot 1.
        int selectIndex = position % mTopADEndLessAdapter.getRealCount();
        mPromptPointModule.refresh(selectIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private boolean isLoop = false;

    public boolean getLoop() {
        return isLoop;
    }

    public void dealADGetResult(List<ADData> datas) {
        if (datas != null) {
            //处理是否循环
            if (datas.size() <= 1) {
                isLoop = false;
            } else {
                // start is called for every list with more than one ad, before the new data is put
                // into the adapter.
                isLoop = true;
                mMyTimer.start();
            }
            //更新数据
            updateDate(datas);
            //刷新显示
            refreshView();
            //刷新是否支持动画
            refreshPagerPageTurnable();
            if (isLoop) {
                // Lands on the first ad's offset page, so a left swipe works at once.
                mADViewPager.setCurrentItem(0);
            }
            //刷新底部提示
            mPromptPointModule.resetSize(mTopADEndLessAdapter.getRealCount());
        } else {
            Log.e(TAG, "广告传递过来的数据为null");
        }
    }

    private void refreshView() {
        Log.d(TAG, "更新广告refreshView");
        mTopADEndLessAdapter.notifyDataSetChanged();
    }

    private void updateDate(List<ADData> datas) {
        Log.d(TAG, "更新广告updateDate");
        mTopADInnerAdapter.setADData(datas);
    }

}
