/*
 * Full-screen explanation page for the referral award. It closes three ways: the action-bar
 * button, a tap on full_view, or the back key. Every exit plays the zoom_exit animation, which
 * pairs with the zoom_enter that RecommendAwardActivity uses when opening it.
 */
package com.elmezo.rompnroll.recommend;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.R;

public class FullActivity extends BaseActivity implements View.OnTouchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        setTitle("推荐有奖");
        init();
        initView();

    }

    private void init() {
        // The button is tagged "explain" and labelled with the explain string; the click handler
        // ignores tag and index and always closes the page.
        addActionBarButton("explain",0,R.string.explain,1);
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String tag, int index) {
                finish();
                // Must come right after finish to apply to this close; 0 leaves the screen
                // underneath without an entering animation.
                overridePendingTransition(0,R.anim.zoom_exit);
            }
        });

    }

    private void initView() {
        View view = bindView(R.id.full_view);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift on full_view closes the page. Other events return false, so the view
        // still handles them and a press alone does nothing.
        if (v.getId() == R.id.full_view && event.getAction() == MotionEvent.ACTION_UP)
            switch (v.getId()) {
                case R.id.full_view: {
                    Log.d(TAG, "点击了");
                    finish();
                    overridePendingTransition(0,R.anim.zoom_exit);
                    return true;
                }
                default:
                    break;
            }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the page with the same zoom exit as the other two paths.
        overridePendingTransition(0, R.anim.zoom_exit);
    }
}
