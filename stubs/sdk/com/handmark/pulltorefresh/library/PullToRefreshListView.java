// Stand-in for the pull-to-refresh library: the pull-to-refresh ListView used from layouts.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, View header) {
        // Always lays out as in touch mode: otherwise the list keeps its selected first item at the
        // top and the growing loading row is pushed out of sight.
        ListView listView = new ListView(context) {
            @Override
            public boolean isInTouchMode() {
                return true;
            }
        };
        // The loading layout is the list's first header row, so item positions start at 1.
        listView.addHeaderView(header, null, false);
        return listView;
    }
}
