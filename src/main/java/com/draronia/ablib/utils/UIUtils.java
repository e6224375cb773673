/*
 * Small UI helpers: progress dialogs whose cancelability follows whether a cancel listener is
 * given, dismissal that tolerates null or closed dialogs, centred short toasts that move to the
 * main thread when needed, dp-to-pixel rounding and hiding the soft keyboard for the focused view.
 */
package com.draronia.ablib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class UIUtils {

    /**
     * Loading dialog that the user cannot dismiss; the caller closes it with dismissDialog.
     */
    public static Dialog showDialog(Context context) {
        return showDialog(context, null);
    }

    /**
     * With a listener the dialog can be cancelled (back key), and the listener stops the task.
     */
    public static Dialog showDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDialog(context, null, "加载中...", cancelListener);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String msg,
                                                    DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // The back key cancels only when a listener exists, and touching outside never cancels, so
        // every cancel goes through the listener.
        dialog.setCancelable(cancelListener != null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Null and already closed dialogs are ignored, so this can be called from every completion
        // path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * Safe from any thread: off the main thread the toast is posted to the main looper.
     */
    public static void showShortToastInCenter(final Context context, final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same call is posted to the main looper, where the recursive call takes the
            // direct branch.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShortToastInCenter(context, msg);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToastInCenter(Context context, int resId) {
        showShortToastInCenter(context, context.getString(resId));
    }

    public static int dpi2px(Context context, int dp) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.5 gives 15.5,
        // truncated to 15; 3 dp at 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void dismissInputmethod(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
