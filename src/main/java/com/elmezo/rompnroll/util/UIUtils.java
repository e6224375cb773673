package com.elmezo.rompnroll.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UIUtils {

    public static void showShortToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showShortToastInCenter(Context context, String msg) {
        showToast(context, msg, true);
    }

    /**
     * 可在任意线程调用（如 WebView 的 JS 回调线程），非主线程时投递到主线程显示
     */
    private static void showToast(final Context context, final String msg, final boolean center) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static int dpi2px(Context context, int dp) {
        return DisplayUtil.dip2px(dp, context.getResources().getDisplayMetrics().density);
    }

    /**
     * 下拉头显示上次更新时间
     */
    public static void setLables(PullToRefreshListView view, String lastTime) {
        view.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新：" + lastTime);
    }
}
