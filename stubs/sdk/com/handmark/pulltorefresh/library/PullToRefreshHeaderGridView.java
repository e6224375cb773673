// Stand-in for the pull-to-refresh library: the pull-to-refresh HeaderGridView used from layouts.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshHeaderGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, View header) {
        HeaderGridView gridView = new HeaderGridView(context);
        gridView.addHeaderView(header);
        return gridView;
    }
}
