// Stand-in for the pull-to-refresh library (the modified copy the app was built with).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Wraps a list-like view. The start loading layout is a header row of the refreshable view, the end
 * one sits below it. Dragging past the threshold at the matching edge starts a refresh on release.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * Only four modes here. The library's Mode also has MANUAL_REFRESH_ONLY, under which a refresh
     * starts only through setRefreshing.
     */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2, LAST_UPDATED = 3;

    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private LoadingLayout mPulling; // the layout being dragged open, null when no drag
    private float mInitX, mInitY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载", "松开加载");
        mRefreshableView = createRefreshableView(context, mHeaderLayout);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the refreshable view with the given start loading layout as its first header row. */
    protected abstract T createRefreshableView(Context context, View header);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null, includeEnd ? mFooterLayout : null);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the start layout as refreshing and calls onPullDownToRefresh, unless a refresh runs. */
    public void setRefreshing() {
        if (!mRefreshing) {
            startRefresh(mHeaderLayout);
        }
    }

    /** Ends the refresh. */
    public void onRefreshCompleteFixed() {
        mRefreshing = false;
        mHeaderLayout.show(PULL, 0);
        mFooterLayout.show(PULL, 0);
    }

    /** Ends the refresh and turns load-more off. */
    public void onRefreshCompleteFixed1() {
        onRefreshCompleteFixed();
        setMode(Mode.PULL_FROM_START);
    }

    /** Ends the refresh and turns pulling off. */
    public void onRefreshCompleteFixed2() {
        onRefreshCompleteFixed();
        setMode(Mode.DISABLED);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitX = ev.getX();
                mInitY = ev.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(ev);
                break;
        }
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPulling == null) {
                    startPullIfReady(ev);
                }
                if (mPulling != null) {
                    int offset = pullOffset(ev);
                    mPulling.show(offset >= mThreshold ? RELEASE : PULL, offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != null) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullOffset(ev) >= mThreshold) {
                        startRefresh(mPulling);
                    } else {
                        mPulling.show(PULL, 0);
                    }
                    mPulling = null;
                }
                break;
        }
        return true;
    }

    private int pullOffset(MotionEvent ev) {
        return (int) Math.abs(ev.getY() - mInitY) / 2;
    }

    private void startPullIfReady(MotionEvent ev) {
        float dy = ev.getY() - mInitY;
        if (mRefreshing || Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mInitX)) {
            return;
        }
        if (dy > 0 && isReady(true)) {
            mPulling = mHeaderLayout;
        } else if (dy < 0 && isReady(false)) {
            mPulling = mFooterLayout;
        }
    }

    /** The mode allows this direction and the refreshable view is scrolled to that edge. */
    private boolean isReady(boolean start) {
        if (mMode != Mode.BOTH && mMode != (start ? Mode.PULL_FROM_START : Mode.PULL_FROM_END)) {
            return false;
        }
        T v = mRefreshableView;
        int n = v.getChildCount();
        if (n == 0) {
            return true;
        }
        if (start) {
            return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
        }
        return v.getLastVisiblePosition() == v.getCount() - 1
                && v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
    }

    private void startRefresh(LoadingLayout layout) {
        mRefreshing = true;
        layout.show(REFRESHING, mThreshold);
        if (mListener != null) {
            if (layout == mHeaderLayout) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    /** Sets the labels of the loading layouts it was made for. */
    public static class LoadingLayoutProxy {
        private final LoadingLayout[] mLayouts;

        LoadingLayoutProxy(LoadingLayout... layouts) {
            mLayouts = layouts;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            set(LAST_UPDATED, label);
        }

        public void setPullLabel(CharSequence label) {
            set(PULL, label);
        }

        public void setRefreshingLabel(CharSequence label) {
            set(REFRESHING, label);
        }

        public void setReleaseLabel(CharSequence label) {
            set(RELEASE, label);
        }

        private void set(int which, CharSequence label) {
            for (LoadingLayout l : mLayouts) {
                if (l != null) {
                    l.mLabels[which] = label;
                    l.updateText();
                }
            }
        }
    }

    /** The text shown while pulling or refreshing; zero height when idle. */
    static class LoadingLayout extends TextView {
        final CharSequence[] mLabels;
        int mState;

        LoadingLayout(Context context, CharSequence pull, CharSequence release) {
            super(context);
            mLabels = new CharSequence[]{pull, release, "加载中...", ""};
            setGravity(Gravity.CENTER);
            show(PULL, 0);
        }

        /**
         * Here the height is set at once and the layout is plain text. The library scrolls its
         * loading layouts open and shut with an animation, and shows an arrow or spinner beside
         * the labels.
         */
        void show(int state, int height) {
            mState = state;
            setHeight(height);
            updateText();
        }

        void updateText() {
            CharSequence updated = mLabels[LAST_UPDATED];
            setText(TextUtils.isEmpty(updated) ? mLabels[mState] : mLabels[mState] + "\n" + updated);
        }
    }
}
