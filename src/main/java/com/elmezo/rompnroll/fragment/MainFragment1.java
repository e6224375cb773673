/*
 * Shows three activity banners (baby competition, teacher competition and free audition) and
 * decides what a tap on each one does. When the view is created, the baby and teacher tasks are
 * each fetched once, and their first responses only load banner images. A tap on a competition
 * banner needs a login, and then an identity check. Only a VVIP result from that check starts the
 * same fetch again, and this time the response opens the competition screen, a web page, a dialog
 * or a toast. The isFirstLoad and isBabyFirstLoad flags tell each task's listener which of the two
 * roles a given response plays.
 */
package com.elmezo.rompnroll.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.active.ApplyForAuditionActivity;
import com.elmezo.rompnroll.active.BabyCompetitionActivity;
import com.elmezo.rompnroll.active.TeacherCompetitionActivity;
import com.elmezo.rompnroll.active.bean.TeacherActiveInfo;
import com.elmezo.rompnroll.active.bean.TeacherActiveResult;
import com.elmezo.rompnroll.active.bean.TeacherMeta;
import com.elmezo.rompnroll.listener.CheckIndentityTaskListener;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.task.BabyActiveTask;
import com.elmezo.rompnroll.task.TeacherActivityTask;
import com.elmezo.rompnroll.util.CheckIdentityUtil;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.Utils;
import com.elmezo.rompnroll.web.WebActivity;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * Both the fragment and its listeners read and write the shared flags and views, so all callbacks
 * are expected to arrive on the UI thread.
 */
public class MainFragment1 extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MainFragment1";

    /**
     * These tags tell the identity callback which action asked for the check: BABE and TEACHER
     * come from banner taps, FREE comes from showFreeListen.
     */
    private static final int BABE = 0;
    private static final int TEACHER = 1;
    private static final int FREE = 2;

    private ImageView mBabeView;
    private ImageView mTeacherView;
    private ImageView mFreeView;

    /**
     * While a flag is true, the next matching response is treated as the banner load. A 200, 40401
     * or 404 response clears it. If a response fails, with an exception or isSuccess false, the
     * flag stays true, so the next click-driven load only refreshes the banner and does not
     * navigate.
     */
    private boolean isFirstLoad = true;
    private boolean isBabyFirstLoad = true;
    private TeacherActiveResult mTeacherActiveAllResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The layout is inflated with the application context and no parent, so the container's
        // layout params are not applied.
        rootView = View.inflate(getApplicationContext(), R.layout.fragment_active, null);
        // The flags are reset here because the fragment instance can outlive its view, and the
        // first responses after a new view must go to the new ImageViews.
        isFirstLoad = true;
        isBabyFirstLoad = true;
        initView();
        // The two fetches run independently and may finish in either order, since each has its own
        // listener and its own flag.
        loadBabyData();
        loadTeacherData();

        return rootView;
    }

    private void initView() {
        mBabeView = (ImageView) bindView(R.id.babe_competition);
        mTeacherView = (ImageView) bindView(R.id.teacher_competition);
        mFreeView = (ImageView) bindView(R.id.free_listen);
        // Called before the click listeners are set. For a logged-in user, the free banner's final
        // visibility arrives later, from the asynchronous identity callback.
        showFreeListen();
        mBabeView.setOnClickListener(this);
        mTeacherView.setOnClickListener(this);
        mFreeView.setOnClickListener(this);
    }

    /**
     * 载入老师的数据
     */
    private void loadTeacherData() {
        // Each load makes a new listener, and that listener's own progress dialog field covers
        // only this request.
        TeacherActivityTask ta = new TeacherActivityTask(new TeacherCompetitionTaskListener(), TeacherActiveResult.class);
        ta.execute();
    }

    /**
     * 载入宝贝的数据
     */
    private void loadBabyData() {
        // The baby task also parses into TeacherActiveResult, so both listeners read the same
        // status, activity and meta fields.
        BabyActiveTask ta = new BabyActiveTask(new BabyCompetitionTaskListener(), TeacherActiveResult.class);
        ta.execute();
    }

    /**
     * 打开WebViewActivity
     *
     * @param url
     */
    private void gotoWebViewActivity(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // WebActivity is given its page title and URL through the "title" and "web_url" extras.
        intent.putExtra("title", "明星宝贝评选");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    private void gotoBabyCompetitionActivity(TeacherActiveResult result) {
        Intent intent = new Intent(getActivity(), BabyCompetitionActivity.class);
        // The whole result is passed as an extra, so TeacherActiveResult has to be Serializable or
        // Parcelable for this putExtra to compile.
        intent.putExtra("TeacherActiveResult", result);
        startActivity(intent);
    }


    /**
     * 是否显示试听活动
     */
    private void showFreeListen() {
        // A logged-out user always sees the free-listen banner. For a logged-in user, the identity
        // check hides it at VIP or VVIP level.
        if (!SettingsManager.getInstance().isLogin()) {//未登陆

            mFreeView.setVisibility(View.VISIBLE);

        } else {
            CheckUserIndentityTaskListener cit = new CheckUserIndentityTaskListener(getActivity(), FREE);
            CheckIdentityUtil.checkIdentity(cit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.babe_competition:
                // A logged-in tap does not navigate directly. The identity check's dealVvip starts
                // a new load, and because the flag is already false by then, that response
                // navigates.
                if (SettingsManager.getInstance().isLogin()) {
                    CheckUserIndentityTaskListener cit = new CheckUserIndentityTaskListener(getActivity(), BABE);
                    CheckIdentityUtil.checkIdentity(cit);
                } else {
                    gotoLoginActivity();
                }
                break;

            case R.id.teacher_competition:
                if (SettingsManager.getInstance().isLogin()) {
                    CheckUserIndentityTaskListener cit = new CheckUserIndentityTaskListener(getActivity(), TEACHER);
                    CheckIdentityUtil.checkIdentity(cit);
                } else {
                    gotoLoginActivity();
                }
                break;
            // The audition screen opens without a login or identity check.
            case R.id.free_listen:
                gotoApplyForAuditionActivity();
                break;
        }
    }

    private void gotoApplyForAuditionActivity() {
        Intent intent = new Intent(getActivity(), ApplyForAuditionActivity.class);
        startActivity(intent);
    }

    private void gotoTeacherCompetitionActivity() {
        Intent intent = new Intent(getActivity(), TeacherCompetitionActivity.class);
        startActivity(intent);
    }

    private void gotoLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private class ConfrimOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Utils.dialog is a static dialog shared by every showSingleButtonDialog call, so this
            // dismisses whichever one was shown last.
            UIUtils.dismissDialog(Utils.dialog);
        }
    }

    private class CheckUserIndentityTaskListener extends CheckIndentityTaskListener {
        private int tag;

        /**
         * The tag is fixed per instance, so one identity check answers exactly one caller.
         */
        public CheckUserIndentityTaskListener(FragmentActivity activity, int tag) {
            super(activity);
            this.tag = tag;
        }

        /**
         * Ordinary users keep the free banner, and a competition tap gets only the VIP-required
         * notice.
         */
        @Override
        protected void dealOrdinaryUser() {//普通用户

            if (tag == FREE) {
                mFreeView.setVisibility(View.VISIBLE);
            }
            if (tag == BABE || tag == TEACHER) {

                String message = "只有VIP会员才可以参加活动哦";
                String confirm = "我知道了";
                Utils.showSingleButtonDialog(getActivity(), message, confirm, new ConfrimOnClickListener());
            }
        }

        @Override
        protected void dealWaitAudit() {
            if (tag == FREE) {
                mFreeView.setVisibility(View.VISIBLE);
            }
            if (tag == BABE || tag == TEACHER) {

                String message = "只有VIP会员才可以参加活动哦";
                String confirm = "我知道了";
                Utils.showSingleButtonDialog(getActivity(), message, confirm, new ConfrimOnClickListener());
            }
        }

        /**
         * A VIP loses the free banner but still gets the same notice for competitions; only
         * dealVvip reaches the competition data.
         */
        @Override
        protected void dealVip() {
            if (tag == FREE) {
                mFreeView.setVisibility(View.GONE);
            }
            if (tag == BABE || tag == TEACHER) {
                String message = "只有VIP会员才可以参加活动哦";
                String confirm = "我知道了";
                Utils.showSingleButtonDialog(getActivity(), message, confirm, new ConfrimOnClickListener());
            }
        }

        @Override
        protected void dealVvip() {
            if (tag == FREE) {
                mFreeView.setVisibility(View.GONE);
            }
            // Reloading here, and not opening a screen directly, lets the listener pick the
            // destination from the fresh server status.
            if (tag == BABE) {
                //宝贝评选界面
                loadBabyData();
            }
            if (tag == TEACHER) {
                //老师评选界面
                Log.d(TAG, "点击了");
                loadTeacherData();
            }
        }
    }

    /**
     * 老师的选项回调
     */
    private class TeacherConfirmOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            isFirstLoad = true;
            loadTeacherData();
        }
    }

    /**
     * 宝贝的选项回调
     */
    private class BabyConfirmOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UIUtils.dismissDialog(Utils.dialog);
            isBabyFirstLoad = true;
            loadBabyData();
        }
    }

    private class BabyCompetitionTaskListener implements TaskListener<TeacherActiveResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener listener) {
            // The dialog is kept in a field so that onTaskComplete dismisses the same instance
            // this start showed.
            mDialog = UIUtils.showDialog(getActivity());
        }

        @Override
        public void onTaskComplete(TaskListener listener, TeacherActiveResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            // The exception is passed on before the null checks; the branches below run only when
            // e is null and a result exists.
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            Log.d(TAG, "是不是" + isBabyFirstLoad);
            if (e == null && result != null) {
                if (result.isSuccess()) {
                    // Within a successful result, 200, 40401 and 404 are handled. Any other status
                    // changes nothing, so the flag keeps its value.
                    if (200 == result.status) {

                        if (isBabyFirstLoad) {
                            isBabyFirstLoad = false;

                            TeacherActiveInfo info = result.activity;
                            String imageURL = info.getImage_url();
                            // An empty image URL leaves whatever drawable the layout already gives
                            // the banner; Picasso's placeholder and error images apply only when a
                            // URL is loaded.
                            if (!TextUtils.isEmpty(imageURL)) {
                                Picasso
                                        .with(getApplicationContext())
                                        .load(imageURL)
                                        .placeholder(R.drawable.ic_a_baby_active)
                                        .error(R.drawable.ic_a_baby_active)
                                        .into(mBabeView);
                            }
                        } else {
                            // An activity status of 10 means the activity has ended; this dialog's
                            // confirm button reloads the banner.
                            if (10 == result.activity.getStatus()) {
                                Utils.showSingleButtonDialog(getActivity(), "活动已经结束了哦~去看看其他活动吧~", "确定", new BabyConfirmOnClickListener());
                            } else {
                                TeacherMeta meta = result.meta;
                                int submite = meta.getSubmitted();
                                String jumpURL = meta.getBaby_selection_share();
                                // 分享链接为空时不跳转网页
                                boolean hasShareUrl = !TextUtils.isEmpty(jumpURL);
                                String access_token = SettingsManager.getInstance().getToken();
                                jumpURL = jumpURL + "?access_token=" + access_token;
                                // A web page opens only when submitted equals 1 and a share link
                                // exists; any other case goes to BabyCompetitionActivity with the
                                // full result.
                                if (1 == submite && hasShareUrl) {

                                    gotoWebViewActivity(jumpURL);
                                } else {
                                    gotoBabyCompetitionActivity(result);
                                }
                            }
                        }
                    } else if (40401 == result.status) {
                        // On 40401 the first response does nothing, while a click-driven one still
                        // opens the baby competition screen with this result.
                        if (isBabyFirstLoad) {
                            isBabyFirstLoad = false;
                        } else {
                            gotoBabyCompetitionActivity(result);
                        }


                    } else if (404 == result.status) {
                        //活动未开启
                        if (isBabyFirstLoad) {
                            isBabyFirstLoad = false;
                        } else {
                            UIUtils.showShortToastInCenter(getApplicationContext(), "活动未开启");
                        }
                    }
                } else {
                    // A result that is not successful passes its state code on for generic
                    // handling, and neither flag changes.
                    String code = result.getmState();
                    CommenExceptionTools.dealException(getApplicationContext(), code, "");
                }
            }
        }
    }

    /**
     * Follows the same flag and status rules as the baby listener, but navigation never uses a
     * share link and does not pass the result to the next screen.
     */
    private class TeacherCompetitionTaskListener implements TaskListener<TeacherActiveResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener listener) {
            mDialog = UIUtils.showDialog(getActivity());
        }

        @Override
        public void onTaskComplete(TaskListener listener, TeacherActiveResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            Log.d(TAG, "是不是" + isFirstLoad);
            if (e == null && result != null) {
                if (result.isSuccess()) {
                    if (200 == result.status) {

                        if (isFirstLoad) {
                            isFirstLoad = false;

                            TeacherActiveInfo info = result.activity;
                            String imageURL = info.getImage_url();
                            if (!TextUtils.isEmpty(imageURL)) {
                                Picasso
                                        .with(getApplicationContext())
                                        .load(imageURL)
                                        .placeholder(R.drawable.ic_a_teacher_active)
                                        .error(R.drawable.ic_a_teacher_active)
                                        .into(mTeacherView);
                            }
                        } else {
                            // The ended-activity dialog uses TeacherConfirmOnClickListener, which
                            // resets isFirstLoad rather than the baby flag.
                            if (10 == result.activity.getStatus()) {
                                Utils.showSingleButtonDialog(getActivity(), "活动已经结束了哦~去看看其他活动吧~", "确定", new TeacherConfirmOnClickListener());
                            } else {
                                gotoTeacherCompetitionActivity();
                            }
                        }

                    } else if (40401 == result.status) {
                        // On a click-driven load, 40401 opens the teacher competition screen just
                        // as 200 does.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                        } else {
                            gotoTeacherCompetitionActivity();
                        }

                    } else if (404 == result.status) {
                        //活动未开启
                        if (isFirstLoad) {
                            isFirstLoad = false;
                        } else {
                            UIUtils.showShortToastInCenter(getApplicationContext(), "活动未开启");
                        }
                    }
                } else {
                    // The teacher task's failure codes take the same generic exception path as the
                    // baby task's.
                    String code = result.getmState();
                    CommenExceptionTools.dealException(getApplicationContext(), code, "");
                }
            }
        }
    }


}
