/*
 * Draws a teacher's vote button as a white, centred TextView whose label and background follow the
 * single status value passed to setStatus.
 */
package com.elmezo.rompnroll.active.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elmezo.rompnroll.R;

/**
 * The vote button of a teacher: 0 not voted ("投票"), 1 voted (a tap withdraws the vote).
 */
public class VoteView extends TextView {

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(14);
        // A new button starts in status 0, so it reads 投票 on the pink background before any status
        // is set.
        setStatus(0);
    }

    public void setStatus(int voted) {
        // Only 1 counts as voted; 0, negatives and any other value show the not-voted look.
        if (voted == 1) {
            setText("已投票");
            setBackgroundResource(R.drawable.gray_button);
        } else {
            setText("投票");
            setBackgroundResource(R.drawable.pink_button);
        }
    }
}
