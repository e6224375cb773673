/*
 * Shows the teachers of a voting event in a three-column grid and lets the user vote for a teacher
 * or withdraw a vote. onCreate builds the views and schedules firstLoad, which sets the grid
 * refreshing; the library then calls onPullDownToRefresh, which runs TeacherAllCompetitionTask.
 * Its listener picks the error view, the no-activity view or the grid, stores the user's vote
 * count in mVoteTotal, and hands the result to rendView to fill the header and adapter. Vote
 * buttons open confirm dialogs whose listeners run VoteTask or CancelVoteTask, and both reload
 * through the same refresh path. A broadcast with the action "com.elmezo.rompnroll.active" also
 * reloads; it is registered in onCreate and unregistered in onDestroy.
 */
package com.elmezo.rompnroll.active;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.active.bean.CancelVoteResult;
import com.elmezo.rompnroll.active.bean.TeacherActiveAllResult;
import com.elmezo.rompnroll.active.bean.TeacherActiveInfo;
import com.elmezo.rompnroll.active.bean.TeacherDetailInfo;
import com.elmezo.rompnroll.active.bean.TeacherInfo;
import com.elmezo.rompnroll.active.bean.TeacherMeta;
import com.elmezo.rompnroll.active.bean.UserVoteInfo;
import com.elmezo.rompnroll.active.bean.VoteResult;
import com.elmezo.rompnroll.active.view.VoteView;
import com.elmezo.rompnroll.task.CancelVoteTask;
import com.elmezo.rompnroll.task.TeacherAllCompetitionTask;
import com.elmezo.rompnroll.task.VoteTask;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.Utils;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * 明星教师评选
 * 
 */
public class TeacherCompetitionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener {
    /**
     * Pull-to-refresh wrapper around the grid; it holds the adapter and the item click listener,
     * and setting it refreshing is what starts most reloads.
     */
    PullToRefreshHeaderGridView mPullToRefreshGridView;
    private HeaderGridView mGridView;
    private TeacherCompetitionAdapter mAdapter;
    private TeacherActiveAllResult mResult;
    private TeacherBrocastReceiver receiver;
    /**
     * Created on the activity's thread, so the runnable posted in firstLoad runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Inflated once and kept, so dealHeaderView can rewrite the same header on every successful
     * load.
     */
    private View mHeaderView;
    private View mErrorView;
    private View mNoView;
    /**
     * The vote count from result.user.getVoteNum(), copied on each successful load; getView
     * compares it with 2 to decide whether buttons of unvoted teachers are shown.
     */
    private int mVoteTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_competition);
        initTitle();
        initView();
        // firstLoad only posts a delayed refresh, so the receiver below is registered before any
        // load result can arrive.
        firstLoad();
        // Any broadcast with this action reloads the list through TeacherBrocastReceiver; the
        // registration is undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.elmezo.rompnroll.active");
        receiver = new TeacherBrocastReceiver();
        registerReceiver(receiver, intentFilter);
    }

    private void initTitle() {
        setTitle("明星教师评选");
    }

    private void initView() {
        mErrorView = bindView(R.id.error_net_request);
        mErrorView.setOnClickListener(this);
        mNoView = bindView(R.id.no_activity);
        mPullToRefreshGridView = (PullToRefreshHeaderGridView) bindView(R.id.teacher_grid);
        mPullToRefreshGridView.setOnRefreshListener(this);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh can stay empty.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshGridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        mPullToRefreshGridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mPullToRefreshGridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("加载中...");
        mPullToRefreshGridView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        mGridView = mPullToRefreshGridView.getRefreshableView();
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The header is added before the adapter is set at the end of this method, so it appears
        // as the grid's first row above the teacher cells.
        mHeaderView = View.inflate(getApplication(), R.layout.teacher_grid_header_item, null);
        mGridView.addHeaderView(mHeaderView);
        mGridView.setNumColumns(3);
        mAdapter = new TeacherCompetitionAdapter();
        if (mResult != null) {
            mAdapter.setList(mResult.data);
        }
        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.info(TAG, "点击了");
                // The tag is the teacher id that getView stores on each cell, so the click needs
                // no lookup in the adapter's list.
                String teacherId = (String) view.getTag();// 投票id
                Log.d(TAG, "点击了投票id" + teacherId);
                gotoTeacherDetailActivity(teacherId);
            }

        });
        mPullToRefreshGridView.setAdapter(mAdapter);
    }

    /**
     * The list is not loaded directly. After 300 ms the view is set refreshing, and the library
     * then calls onPullDownToRefresh. The spinner and the request therefore start together, and
     * onRefreshCompleteFixed in the listener always has a refresh to end.
     */
    private void firstLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshGridView.setRefreshing();
            }
        }, 300);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Log.d(TAG, "下拉刷新");
        loadActiveInfo();
    }

    /**
     * Each call builds a new task and a new listener, so a broadcast that arrives during a pull
     * refresh starts a second, independent request.
     */
    private void loadActiveInfo() {
        TeacherAllCompetitionTask task = new TeacherAllCompetitionTask(new TeacherActivityTaskListener(),
                TeacherActiveAllResult.class);
        task.execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Called only after the listener has checked isSuccess; the status chooses the screen. With
     * status 40401 and an empty center name, only the no_qualification block is shown. With a
     * center name such as "A", the text names "A". Status 404 shows a blocking dialog, and any
     * other status fills the header and the grid.
     */
    private void rendView(TeacherActiveAllResult result) {
        if (result != null && result.isSuccess()) {
            // 无参加该活动资格
            if (40401 == result.status) {
                mErrorView.setVisibility(View.GONE);
                mNoView.setVisibility(View.VISIBLE);
                mPullToRefreshGridView.setVisibility(View.GONE);
                // With no user object, the sub-views of the no-activity screen keep their layout
                // defaults.
                if (result.user != null) {
                    String centerName = result.user.getCenterName();// 当前中心
                    View centerOutView = mNoView.findViewById(R.id.no_center);
                    TextView centerNameView = (TextView) mNoView.findViewById(R.id.no_active_center_view);
                    View noCenterView = mNoView.findViewById(R.id.no_qualification);
                    if (TextUtils.isEmpty(centerName)) {
                        noCenterView.setVisibility(View.VISIBLE);
                        centerOutView.setVisibility(View.GONE);
                    } else {
                        noCenterView.setVisibility(View.GONE);
                        centerOutView.setVisibility(View.VISIBLE);
                        centerNameView.setText("您所在的" + centerName + ",没有参与本次评选");
                    }
                }
                // 无权限
            } else if (404 == result.status) {
                Utils.showSingleButtonDialog(TeacherCompetitionActivity.this, "您没有权限参与本次评选", "确定",
                        new BackOnClickListener());
                // Utils.dialog is the shared dialog just shown; making it non-cancelable leaves
                // its button, which finishes the activity, as the only way out.
                Utils.dialog.setCancelable(false);
            } else {
                TeacherMeta meta = result.meta;
                if (meta != null) {
                    // If meta is missing, the adapter keeps its previous status, which is 0 until
                    // some load sets it.
                    mAdapter.setActivityStatus(meta.getActivity_is_end());
                }
                dealHeaderView(mHeaderView, result);
                mAdapter.setList(result.data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the center name only when a user object is present. It loads the event image with
     * Picasso only for a non-empty URL; otherwise the image view keeps its current content.
     * default_ad serves as both placeholder and error image.
     */
    private void dealHeaderView(View view, TeacherActiveAllResult result) {
        ImageView centerImageView = (ImageView) view.findViewById(R.id.default_active_image);
        TextView centerNameView = (TextView) view.findViewById(R.id.center_name);
        UserVoteInfo userInfo = result.user;
        TeacherActiveInfo detailInfo = result.activity;
        if (userInfo != null) {
            centerNameView.setText("当前所属中心：" + userInfo.getCenterName());
        }
        if (detailInfo != null) {
            String activeImageUrl = detailInfo.getImage_url();
            if (!TextUtils.isEmpty(activeImageUrl)) {
                Picasso.with(getApplicationContext()).load(activeImageUrl).placeholder(R.drawable.default_ad)
                        .error(R.drawable.default_ad).into(centerImageView);
            }
        }

    }

    /**
     * Binds TeacherDetailInfo items to grid cells and decides, from activityStatus and mVoteTotal,
     * whether each cell's vote button is visible and what a click on it does.
     */
    private class TeacherCompetitionAdapter extends BaseListAdapter<TeacherDetailInfo> {
        private TeacherDetailInfo mTeacherInforesult;
        private TeacherInfo info;
        /**
         * Starts at 0, so before any meta arrives the buttons follow the mVoteTotal rule rather
         * than the ended-event rule.
         */
        private int activityStatus = 0;

        public void setActivityStatus(int activityStatus) {
            this.activityStatus = activityStatus;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplication(), R.layout.teacher_grid_item, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.teacher_image);
            TextView nameView = (TextView) convertView.findViewById(R.id.teacher_name);
            TextView numView = (TextView) convertView.findViewById(R.id.vote_nums);
            // These adapter fields are overwritten on every getView call, so the button listener
            // below rereads getItem(position) rather than relying on them.
            mTeacherInforesult = getItem(position);
            info = mTeacherInforesult.getTeacher();
            // view 布局展示
            if (!TextUtils.isEmpty(info.getAvatarUrl())) {
                Picasso.with(getApplicationContext()).load(info.getAvatarUrl()).placeholder(R.drawable.default_news)
                        .error(R.drawable.default_news).into(imageView);
            }
            nameView.setText(info.getName());
            // Concatenating with "" passes a String to setText, so the total is shown as text
            // rather than taken as a resource id.
            numView.setText("" + mTeacherInforesult.getTotal());
            VoteView voteView = (VoteView) convertView.findViewById(R.id.vote_button);
            voteView.setStatus(mTeacherInforesult.getVoted());
            // 判断投票按钮是否隐藏
            if (1 == activityStatus) {
                if (mTeacherInforesult.getVoted() == 0) {
                    voteView.setVisibility(View.INVISIBLE);
                } else {
                    voteView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mVoteTotal == 2 && mTeacherInforesult.getVoted() == 0) {
                    voteView.setVisibility(View.INVISIBLE);
                } else {
                    voteView.setVisibility(View.VISIBLE);
                }
            }
            // A voted value of 0 asks to confirm a vote; 1 asks to confirm withdrawal, but only
            // while activityStatus is not 1. Any other case does nothing. Listeners are paired
            // with the button texts in order, so in the withdrawal dialog the first button, "是的",
            // runs AbolishOnClickListener.
            voteView.setOnClickListener(new View.OnClickListener() {// 投票按钮点击
                        @Override
                        public void onClick(View v) {
                            TeacherDetailInfo detailInfo = getItem(position);
                            // 投票
                            if (detailInfo.getVoted() == 0) {
                                Utils.showButtonDialog(TeacherCompetitionActivity.this, "确定投票吗?", "取消", "确定",
                                        new CancelOnClickListener(), new ConfirmOnClickListener(detailInfo.getTeacher()));

                                // 取消投票
                            } else if (1 == detailInfo.getVoted() && activityStatus != 1) {
                                Utils.showButtonDialog(TeacherCompetitionActivity.this, "确认取消投票吗？", "是的", "不，考虑一下",
                                        new AbolishOnClickListener(detailInfo.getTeacher()),
                                        new CancelOnClickListener());
                            }
                        }
                    });
            // This tag is what onItemClick reads to open the detail screen.
            convertView.setTag(info.getId());
            Log.d(TAG, "投票id" + info.getId());
            return convertView;
        }

    }

    private class TeacherActivityTaskListener implements TaskListener<TeacherActiveAllResult> {
        @Override
        public void onTaskStart(TaskListener<TeacherActiveAllResult> listener) {
        }

        // 下拉刷新任务完成
        @Override
        public void onTaskComplete(TaskListener<TeacherActiveAllResult> listener, TeacherActiveAllResult result,
                Exception e) {
            // The refresh is ended before the outcome is examined, so the spinner stops on the
            // error path as well as on success.
            mPullToRefreshGridView.onRefreshCompleteFixed();
            // Any exception other than AbException, and any load that brings no result, is shown
            // as the network error screen. Otherwise the result checks follow.
            if (isNetError(e) || result == null) {
                mErrorView.setVisibility(View.VISIBLE);
                mPullToRefreshGridView.setVisibility(View.GONE);
                mNoView.setVisibility(View.GONE);
            } else if (result.isSuccess()) {
                mErrorView.setVisibility(View.GONE);
                mNoView.setVisibility(View.GONE);
                mPullToRefreshGridView.setVisibility(View.VISIBLE);
                if (result.user != null) {
                    // Set before rendView, so the getView calls triggered by notifyDataSetChanged
                    // already see the new vote count.
                    mVoteTotal = result.user.getVoteNum();
                }
                rendView(result);
            } else {
                // A result that fails isSuccess is passed to CommenExceptionTools with its state,
                // and the visible views are left unchanged.
                CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "");
            }
        }

        public boolean isNetError(Exception e) {
            return (e != null) && !(e instanceof AbException);
        }
    }

    /**
     * Used by the no-permission dialogs: it closes the shared dialog first, then leaves the
     * activity.
     */
    private class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            finish();
        }
    }

    // 投票
    private void excuteVote(TeacherInfo info) {
        // Sends only the teacher's id; VoteTaskListener handles progress, messages and the reload.
        VoteTask.VoteTaskParam param = new VoteTask.VoteTaskParam();
        param.id = info.getId();
        VoteTask task = new VoteTask(new VoteTaskListener(), VoteResult.class, param);
        task.execute();
    }

    // 刷新数据
    private void refreshData() {
        firstLoad();
    }

    private class VoteTaskListener implements TaskListener<VoteResult> {

        /**
         * Each task gets its own listener, so this progress dialog, shown on start, is the one
         * dismissed on completion.
         */
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<VoteResult> listener) {
            mDialog = UIUtils.showDialog(TeacherCompetitionActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<VoteResult> listener, VoteResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            // The exception is reported first. The list is reloaded only when a result arrives and
            // passes isSuccess, and then after every status branch, including the no-permission
            // dialog.
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                if (200 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherCompetitionActivity.this, "投票成功");
                } else if (404 == result.status || 403 == result.status) {
                    Utils.showSingleButtonDialog(TeacherCompetitionActivity.this, "您没有权限参与本次评选", "确定",
                            new BackOnClickListener());
                    Utils.dialog.setCancelable(false);
                } else if (40301 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherCompetitionActivity.this, "活动尚未开始");
                } else {
                    UIUtils.showShortToastInCenter(TeacherCompetitionActivity.this, "投票失败，请重试");
                }
                refreshData();
            }
        }

    }

    /**
     * Closes the confirm dialog before starting the withdrawal request; with no teacher, it only
     * closes.
     */
    private class AbolishOnClickListener implements View.OnClickListener {
        private TeacherInfo info;

        public AbolishOnClickListener(TeacherInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            if (info != null) {
                excuteCancelVote(info);
            }
        }
    }

    /**
     * Same order as AbolishOnClickListener, but it starts a vote instead of a withdrawal.
     */
    private class ConfirmOnClickListener implements View.OnClickListener {
        private TeacherInfo info;

        public ConfirmOnClickListener(TeacherInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            if (info != null) {
                excuteVote(info);
            }

        }
    }

    /**
     * Used for the dismiss-only button of both confirm dialogs.
     */
    private class CancelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);

        }
    }

    // 取消投票
    private void excuteCancelVote(TeacherInfo info) {
        // Mirrors excuteVote with CancelVoteTask, sending the teacher's id.
        CancelVoteTask.CancelVoteTaskParam param = new CancelVoteTask.CancelVoteTaskParam();
        param.id = info.getId();
        CancelVoteTask task = new CancelVoteTask(new CancelVoteTaskListener(), CancelVoteResult.class, param);
        task.execute();
    }

    /**
     * Same flow as VoteTaskListener; it differs only in its success and failure texts.
     */
    private class CancelVoteTaskListener implements TaskListener<CancelVoteResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<CancelVoteResult> listener) {
            mDialog = UIUtils.showDialog(TeacherCompetitionActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<CancelVoteResult> listener, CancelVoteResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                if (200 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherCompetitionActivity.this, "取消投票成功");
                } else if (404 == result.status || 403 == result.status) {
                    Utils.showSingleButtonDialog(TeacherCompetitionActivity.this, "您没有权限参与本次评选", "确定",
                            new BackOnClickListener());
                    Utils.dialog.setCancelable(false);
                } else if (40301 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherCompetitionActivity.this, "活动尚未开始");
                } else {
                    UIUtils.showShortToastInCenter(TeacherCompetitionActivity.this, "取消投票失败，请重试");
                }
                refreshData();
            }
        }

    }

    /**
     * Only the error view is registered with this listener. Clicking it hides the error view and
     * shows the grid before firstLoad, so the refresh header is visible during the retry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.error_net_request:
            mErrorView.setVisibility(View.GONE);
            mPullToRefreshGridView.setVisibility(View.VISIBLE);
            firstLoad();
            break;
        }
    }

    /**
     * Calls loadActiveInfo directly, so a broadcast reload runs without the refresh animation that
     * refreshData shows.
     */
    private class TeacherBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "接收到广播");
            loadActiveInfo();
        }
    }

    /**
     * Passes the id taken from the cell's tag under the extra key "teacherId".
     */
    private void gotoTeacherDetailActivity(String id) {
        Intent intent = new Intent(this, TeacherDetailActivity.class);
        intent.putExtra("teacherId", id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

}
