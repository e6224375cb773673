/*
 * Hosts the home screen: three fragments in a FragmentTabHost, switched by a RadioGroup. A checked
 * radio button is mapped to a tab index, that tab is shown and the action bar is set up for it.
 * The launch intent and later intents pick which tab to select. MainFragment2 hands in a
 * CameraTools object, and the camera permission result is sent on to it. onCreate must build the
 * tabs and the group before initIntent, because switchTo uses both.
 */
package com.elmezo.rompnroll;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.fragment.MainFragment0;
import com.elmezo.rompnroll.fragment.MainFragment1;
import com.elmezo.rompnroll.fragment.MainFragment2;
import com.elmezo.rompnroll.task.VersionChecker;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.LogUtils;

import java.util.HashMap;

//首页
public class MainActivity extends BaseActivity implements MainFragment2.ITakePicture {

    private RadioGroup mGroup;
    private FragmentTabHost tabHost;
    /**
     * Maps radio button id to tab index. It is filled in iniTabIds and must match the order in
     * addTabs.
     */
    private HashMap<Integer, Integer> mTabIds = new HashMap<>();
    /**
     * Hides the inherited public TAG within this class.
     */
    private String TAG = "MainActivity";
    /**
     * Set only by showTakePhotoDialog and used when the permission result arrives.
     */
    private CameraTools cameraTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActionBar();
        iniTabIds();
        initTabHost();
        setTabWidget();
        init();
        initIntent();
        VersionChecker.getInstance().check(this, true);

    }

    private void initIntent() {
        // "index" takes precedence, then EXTRA_TARGET_INDEX, then 0. For example, an intent
        // carrying only EXTRA_TARGET_INDEX=2 opens tab 2.
        int index = getIntent().getIntExtra("index", getIntent().getIntExtra(Const.EXTRA_TARGET_INDEX, 0));
        switchTo(index);
    }

    private void initActionBar() {
        findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);

    }

    private void iniTabIds() {
        mTabIds.put(R.id.radio0, 0);
        mTabIds.put(R.id.radio1, 1);
        mTabIds.put(R.id.radio2, 2);
    }

    private void initTabHost() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Fragments are placed in the real_content container.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.real_content);
        addTabs();
    }

    private void addTabs() {
        // The order of addTab sets the tab indices 0, 1 and 2 that mTabIds refers to.
        tabHost.addTab(tabHost.newTabSpec("fragment0").setIndicator("0"), MainFragment0.class, null);
        tabHost.addTab(tabHost.newTabSpec("fragment1").setIndicator("1"), MainFragment1.class, null);
        tabHost.addTab(tabHost.newTabSpec("fragment2").setIndicator("2"), MainFragment2.class, null);
    }

    private void setTabWidget() {
        mGroup = (RadioGroup) findViewById(R.id.group);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId must be one of the three keys. For any other id get returns null, and
                // unboxing it throws.
                int index = mTabIds.get(checkedId);
                tabHost.setCurrentTab(index);
                onTabChanged(checkedId);

            }
        });
    }

    private void onTabChanged(int id) {
        switch (id) {
            case R.id.radio0:
                Log.d(TAG, "radio0");
                fragment0ActionbarInit();
                break;
            case R.id.radio1:
                Log.d(TAG, "radio1");
                fragment1ActionbarInit();
                break;

            case R.id.radio2:
                fragment2ActionbarInit();
                break;
            default:
                break;
        }
    }

    //首页
    private void fragment0ActionbarInit() {
        showActionBar();
        setTitle("悦宝园");
        // Hides the right-hand buttons on the first two tabs.
        getRightViewGroup().setVisibility(View.INVISIBLE);
    }

    private void fragment1ActionbarInit() {
        showActionBar();
        setTitle("热点活动");
        getRightViewGroup().setVisibility(View.INVISIBLE);
    }

    //我的
    private void fragment2ActionbarInit() {
        // The third tab hides the whole bar (GONE), and the first two show it again.
        hideActionBar();
    }


    private void init() {
        setTitle("悦宝园");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CameraTools.MY_PERMISSIONS_REQUEST_CAMARE) {
            // an interrupted request delivers empty result arrays
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // cameraTools was stored by showTakePhotoDialog before the permission was
                // requested.
                cameraTools.takePhoto();
            } else {
                LogUtils.info("info", "init camera! permission denied");
            }
        }
    }

    @Override
    public void showTakePhotoDialog(CameraTools cameraTools) {
        // A null argument is ignored and keeps any earlier CameraTools.
        if (cameraTools != null) {
            this.cameraTools = cameraTools;
            this.cameraTools.showPicChoosedDialog(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jumpTargetTab(intent);
    }

    private void jumpTargetTab(Intent intent) {
        // The precedence here is the reverse of initIntent: EXTRA_TARGET_INDEX first, then
        // "index". The default of -1 means an intent with neither extra leaves the current tab
        // unchanged.
        int index = intent.getIntExtra(Const.EXTRA_TARGET_INDEX, intent.getIntExtra("index", -1));
        if (index >= 0) {
            switchTo(index);
        }
    }

    /**
     * index must be 0, 1 or 2. Checking a radio button fires the listener in setTabWidget, which
     * switches the tab and the action bar.
     */
    private void switchTo(int index) {
        int[] ids = new int[]{R.id.radio0, R.id.radio1, R.id.radio2};
        mGroup.check(ids[index]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
