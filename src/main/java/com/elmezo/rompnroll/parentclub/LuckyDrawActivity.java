/*
 * Hosts the lucky draw screen. The LuckyDrawResult passed in the "luckydraw" extra is forwarded
 * unchanged to a PrizesBaseFragment placed in frame_prize, and an action bar button opens the
 * order list. initIntent has to run before initView because the fragment's arguments are built
 * from mResult.
 */
package com.elmezo.rompnroll.parentclub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawResult;

/**
 * 抽奖Activity
 */
public class LuckyDrawActivity extends BaseActivity {

    /**
     * May be null if the caller left out the extra; it is passed on to the fragment as it is.
     */
    private LuckyDrawResult mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw);
        initTitle();
        initIntent();
        initView();
        initData();
    }

    /**
     * 获取intent
     */
    private void initIntent() {
        mResult = getIntent().getParcelableExtra("luckydraw");
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化title
     */
    private void initTitle() {
        setTitle("我要抽奖");
        // Any action bar click opens OrderActivity, because the action name is not checked.
        addActionBarButton("luckydraw",0,R.string.my_order);
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String action, int viewType) {
                gotoMyOrderActivity();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        initFragment();

    }

    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        PrizesBaseFragment prizesBaseFragment = new PrizesBaseFragment();
        Bundle bundle = new Bundle();
        // Uses the same "luckydraw" key the activity itself read, so the fragment receives exactly
        // what this screen was given.
        bundle.putParcelable("luckydraw", mResult);
        prizesBaseFragment.setArguments(bundle);
        // replace rather than add leaves a single prize fragment in the container each time this
        // runs.
        manager.beginTransaction().replace(R.id.frame_prize, prizesBaseFragment).commit();
    }

    private void gotoMyOrderActivity() {
        Intent intent = new Intent(this,OrderActivity.class);
        startActivity(intent);
    }


}
