/*
 * Draws a row of dot indicators inside the root view's point_panel, one ImageView per entry in
 * mNames. The dot at the current index uses the focus image and the rest use the normal image.
 * resetSize rebuilds the row for a new count and selects dot 0, and refresh moves the highlight.
 */
package com.elmezo.rompnroll.loopview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;

import java.util.ArrayList;
import java.util.List;

public class PromptPointModule {
    private View mRootView;

    private List<String> mNames = new ArrayList<String>();
    /**
     * Index of the highlighted dot; initPointView reads it when rebuilding, and refresh updates
     * it.
     */
    private int mLastIndex = 0;
    private int mNormalResId;
    private int mChooseResId;
    private LinearLayout pointViewPanle;

    public PromptPointModule(View view, List<String> pointNameIds, int normalResId, int chooseResId) {
        this.mRootView = view;
        if (pointNameIds != null) {
            // Keeps the caller's list itself, so a later resetSize clears and refills that same
            // list.
            mNames = pointNameIds;
        }
        this.mNormalResId = normalResId;
        this.mChooseResId = chooseResId;
        // With a null list mNames is still empty, so refresh(0) below does nothing; the int
        // constructor then builds the dots through resetSize.
        if (null != pointNameIds) {
            initPointView(mNames);
        } else {
            // 进行默认刷新
            refresh(0);
        }
    }

    public PromptPointModule(View view, int size, int normalResId, int chooseResId) {
        this(view, (List<String>) null, normalResId, chooseResId);
        resetSize(size);
    }

    public void resetSize(int size) {
        System.out.println("size = " + size);
        mNames.clear();
        for (int i = 0; i < size; i++)
            mNames.add("");
        initPointView(mNames);
        // initPointView highlights the old mLastIndex, so refresh(0) follows to move the focus to
        // the first dot; for size 0 the panel is emptied and refresh skips.
        refresh(0);
    }

    private void initPointView(List<String> pointNameIds) {
        pointViewPanle = (LinearLayout) mRootView.findViewById(R.id.point_panel);
        pointViewPanle.removeAllViews();
        int size = pointNameIds.size();
        for (int i = 0; i < size; i++) {
            ImageView pointView = new ImageView(mRootView.getContext());
            if (i == mLastIndex) {
                pointView.setImageResource(mChooseResId);
            } else {
                pointView.setImageResource(mNormalResId);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = UIUtils.dpi2px(mRootView.getContext(), 5);
            pointViewPanle.addView(pointView, lp);
        }
    }

    public void refresh(int index) {
        // Only an index below the dot count is applied; a larger one leaves the dots and
        // mLastIndex unchanged.
        if (index < mNames.size()) {
            refreshNames(index);
            refreshPoints(index, mLastIndex);
            mLastIndex = index;
        }
    }

    private void refreshNames(int index) {
        String nameId = mNames.get(index);
    }

    private void refreshPoints(int index, int lastIndex) {
        System.out.println("index = " + index + ",lastIndex = " + lastIndex);
        for (int i = 0; i < pointViewPanle.getChildCount(); i++) {
            ImageView pointView = (ImageView) pointViewPanle.getChildAt(i);
            pointView.setImageResource(mNormalResId);
        }
        ImageView pointView = (ImageView) pointViewPanle
                .getChildAt(index);
        pointView.setImageResource(mChooseResId);
    }
}
