/*
 * Shows the home news list under a header with a carousel and two entry buttons, and loads pages
 * through HomeNewsTask. Each result reaches HomeNewsTaskListener, which uses the inherited isPull
 * flag to pick a handler. dealPullResult resets total and replaces the rows, while dealPushResult
 * adds to total and appends rows. The page and total values shared with the base class decide when
 * a NoMoreObject end row is added. The header buttons check login first, then either run an
 * identity check that leads to the parent club, or fetch course info and open the live course
 * screen or a dialog.
 */
package com.elmezo.rompnroll.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.courselive.CourseLiveActivity;
import com.elmezo.rompnroll.listener.CheckIndentityTaskListener;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.login.MemberVerficateActivity;
import com.elmezo.rompnroll.loopview.ADData;
import com.elmezo.rompnroll.loopview.MainPageTurn;
import com.elmezo.rompnroll.modle.HomeNewsList;
import com.elmezo.rompnroll.modle.netresult.GetCourseLiveInfoResult;
import com.elmezo.rompnroll.parentclub.ParentClubActivity;
import com.elmezo.rompnroll.task.GetCourseInfoTask;
import com.elmezo.rompnroll.task.HomeNewsTask;
import com.elmezo.rompnroll.util.CheckIdentityUtil;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.UIUtils;
import com.elmezo.rompnroll.util.Utils;
import com.elmezo.rompnroll.web.WebActivity;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻的fragment
 * 
 */

public class MainNewsFragment extends BaseNewsFragment implements View.OnClickListener {

	/**
	 * Carousel controller, assigned only in initAD; the lifecycle methods call it without a null
	 * check, so the header must be set up before onResume.
	 */
	private MainPageTurn mMainPageTurn;
	/**
	 * Progress dialog for the course info request, set in onTaskStart and dismissed in
	 * onTaskComplete.
	 */
	private Dialog mDialog;

	private static final String TAG = MainNewsFragment.class.getSimpleName();

	
	@Override
	protected void initAdapter() {
		// Rows are a mix of HomeNews, EmptyObject and NoMoreObject items, which NewsAdapter tells
		// apart by type.
		mBaseListAdapter = new NewsAdapter(getApplicationContext());
	}

	@Override
	protected void dealHeaderView(final View view) {
		initAD(view);
        ImageView parentClubBtn = (ImageView) view.findViewById(R.id.parent_club_button);
		// Both buttons route to this fragment's onClick, which tells them apart by view id.
		parentClubBtn.setOnClickListener(this);
        ImageView onlineBtn = (ImageView) view.findViewById(R.id.online_instruction);
		onlineBtn.setOnClickListener(this);
	}

	@Override
	public View createHeaderView() {
		// Inflated without a parent, so no container layout params are applied to the header root.
		return View.inflate(getApplicationContext(), R.layout.header_main_view, null);
	}

	@Override
	public void gotoWebActivity(String url) {
		// The extra keys must match the ones WebActivity looks up; the title is the same fixed
		// news label for every link.
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("title", "新闻公告");
		intent.putExtra("web_url", url);
		startActivity(intent);
	}

	private void initAD(View view) {
		View mMainPageTurnView = view.findViewById(R.id.main_page_turn_panel);
		mMainPageTurn = new MainPageTurn(getActivity(), mMainPageTurnView);
	}

	/**
	 * Handles a refresh; total restarts at zero because the new page replaces every row. On a
	 * network error the old rows stay and only a toast is shown. Every other path ends in setList,
	 * so an AbException, a null result or an unsuccessful result leaves the list empty.
	 */
	private void dealPullResult(HomeNewsList result, Exception e) {
		total = 0;
		if (isNetError(e)) {
			mInnerList.setDivider(null);
			mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
			mPullToRefresh.onRefreshCompleteFixed1();
			UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
		} else {
			List<Object> newsList = new ArrayList<Object>();
			if (e == null && result != null) {
				// 没有网络异常
				if (result.isSuccess()) {
					dealPageTurn(result);
					// Zero items on the server: a single EmptyObject row is shown, so the adapter
					// inflates its empty view.
					if (result.meta.getPagination().getTotal() == 0) {
						mBaseListAdapter.getList().clear();
						newsList.add(new EmptyObject());
						mInnerList.setDivider(null);
						mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
						mPullToRefresh.onRefreshCompleteFixed1();
					} 
					
					if (result.news != null && result.meta.getPagination().getTotal() > 0) {
						newsList.addAll(result.news);
						total += result.news.size(); 
						// Example: a server total of 8 with 8 news returned gives total 8, and 8
						// <= 8, so a NoMoreObject row closes the list. With a server total of 25
						// and 10 news, 25 <= 10 fails and no end row is added.
						if (total > 0 && result.meta.getPagination().getTotal() <= total) {
							newsList.add(new NoMoreObject());
							mPullToRefresh.onRefreshCompleteFixed1();
						} else {
							mPullToRefresh.onRefreshCompleteFixed();
						}
					} 
					
				} else {
					mPullToRefresh.onRefreshCompleteFixed1();
					// The server answered but not successfully; the state code goes to the shared
					// handler, and the rows are cleared by setList below.
					CommenExceptionTools
							.dealException(getApplicationContext(), result.getmState(),
									"'");
					Log.e(TAG, "有非网络异常的结果");
				}
			} else {
				mInnerList.setDivider(null);
				mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
				mPullToRefresh.onRefreshCompleteFixed1();
				UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
			}
			mBaseListAdapter.setList(newsList);
		}

	}

	/**
	 * Load-more appends the next page to the rows already shown. On failure page is stepped back
	 * by one and total is left alone.
	 */
	private void dealPushResult(HomeNewsList result, Exception e) {
		// The pull view is told the load finished before any branch runs; the success branches may
		// switch it again to the no-more state.
		mPullToRefresh.onRefreshCompleteFixed();
		if (isNetError(e)) {
			page--;
			UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
		}else{
			List<Object> newsList = new ArrayList<Object>();
			if (e == null && result != null) {
				// 没有网络异常
				if (result.isSuccess()) {
					if (result.news != null) {
						newsList.addAll(result.news);
						mPullToRefresh.onRefreshCompleteFixed();
					}
					if (result.news != null) {
						total += result.news.size(); 
					}
					
					// Example: 10 rows are shown and this page brings 10 more, so total is 20;
					// with a server total of 20 the NoMoreObject row is appended after them.
					if (total > 0 && result.meta.getPagination().getTotal() <= total) {
						if(total > 0){
							newsList.add(new NoMoreObject());
							mPullToRefresh.onRefreshCompleteFixed1();
						}
					} 
					
				} else {
					page--;
					CommenExceptionTools
							.dealException(getApplicationContext(), result.getmState(),
									"'");
					Log.e(TAG, "有非网络异常的结果");
				}
			} else {
				page--;
				UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
			}
			// addList keeps the existing rows; on the failure branches newsList is empty, so
			// nothing is appended.
			mBaseListAdapter.addList(newsList);
		}
	}

	/**
	 * Feeds the carousel on each successful refresh. When the response has no carousel items, a
	 * single placeholder ADData is passed, so the carousel never receives an empty list.
	 */
	private void dealPageTurn(HomeNewsList result) {
		List<ADData> adList = new ArrayList<ADData>();
		if (result.carousel != null && result.carousel.size() > 0) {
			adList = result.carousel;
		} else {
			ADData data = new ADData("");
			adList.add(data);
		}
		mMainPageTurn.onCreate(adList);
	}

	/**
	 * Any exception other than AbException counts as a network error; an AbException and no
	 * exception both go on to the result checks.
	 */
	public boolean isNetError(Exception e) {
		return e != null && !(e instanceof AbException);
	}

	@Override
	public void loadNews(int page) {
		HomeNewsTaskListener listener = new HomeNewsTaskListener();
		HomeNewsTask.HomeNewsParams params = new HomeNewsTask.HomeNewsParams();
		params.page = page;
		HomeNewsTask task = new HomeNewsTask(listener, HomeNewsList.class, params);
		task.execute();
	}

	private class HomeNewsTaskListener implements TaskListener<HomeNewsList> {

		@Override
		public void onTaskStart(
				TaskListener<HomeNewsList> taskListener) {
		}

		@Override
		public void onTaskComplete(
				TaskListener<HomeNewsList> taskListener,
				HomeNewsList result, Exception e) {

			// Style is reapplied before routing because the pull path can remove the divider;
			// notifyDataSetChanged runs after either path so the list redraws with whatever rows
			// the handlers left.
			setListStyle(mInnerList);
			if (isPull) {
				dealPullResult(result, e);
			} else {
				dealPushResult(result, e);
			}
			mBaseListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.parent_club_button:
				// Without login the user goes straight to login; otherwise membership is checked
				// asynchronously and the callbacks below choose the screen.
				if (SettingsManager.getInstance().isLogin()) {
					CheckIndentityTaskListener listener = new CheckParentIndenttityTaskListener(getActivity());
					CheckIdentityUtil.checkIdentity(listener);
				} else {
					gotoLoginActivity();
				}
			break;
		case R.id.online_instruction:
			if (!SettingsManager.getInstance().isLogin()) {
				gotoLoginActivity();
			} else {
				// The result arrives in GetCourseInfoTaskListener, which decides between the live
				// course screen and a dialog.
				GetCourseInfoTask getCourseInfoTask = new GetCourseInfoTask(new GetCourseInfoTaskListener(), GetCourseLiveInfoResult.class);
				getCourseInfoTask.execute();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Maps each membership level from the identity check to a screen. Ordinary users get a
	 * two-button dialog that can lead to member verification, users waiting for audit get a notice
	 * only, and both VIP levels enter the parent club.
	 */
	private class CheckParentIndenttityTaskListener extends CheckIndentityTaskListener {
		
		public CheckParentIndenttityTaskListener(FragmentActivity activity) {
			super(activity);
		}
	
		@Override
		protected void dealOrdinaryUser() {
			String message = "只有会员才可以进入家长俱乐部";
			String cancel = "我知道了";
			String confrim = "前去验证";
			Utils.showButtonDialog(getActivity(), message, cancel, confrim,
					new CancelListener(), new ConfirmListener());
		}
		
		@Override
		protected void dealWaitAudit() {
			String message = "只有会员才可以进入家长俱乐部";
			String confrim = "我知道了";
			Utils.showSingleButtonDialog(getActivity(), message, confrim, new CancelListener());
		}
	
		@Override
		protected void dealVip() {
			gotoParentClubActivity();
		}
	
		@Override
		protected void dealVvip() {
			gotoParentClubActivity();
		}
	}

	/**
	 * Course info outcomes are checked in order. An available course opens CourseLiveActivity and
	 * no course shows the server message. A non-member gets a dialog that offers verification only
	 * when not already waiting for audit. An unsuccessful result goes to the shared error handler,
	 * and a null result gets only the default error handling.
	 */
	private class GetCourseInfoTaskListener implements TaskListener<GetCourseLiveInfoResult> {

		@Override
		public void onTaskStart(
				TaskListener<GetCourseLiveInfoResult> taskListener) {
			mDialog = com.draronia.ablib.utils.UIUtils.showDialog(getActivity());
		}

		@Override
		public void onTaskComplete(
				TaskListener<GetCourseLiveInfoResult> taskListener,
				GetCourseLiveInfoResult result, Exception e) {
			com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
			ExceptionTools.dealWithDefaultErrorMsg(e, null);
			if (result !=  null) {
				if(result.isSuccess()){
					if (result.getCourseSuccess()) {
						dealCourseResult(result);
					} else if (result.hasNoCourse()) {
						String message = result.getMessage();
						String confirm = "确定";
						Utils.showSingleButtonDialog(getActivity(), message, confirm, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dialog buttons close the dialog through the shared Utils.dialog
								// field rather than through a local reference.
								com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog); 
							}
						});
					} else if (result.isNotVip()) {
						String message = result.getMessage();
						String cancel = "我知道了";
						String confirm = "前去验证";
						if (result.isWaitAudit()) {
							Utils.showSingleButtonDialog(getActivity(), message, cancel, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
								}
							});
						} else {
							Utils.showButtonDialog(getActivity(), message, cancel, confirm, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
									Intent intent = new Intent(getActivity(), MemberVerficateActivity.class);
									startActivity(intent);
								}
							});
						}
					}
				}else{
					CommenExceptionTools.dealException(getActivity(), result.getmState(), result.getErrMessage());
				}
			}
		}
	}

	private void dealCourseResult(GetCourseLiveInfoResult result) {
		gotoCourseLiveActivity(result);
	}
	
	private void gotoMemberVerficateActivity(){
		Intent intent = new Intent(getActivity(), MemberVerficateActivity.class);
		startActivity(intent);
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	private void gotoParentClubActivity() {
		Intent intent = new Intent(getActivity(), ParentClubActivity.class);
		startActivity(intent);
	}

	private void gotoCourseLiveActivity(GetCourseLiveInfoResult result) {
		Intent intent = new Intent(getActivity(), CourseLiveActivity.class);
		// Passes the whole result under COURSE_INFO; the key must match the one CourseLiveActivity
		// reads.
		intent.putExtra("COURSE_INFO", result);
		startActivity(intent);
	}
	
	private class ConfirmListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
			gotoMemberVerficateActivity();
		}
	}

	private class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The carousel is restarted only when it reports that it loops, while onPause stops it
		// every time.
		boolean isLoop = mMainPageTurn.getLoop();
		Log.d(TAG, "onResume");
		if (isLoop) {
			mMainPageTurn.onResume();
		}
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		mMainPageTurn.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		mMainPageTurn.onDestory();
	}

}
