/*
 * Hosts the parent club news list by placing a ClubNewsFragment into frame_news, and closes itself
 * when the finish broadcast arrives. The receiver is registered in onCreate before anything else
 * is set up and unregistered in onDestroy, so its lifetime matches the activity's.
 */
package com.elmezo.rompnroll.parentclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.home.ClubNewsFragment;

/**
 * 家长俱乐部
 */
public class ParentClubActivity extends BaseActivity {

    /**
     * Closes this screen when the "com.elmezo.rompnroll.parentclub.finish" broadcast is sent.
     */
    private FinishBroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_club);
        // Registered first so that a finish broadcast is heard from creation onwards.
        registerReceiver();
        initTitle();
        initView();
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        setTitle("家长俱乐部");
    }

    /**
     * 初始化View
     */
    private void initView() {
        initFragment();

    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        ClubNewsFragment newsBaseFragment = new ClubNewsFragment();
        // replace keeps a single news fragment in frame_news.
        manager.beginTransaction().replace(R.id.frame_news,newsBaseFragment).commit();

    }

    /***
     * 注册广播
     */
    private void registerReceiver() {

        receiver = new FinishBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.elmezo.rompnroll.parentclub.finish");
        // This calls the Context overload of registerReceiver; the no-argument method of the same
        // name is this class's own wrapper.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before registerReceiver has assigned the
        // field.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    private class FinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored, so any broadcast matching the filter finishes the
            // activity.
            finish();
        }
    }

}
