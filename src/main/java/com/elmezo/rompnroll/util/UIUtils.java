/*
 * Small UI helpers: a toast that may be called from any thread, two helpers that hand off to the
 * same-named class in com.draronia.ablib.utils, and the pull-to-refresh time label.
 */
package com.elmezo.rompnroll.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UIUtils {

    /**
     * 可在任意线程调用（如 WebView 的 JS 回调线程），非主线程时投递到主线程显示
     */
    public static void showShortToast(final Context context, final String msg) {
        // Off the main thread, the call posts itself to the main looper; the re-run passes this
        // check and shows the toast, and the return keeps the toast from being built on the
        // calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShortToast(context, msg);
                }
            });
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastInCenter(Context context, String msg) {
        com.draronia.ablib.utils.UIUtils.showShortToastInCenter(context, msg);
    }

    public static int dpi2px(Context context, int dp) {
        return com.draronia.ablib.utils.UIUtils.dpi2px(context, dp);
    }

    /**
     * 下拉头显示上次更新时间
     */
    public static void setLables(PullToRefreshListView view, String lastTime) {
        // The flags select the header layouts only, so the footer keeps its own label.
        view.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新：" + lastTime);
    }
}
