/*
 * Shows a lucky-draw header above a paged list of past prizes, and pulling up loads more pages.
 * onCreateView reads the LuckyDrawResult argument, builds the pull-to-refresh list with its header
 * and adapter, then requests page 1. Every request goes through loadNews, and
 * PastPrizeTaskListener routes each result by the isPull flag. While isPull is true a result
 * replaces the adapter's list; after the first pull-up it stays false and each result is appended.
 * The fields page and total are shared between requests and results.
 */
package com.elmezo.rompnroll.parentclub;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.fragment.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.home.NoMoreObject;
import com.elmezo.rompnroll.home.ScratchViewControl;
import com.elmezo.rompnroll.parentclub.adapter.PastPrizeAdapter;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawData;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawMeta;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawResult;
import com.elmezo.rompnroll.parentclub.modle.PastPrizeList;
import com.elmezo.rompnroll.parentclub.task.PastPrizeTask;
import com.elmezo.rompnroll.util.AgeUtils;
import com.elmezo.rompnroll.util.UIUtils;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class PrizesBaseFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private String TAG = PrizesBaseFragment.class.getSimpleName();

    private LuckyDrawData mData;
    private LuckyDrawMeta mMeta;
    private LuckyDrawResult mResult;
    /**
     * Divider height before UIUtils.dpi2px turns it into the pixel value given to the list.
     */
    private final static int LIST_VIVERDER_HIEGHT = 1;
    private ImageView mActiveIconView;
    private View mPastPrizeView;


    private PullToRefreshListView mPullToRefresh;
    private ListView mInnerList;
    public BaseListAdapter mBaseListAdapter;
    /**
     * Current time from AgeUtils.getNowTime, handed to UIUtils.setLables when the list is built.
     */
    private String mLastTime;
    /**
     * Page last requested: 1 for the first load, raised on each pull-up and stepped back when a
     * request fails, so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Count of past-prize items received, compared with the server's pagination total to decide
     * when to append the NoMoreObject marker.
     */
    int total = 0;
    /**
     * True only until the first pull-up, so only results before then replace the list.
     */
    public boolean isPull = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(getApplicationContext(), R.layout.fragment_list_view, null);
        // initIntent must run before initListView, because building the header reads mResult.
        initIntent();
        initListView();
        loadNews(1);
        return rootView;
    }


    /**
     * 初始化Intent
     */
    protected void initIntent() {
        mResult = getArguments().getParcelable("luckydraw");
        // A missing "luckydraw" argument fails here with junit's AssertionFailedError rather than
        // with a later NullPointerException.
        Assert.assertNotNull(mResult);
        mData = mResult.data;
        mMeta = mResult.meta;
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.list_view);
        // Only the end mode is enabled, so pulling up is the gesture that loads the next page.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLastTime = AgeUtils.getNowTime();
        UIUtils.setLables(mPullToRefresh, mLastTime);
        mPullToRefresh.setOnRefreshListener(this);
        mInnerList = mPullToRefresh.getRefreshableView();

        View headerView = createHeaderView();

        dealHeaderView(headerView);
        // Added as a non-selectable header before setAdapter below, since ListView on older
        // Android versions rejects headers added after an adapter is set.
        mInnerList.addHeaderView(headerView, null, false);

        setListStyle(mInnerList);

        initAdapter();

        mPullToRefresh.setAdapter(mBaseListAdapter);
    }

    /**
     * Can be overridden to supply another adapter. It must exist before setAdapter in
     * initListView, and both result handlers use it.
     */
    protected void initAdapter() {
        mBaseListAdapter = new PastPrizeAdapter(getActivity());
    }


    protected void dealHeaderView(View headerView) {
        mActiveIconView = (ImageView) headerView.findViewById(R.id.active_icon);
        mPastPrizeView = headerView.findViewById(R.id.prizes_note);
        //活动图
        String url = mResult.data.getImage_url();
        // With no URL the ImageView keeps its layout image; otherwise Picasso shows default_draw
        // while loading and on failure.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.default_draw)
                    .error(R.drawable.default_draw).into(mActiveIconView);
        }
        // No reference to the control is kept here.
        new ScratchViewControl(headerView, getActivity(), mResult);
    }


    /**
     * 创建HeadView
     */
    public View createHeaderView() {
        return View.inflate(getApplicationContext(), R.layout.header_lucky_view, null);
    }

    private void setListStyle(ListView listView) {
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setDivider(getResources().getDrawable(R.drawable.divder_h));
        listView.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), LIST_VIVERDER_HIEGHT));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setHeaderDividersEnabled(false);
        // Proxy (true, false) covers the pull-down layout and (false, true) the pull-up one; all
        // three pull-up labels show the same loading text.
        mPullToRefresh.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        mPullToRefresh.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mPullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel("加载中...");
        mPullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        mPullToRefresh.getLoadingLayoutProxy(false, true).setPullLabel("加载中...");
        mPullToRefresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        mPullToRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Once cleared, isPull stays false, so every later result is appended rather than
        // replacing the list.
        isPull = false;
        page++;
        loadNews(page);
    }

    private void dealPullResult(PastPrizeList result, Exception e) {
        // total restarts from zero because this handler replaces the whole list. With a server
        // total of 8 and 8 items returned, total is 8 and 8 <= 8 appends NoMoreObject; with 25 and
        // 10 items, no marker is added.
        total = 0;
        if (isNetError(e)) {
            // On a network error the first load leaves the adapter untouched and removes the
            // dividers. The page number goes back so the next pull-up asks for page 1.
            page--;
            mInnerList.setDivider(null);
            mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
            UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
        } else {
            List<Object> dataList = new ArrayList<Object>();
            // An AbException skips this block, so the adapter gets an empty list; a server total
            // of 0 also leaves the list empty with no marker.
            if (e == null) {
                if (result != null) {
                    if (result.meta.getPagination().getTotal() != 0) {
                        dataList.addAll(result.data);
                        total += result.data.size();
                        if (total > 0 && result.meta.getPagination().getTotal() <= total) {
                            dataList.add(new NoMoreObject());
                        }
                    }
                } else {
                    mInnerList.setDivider(null);
                    mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
                    Log.e(TAG, "有非网络异常的结果");
                }
            }
            mBaseListAdapter.setList(dataList);
        }
    }

    private void dealPushResult(PastPrizeList result, Exception e) {
        // Ends the refresh animation first, so it stops on every outcome, including a network
        // error.
        mPullToRefresh.onRefreshCompleteFixed();
        if (isNetError(e)) {
            page--;
            UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
        } else {
            List<Object> dataList = new ArrayList<Object>();
            if (e == null) {
                if (result != null) {
                    if (result.data != null) {
                        dataList.addAll(result.data);
                        mPullToRefresh.onRefreshCompleteFixed();
                        total += result.data.size();
                    }
                    // With a server total of 25 and pages of 10, 10 and 5, total becomes 10, 20
                    // and 25. Only the third passes 25 <= 25, ends loading with
                    // onRefreshCompleteFixed2 and adds the marker unless the shown list already
                    // ends with one.
                    if (total > 0 && result.meta.getPagination().getTotal() <= total) {
                        if (total > 0) {
                            mPullToRefresh.onRefreshCompleteFixed2();
                            List<Object> shownList = mBaseListAdapter.getList();
                            if (shownList != null && shownList.size()>0 && !(shownList.get(shownList.size() - 1) instanceof NoMoreObject)) {
                                dataList.add(new NoMoreObject());
                            }

                        }
                    }
                } else {
                    Log.e(TAG, "有非网络异常的结果");
                }
            } else {
                // An AbException also steps page back and shows the toast; the empty dataList is
                // still appended, leaving the shown items as they were.
                page--;
                UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
            }
            mBaseListAdapter.addList(dataList);
        }
    }

    /**
     * Any exception other than AbException counts as a network error; null means success.
     */
    public boolean isNetError(Exception e) {
        return e != null && !(e instanceof AbException);
    }

    /**
     * The parameter shadows the field. Each call makes a new listener and task, and isPull is read
     * when the result arrives, not when it is requested.
     */
    private void loadNews(int page) {
        PastPrizeTaskListener taskListener = new PastPrizeTaskListener();
        PastPrizeTask.PastPrizeParam param = new PastPrizeTask.PastPrizeParam();
        param.page = page;
        PastPrizeTask task = new PastPrizeTask(taskListener, PastPrizeList.class, param);
        task.execute();
    }

    private class PastPrizeTaskListener implements TaskListener<PastPrizeList> {

        @Override
        public void onTaskStart(TaskListener<PastPrizeList> listener) {
        }

        @Override
        public void onTaskComplete(TaskListener<PastPrizeList> listener,
                                   PastPrizeList result, Exception e) {
            if (isPull) dealPullResult(result, e);
            else dealPushResult(result, e);
            // Runs after either handler, even when a network error left the list as it was.
            mBaseListAdapter.notifyDataSetChanged();
        }
    }


}
