/*
 * Shows a paged news list with pull-to-refresh, leaving the header, adapter, row click target and
 * data loading to a subclass. onCreateView inflates the list layout and wires the list: subclass
 * header, shared divider and label style, then the subclass adapter. It then asks for a refresh
 * 300 ms later. Pull-down sets isPull true and page back to 1, and pull-up sets isPull false and
 * adds one to page. Both then call loadNews, and a subclass reads these public fields when results
 * arrive to choose between replacing and appending.
 */
package com.elmezo.rompnroll.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.fragment.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.util.AgeUtils;
import com.elmezo.rompnroll.util.UIUtils;

public abstract class BaseNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	private String TAG = BaseNewsFragment.class.getSimpleName();
	public PullToRefreshListView mPullToRefresh ;
	public BaseListAdapter mBaseListAdapter;
	/**
	 * Divider height in dp, turned into pixels in setListStyle.
	 */
	private static final int LIST_VIVERDER_HIEGHT = 1;
	private String mLastTime;
	public ListView mInnerList;
    private Handler handler=new Handler();
    /**
     * True for a pull-down reload of the list and false for a pull-up request for the next page.
     */
    public boolean isPull=true;
    public int page=1;
    /**
     * Rows loaded since the last reload, kept package-private so subclasses in this package can
     * count against the server total.
     */
    int total=0;

	/**
	 * 返回头布局
	 */
	public abstract View createHeaderView() ;
	/**
	 * Gets the header view before it is added to the list, so click listeners can be bound here.
	 */
	protected abstract void dealHeaderView(View headerView) ;
	/**
	 * Must assign mBaseListAdapter, because initListView passes it to setAdapter right after this
	 * call.
	 */
	protected abstract void initAdapter() ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView =
				View.inflate(getApplicationContext(),
						R.layout.fragment_list_view, null);

		initListView();
        firstLoad();

		return rootView;
	}

    private void firstLoad() {
        // The Handler was created on the thread that built the fragment, so the runnable runs
        // there once the view exists. The library runs a programmatic refresh through the
        // registered listener, so the first load goes through onPullDownToRefresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefresh.setRefreshing();
            }
        }, 300);
    }

    private void initListView() {
		mPullToRefresh = (PullToRefreshListView) bindView(R.id.list_view);
		// BOTH turns on pull-down reload and pull-up paging.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上次更新时间
		mLastTime = AgeUtils.getNowTime();
		UIUtils.setLables(mPullToRefresh, mLastTime);
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(TAG, "onItemClick");
				// Rows are tagged with an Integer type. Type 0 carries its article id under
				// R.id.urlid. Type 3 reloads page 0 and leaves isPull and page unchanged.
				if (view.getTag() != null) {
					int type = (int) view.getTag();
					if (type==0) {
						String urlId = (String) view.getTag(R.id.urlid);
						String url = HostHelp.getHost() + "/client/articles/"+urlId;
						gotoWebActivity(url) ;
					}else if(type==3){
						loadNews(0);
					}
				}
			}
		});
		// The header is added to the inner ListView before setAdapter, the order ListView needs
		// for header views.
		mInnerList = mPullToRefresh.getRefreshableView() ;
		// 添加headerView
		View headerView = createHeaderView();
		// 处理头部item业务逻辑
		dealHeaderView(headerView) ;
		// 添加到listView
		mInnerList.addHeaderView(headerView);
		setListStyle(mInnerList);

		initAdapter();
		mPullToRefresh.setAdapter(mBaseListAdapter);

	}

	public abstract void  gotoWebActivity(String url);

	public void setListStyle(ListView mInnerList) {
		// getResources needs an attached fragment, so nothing is styled when the fragment is
		// detached.
		if (!isAdded()){
			return;
		}
		// A transparent selector removes the pressed-row highlight.
		mInnerList.setSelector(new ColorDrawable(0));
		mInnerList.setDivider(getResources().getDrawable(R.drawable.divder_h));
		mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), LIST_VIVERDER_HIEGHT));
		mInnerList.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// The (true, false) proxy targets the top loading layout only, and (false, true) below
		// targets the bottom one.
		mPullToRefresh.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");// 设置上次刷新时间为空
		mPullToRefresh.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mPullToRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel("加载中...");
		mPullToRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");

		// The bottom layout shows the same loading text in every state, so a pull-up always reads
		// as loading.
		mPullToRefresh.getLoadingLayoutProxy(false, true).setPullLabel("加载中...");
		mPullToRefresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		mPullToRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		isPull = true;
		page=1;
		loadNews(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		isPull = false;
		// page is raised before the request, and a subclass lowers it again if that page fails to
		// load.
		++page;
		loadNews(page);
		Log.e(TAG,"onPullUpToRefresh");
	}
	/**
	 *加载新闻数据
	 */
	public abstract void loadNews(int page);
}
