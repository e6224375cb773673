/*
 * Launch screen that asks for storage and phone-state permissions, then installs the crash catcher
 * and runs the activation task, whose client id goes into SettingsManager. When a token is stored
 * and the push id has not yet been sent, it also registers the push id and marks it sent on
 * success. One Handler drives the 3-second welcome wait: onStop cancels it, and onRestart posts it
 * again while the welcome view still shows. After the wait, the first launch reveals a three-page
 * guide pager whose last page leads to MainActivity, and later launches go straight to
 * MainActivity.
 */
package com.elmezo.rompnroll;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.CatchCrash;
import com.tencent.smtt.sdk.TbsDownloader;
import com.elmezo.rompnroll.active.ApplyForAuditionActivity;
import com.elmezo.rompnroll.courselive.CourseLiveActivity;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.modle.netresult.ActiveResult;
import com.elmezo.rompnroll.modle.netresult.RegistPushIdResult;
import com.elmezo.rompnroll.order.SunAwardActivity;
import com.elmezo.rompnroll.parentclub.task.RegistPushIdTask;
import com.elmezo.rompnroll.task.ActiveTask;
import com.elmezo.rompnroll.util.DeviceInfo;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.web.WebActivity;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Used by init's request. doNext reads its results as storage at index 0 and phone state at
     * index 1.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Differs from the storage request code, so each permission result enters only its own branch
     * of doNext.
     */
    private final int READ_PHONE_STATE_REQUEST_CODE = 2;
    private int[] mIds;
    private ViewPager mViewPager;
    private List<View> mViewList;
    private View mWelcomeView;
    private boolean isX5WebViewEnabled = false;
    /**
     * Created during activity construction on the main thread, so the delayed runnable also runs
     * there and may touch views. onStop clears all its pending messages.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
        sendPushId();
        initGuideData();
        initView();
        // Runs after initView so that mWelcomeView and mViewPager are bound before the runnable
        // can use them.
        delay3Second();
        TbsDownloader.needDownload(this, false);
        DeviceInfo.getDeviceInfo(this);
    }

    private void sendPushId() {
        // Returns early when no token is stored or an earlier registration succeeded, so the id is
        // sent at most once while the flag stays true.
        if (!SettingsManager.getInstance().isLogin()||SettingsManager.getInstance().isSendedPush()) return;
        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The result arrives with READ_PHONE_STATE_REQUEST_CODE, and doNext sends the id only
            // if phone state at index 1 is granted.
            ActivityCompat.requestPermissions(
                    SplashActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE_REQUEST_CODE);
        } else {
            executeSendPushId();
        }
    }

    private void executeSendPushId() {
        RegistPushIdTask task = new RegistPushIdTask(new TaskListener<RegistPushIdResult>() {
            @Override
            public void onTaskStart(TaskListener<RegistPushIdResult> registPushIdResultTaskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<RegistPushIdResult> registPushIdResultTaskListener, RegistPushIdResult registPushIdResult, Exception e) {
                // Only a non-null successful result sets the sent flag. Failures and exceptions
                // leave it false, so the next launch tries again.
                if(registPushIdResult!=null&&registPushIdResult.isSuccess()){
                    SettingsManager.getInstance().setPushIdSended(true);
                    Log.d("SplashActivity", "send push id success : "+SettingsManager.getInstance().getPushId());
                }
            }
        }, RegistPushIdResult.class);
        Log.d("device_token", "网络" + SettingsManager.getInstance().getPushId());
        // Sends whatever push id is stored, or "" if none has been saved yet.
        task.setParam(SettingsManager.getInstance().getPushId());
        task.execute();
    }

    private void initGuideData() {
        mIds = new int[]{R.drawable.ic_a_guide_1, R.drawable.ic_a_guide_2, R.drawable.ic_a_guide_3};
        mViewList = new ArrayList<View>();
        // Inflates one page per drawable and keeps it in mViewList, so GuideAdapter hands out the
        // same views. Three drawables give pages 0 to 2.
        for (int i = 0; i < mIds.length; i++) {
            View view = View.inflate(getApplicationContext(), R.layout.guide, null);
            ImageView guideImage = (ImageView) view.findViewById(R.id.guide_image);
            guideImage.setImageDrawable(getResources().getDrawable(mIds[i]));
            mViewList.add(view);
        }
    }

    /**
     * Runs 3000 ms after onCreate, or after a return to this screen if onStop cancelled it before
     * it ran. On first launch it swaps the welcome view for the guide pager; afterwards it goes
     * straight to MainActivity.
     */
    private void delay3Second() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences sp = RompnrollApplication.mINSTANCE.getSharedPreferences();
                // "isfirst" is absent on the first launch and reads as true. Writing false here
                // limits the guide to that launch.
                boolean isFirst = sp.getBoolean("isfirst", true);
                if (isFirst) {
                    mWelcomeView.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    sp.edit().putBoolean("isfirst", false).commit();
                } else {
                    gotoMainActivity();
                }
            }
        }, 3000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The welcome view is still shown only while the wait cancelled in onStop has not run.
        if (mWelcomeView.getVisibility() == View.VISIBLE) {
            delay3Second();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null drops every pending callback and message, which cancels the 3-second wait
        // if it has not yet fired.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void init() {
        // If either permission is missing, both are requested, and the crash catcher and
        // activation wait for doNext.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            CatchCrash.getInstance().init(this);
            active();
        }
    }

    private void active() {
        ActiveTask activeTask = new ActiveTask(new ActiveTaskListener(), ActiveResult.class);
        activeTask.execute();

    }

    /**
     * Stores the client id whenever the task ends without an exception and returns a result,
     * without consulting isSuccess.
     */
    public class ActiveTaskListener implements TaskListener<ActiveResult> {
        @Override
        public void onTaskStart(TaskListener<ActiveResult> taskListener) {
        }

        @Override
        public void onTaskComplete(TaskListener<ActiveResult> taskListener, ActiveResult activeResult, Exception e) {
            if (e == null) {
                Log.d("tag", "激活成功");
                if (activeResult != null) {
                    String cid = activeResult.getCid();
                    SettingsManager.getInstance().setClientId(cid);
                }
            } else {
                Log.d("tag", "失败");
            }

        }
    }

    private void initView() {
        Button toMain = bindView(R.id.toMain);
        Button toLogin = bindView(R.id.toLogin);
        toMain.setOnClickListener(new ClickListener());
        toLogin.setOnClickListener(new ClickListener());

        Button applyAudit = bindView(R.id.applyAudit);
        applyAudit.setOnClickListener(new ClickListener());

        Button sunAward = bindView(R.id.sunAward);
        sunAward.setOnClickListener(new ClickListener());

        Button courseLive = bindView(R.id.courseLive);
        courseLive.setOnClickListener(new ClickListener());

        Button share = bindView(R.id.share);
        share.setOnClickListener(new ClickListener());

        mWelcomeView = bindView(R.id.welcome);
        mViewPager = bindView(R.id.viewpager);
        mViewPager.setAdapter(new GuideAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the page index last reported by onPageScrolled, that is, the leftmost page in
            // view.
            int position = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.position = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle while position is 2, the last of the three guide pages,
                // starts MainActivity, whichever way the user swipes.
                if (position == 2 && state != ViewPager.SCROLL_STATE_IDLE) {
                    Log.d(TAG, "状态" + state);
                    gotoMainActivity();
                }
            }
        });
    }

    private void gotoMainActivity() {
        Intent it = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(it);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // an interrupted permission request delivers no results
        if (grantResults.length < 2) return;
        // Index 0 is WRITE_EXTERNAL_STORAGE and index 1 is READ_PHONE_STATE, matching the order
        // requested in init.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // The crash catcher depends only on the storage grant, independent of the
                // phone-state result.
                LogUtils.info("info", "crash init success");
                CatchCrash.getInstance().init(SplashActivity.this);
            } else {
                LogUtils.info("info", "crash init faild! permission denied");
            }
            if ((grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Activation runs only when phone state access is granted, and so does the push
                // id's sending: the host cancels sendPushId's own request while this one is shown.
                active();
                sendPushId();
                LogUtils.info("info", "cative init success");
            } else {
                LogUtils.info("info", "active faild! permission denied");
            }
        }
        if (requestCode == READ_PHONE_STATE_REQUEST_CODE) {
            // Index 1 here is the phone state permission's result, because both requests list
            // WRITE_EXTERNAL_STORAGE first.
            if ((grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                executeSendPushId();
            } else {
                Log.d("tag", "send pushId faild!");
            }
        }
    }

    /**
     * One listener class serves the six launch buttons, mapping each view id to the screen it
     * opens.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent it = null;
            switch (v.getId()) {
                case R.id.toMain:
                    it = new Intent(SplashActivity.this, MainActivity.class);
                    break;
                case R.id.toLogin:
                    it = new Intent(SplashActivity.this, LoginActivity.class);
                    break;
                case R.id.applyAudit: {
                    it = new Intent(SplashActivity.this, ApplyForAuditionActivity.class);
                    break;
                }
                case R.id.sunAward: {
                    it = new Intent(SplashActivity.this, SunAwardActivity.class);
                    break;
                }
                case R.id.courseLive: {
                    it = new Intent(SplashActivity.this, CourseLiveActivity.class);
                    break;
                }
                case R.id.share: {
                    it = new Intent(SplashActivity.this, WebActivity.class);
                    it.putExtra("title", "明星宝贝评选");
                    // The page address is the current host from HostHelp followed by "/test".
                    it.putExtra("web_url", HostHelp.getHost() + "/test");
                    break;
                }

            }
            startActivity(it);
        }
    }

    /**
     * Serves the prebuilt views from mViewList. Adding and removing the same View objects works
     * because isViewFromObject compares identity.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }


}
