/*
 * Loads one teacher's profile and vote state by the id passed in the launching intent, shows it,
 * and lets the user vote for the teacher or withdraw a vote. Each load goes through initData and
 * TeacherDetailTaskListener, which either swaps in the retry view or hands the response to
 * rendView. rendView fills the views and stores info, teacherVote and activityIsEnd, which the
 * vote button's click listener reads later. A confirmed vote or withdrawal runs VoteTask or
 * CancelVoteTask, whose listeners report the outcome, broadcast the "com.elmezo.rompnroll.active"
 * action on success and reload the page through refreshData.
 */
package com.elmezo.rompnroll.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.active.bean.CancelVoteResult;
import com.elmezo.rompnroll.active.bean.TeacherDetailInfo;
import com.elmezo.rompnroll.active.bean.TeacherDetailResult;
import com.elmezo.rompnroll.active.bean.TeacherInfo;
import com.elmezo.rompnroll.active.bean.TeacherMeta;
import com.elmezo.rompnroll.active.bean.VoteResult;
import com.elmezo.rompnroll.active.view.VoteView;
import com.elmezo.rompnroll.task.CancelVoteTask;
import com.elmezo.rompnroll.task.TeacherDetailTask;
import com.elmezo.rompnroll.task.VoteTask;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.Utils;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTeacherImageView;
    private TextView mTeacherNameView;
    private TextView mTeacherChinessNameView;
    private TextView mTeacherDescView;
    private ImageView mTeacherCerView;
    private VoteView mVoteButton;
    private TextView mVoteNumView;
    private View mErrorView;
    private View mRootView;
    private String mId;
    /**
     * Starts at 0 and is changed only when a detail response carries meta. A response without meta
     * keeps the value from the previous load; the value 1 locks the vote button.
     */
    int activityIsEnd = 0;
    /**
     * Set by each rendView call and read by ConfirmOnClickListener when it is clicked, so a later
     * reload changes which teacher record a confirmed vote uses.
     */
    private TeacherInfo info;
    /**
     * Copied from the response's voted value. 0 makes the button offer a vote, and 1 offers a
     * withdrawal while the activity is still running.
     */
    private int teacherVote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        initIntent();
        initTitle();
        initView();
        initData();
    }

    private void initIntent() {
        // getStringExtra returns null when the extra is absent, and that null is sent unchanged as
        // the request id.
        mId = getIntent().getStringExtra("teacherId");
    }

    private void initTitle() {
        setTitle("教师详情");
    }

    private void initView() {
        mRootView = bindView(R.id.root_view);
        mErrorView = bindView(R.id.error_net_request);
        mErrorView.setOnClickListener(this);
        mTeacherImageView = (ImageView) bindView(R.id.teacher_image);
        mTeacherNameView = (TextView) bindView(R.id.teacher_name);
        mTeacherChinessNameView = (TextView) bindView(R.id.teacher_chinese_name);
        mTeacherDescView = (TextView) bindView(R.id.teacher_desc);
        mTeacherCerView = (ImageView) bindView(R.id.teacher_certification);
        mVoteNumView = (TextView) bindView(R.id.vote_num);
        mVoteButton = (VoteView) bindView(R.id.vote_button);
    }

    /**
     * First load, retry and post-vote refresh all use this path, and each call builds a new param
     * object and listener.
     */
    private void initData() {
        TeacherDetailTask.TeacherDetailTaskParam param = new TeacherDetailTask.TeacherDetailTaskParam();
        param.id = mId;
        TeacherDetailTask task = new TeacherDetailTask(new TeacherDetailTaskListener(), TeacherDetailResult.class, param);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the retry view repeats the whole detail request.
            case R.id.error_net_request:
                initData();
                break;
        }
    }

    private class TeacherDetailTaskListener implements TaskListener<TeacherDetailResult> {

        /**
         * Holds the progress dialog opened in onTaskStart. Because each listener has its own
         * field, overlapping requests never dismiss each other's dialogs.
         */
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<TeacherDetailResult> listener) {
            mDialog = UIUtils.showDialog(TeacherDetailActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<TeacherDetailResult> listener, TeacherDetailResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            // Any non-null exception that is not an AbException counts as a network failure and
            // swaps in the retry view, as does an AbException, which brings no result.
            if (isNetError(e) || null == result) {
                mRootView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            } else if (null == e) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // A status of 200 with null data renders nothing. Statuses other than 200,
                        // 404 and 40401 are also ignored.
                        if (200 == result.getStatus() && result.getData() != null) {
                            rendView(result);
                        } else if (404 == result.getStatus() || 40401 == result.getStatus()) {
                            Utils.showSingleButtonDialog(TeacherDetailActivity.this, "您没有权限参与本次评选", "确定", new BackOnClickListener());
                            // Makes the shared Utils.dialog non-cancelable, so
                            // BackOnClickListener, which returns to MainActivity, is the way out.
                            Utils.dialog.setCancelable(false);
                        }
                    } else {
                        CommenExceptionTools.dealException(getApplication(), result.getmState(), "");
                    }
                }
            }
        }

        /**
         * For example, e == null gives false, and an IOException gives true.
         */
        public boolean isNetError(Exception e) {
            return (null != e && !(e instanceof AbException));
        }
    }


    private void rendView(TeacherDetailResult result) {
        TeacherDetailInfo data = result.getData();
        info = data.getTeacher();
        mRootView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        String teacherUrl = info.getAvatarUrl();
        String englishName = info.getName();
        String chineseName = info.getChineseName();
        String desc = info.getDesc();
        String cerUrl = info.getCertUrl();
        String voteNum = data.getTotal();
        // An empty or null URL hides the image view instead of showing the placeholder. A URL that
        // fails to load falls back to default_news.
        if (!TextUtils.isEmpty(teacherUrl)) {
            mTeacherImageView.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(teacherUrl).placeholder(R.drawable.default_news)
                    .error(R.drawable.default_news).into(mTeacherImageView);
        } else {
            mTeacherImageView.setVisibility(View.GONE);
        }
        isShowView(mTeacherNameView, null, englishName, null);
        isShowView(mTeacherChinessNameView, "中文名", chineseName, null);
        isShowView(mTeacherDescView, null, desc, null);
        if (!TextUtils.isEmpty(cerUrl)) {
            mTeacherCerView.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(cerUrl).placeholder(R.drawable.default_news)
                    .error(R.drawable.default_news).into(mTeacherCerView);
        } else {
            mTeacherCerView.setVisibility(View.GONE);
        }
        TeacherMeta meta = result.getMeta();
        if (meta != null) {
            // A null meta leaves activityIsEnd untouched.
            activityIsEnd = meta.getActivity_is_end();
        }

        isShowView(mVoteNumView, "当前票数：", voteNum, "票");
        // The response must include a user object, because getVoteNum is called on it directly.
        int userVoteNums = result.getUser().getVoteNum();
        teacherVote = data.getVoted();
        mVoteButton.setStatus(teacherVote);
        // After the activity ends, the button is INVISIBLE (it keeps its space) for teachers this
        // user did not vote for. It stays visible, showing the recorded status, for the teacher
        // voted for.
        if (1 == activityIsEnd) {
            if (teacherVote == 0) {
                mVoteButton.setVisibility(View.INVISIBLE);
            } else {
                mVoteButton.setVisibility(View.VISIBLE);
            }
        } else if (userVoteNums >= 2 && teacherVote == 0) {
            mVoteButton.setVisibility(View.GONE);
        } else {
            mVoteButton.setVisibility(View.VISIBLE);
        }
        mVoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // teacherVote is read when the button is clicked, not when the listener is set.
                // When the vote is 1 after the activity has ended, or for any other value, a click
                // does nothing.
                if (teacherVote == 0) {
                    Utils.showButtonDialog(TeacherDetailActivity.this, "确定投票吗?", "取消",
                            "确定", new CancelOnClickListener(), new ConfirmOnClickListener());
                } else if (teacherVote == 1&& activityIsEnd != 1) {
                    Utils.showButtonDialog(TeacherDetailActivity.this, "确认取消投票吗？", "是的", "不，考虑一下",
                            new AbolishOnClickListener(info), new CancelOnClickListener());
                }
            }
        });
        mRootView.setVisibility(View.VISIBLE);
    }

    private class CancelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
        }
    }

    private class ConfirmOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            // Uses the activity's info field as it stands at click time.
            if (info != null) excuteVote(info.getId());
        }
    }

    private class AbolishOnClickListener implements View.OnClickListener {
        /**
         * Shadows the activity's info field and keeps the record captured when the withdrawal
         * dialog was built.
         */
        private TeacherInfo info;

        public AbolishOnClickListener(TeacherInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            // The withdrawal request sends only this record's id.
            if (info != null) excuteCancelVote(info);
        }
    }

    private void excuteCancelVote(TeacherInfo info) {
        CancelVoteTask.CancelVoteTaskParam param = new CancelVoteTask.CancelVoteTaskParam();
        param.id = info.getId();
        CancelVoteTask task = new CancelVoteTask(new CancelVoteTaskListener(), CancelVoteResult.class, param);
        task.execute();
    }

    private void excuteVote(String id) {
        VoteTask.VoteTaskParam param = new VoteTask.VoteTaskParam();
        param.id = id;
        VoteTask task = new VoteTask(new VoteTaskListener(), VoteResult.class, param);
        task.execute();
    }

    private class VoteTaskListener implements TaskListener<VoteResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<VoteResult> listener) {
            mDialog = UIUtils.showDialog(TeacherDetailActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<VoteResult> listener, VoteResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                // Toasts and the broadcast are triggered only when isSuccess() holds. A non-null
                // failed result goes to CommenExceptionTools instead.
                if (200 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherDetailActivity.this, "投票成功");
                    // Implicit broadcast by action string, so any registered receiver for that
                    // action can update its own vote display.
                    Intent intent = new Intent("com.elmezo.rompnroll.active");
                    sendBroadcast(intent);
                } else if (404 == result.status) {
                    Utils.showSingleButtonDialog(TeacherDetailActivity.this, "您没有权限参与本次评选", "确定", new BackOnClickListener());
                    Utils.dialog.setCancelable(false);
                } else if (40301 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherDetailActivity.this, "活动尚未开始");
                } else {
                    UIUtils.showShortToastInCenter(TeacherDetailActivity.this, "投票失败，请重试");
                }
            } else if (result != null) {
                CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "");
            }
            // Runs after every completion, including a null result or an exception, so the button
            // and count are re-read from the server.
            refreshData();
        }
    }

    private class CancelVoteTaskListener implements TaskListener<CancelVoteResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<CancelVoteResult> listener) {
            mDialog = UIUtils.showDialog(TeacherDetailActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<CancelVoteResult> listener, CancelVoteResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                if (200 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherDetailActivity.this, "取消投票成功");
                    Intent intent = new Intent("com.elmezo.rompnroll.active");
                    sendBroadcast(intent);
                } else if (404 == result.status || 403 == result.status) {
                    Utils.showSingleButtonDialog(TeacherDetailActivity.this, "您没有权限参与本次评选", "确定", new BackOnClickListener());
                    Utils.dialog.setCancelable(false);
                } else if (40301 == result.status) {
                    UIUtils.showShortToastInCenter(TeacherDetailActivity.this, "活动尚未开始");
                } else {
                    UIUtils.showShortToastInCenter(TeacherDetailActivity.this, "取消投票失败，请重试");
                }
                // Inside the success branch, so a failed or null cancel response leaves the page
                // unrefreshed.
                refreshData();
            }
        }
    }


    private void refreshData() {
        initData();
    }

    private class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            Intent intent = new Intent(TeacherDetailActivity.this, MainActivity.class);
            // Index 1 is passed to MainActivity as the "index" extra.
            intent.putExtra("index", 1);
            startActivity(intent);
        }
    }

    /**
     * Hides the view when text is null or empty; otherwise shows it with the optional affixes. For
     * example, prefix "当前票数：", text "12" and suffix "票" give "当前票数：12票".
     */
    private void isShowView(TextView view, String prefixStr, String text, String suffixStr) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // A null prefix or suffix counts as empty and is skipped, so callers pass null for no
            // affix.
            if (!TextUtils.isEmpty(prefixStr)) {
                text = prefixStr + text;
            }
            if (!TextUtils.isEmpty(suffixStr)) {
                text = text + suffixStr;
            }
            view.setText(text);
        }
    }

}
