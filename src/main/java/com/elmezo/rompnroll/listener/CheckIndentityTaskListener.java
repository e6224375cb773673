/*
 * Handles the reply to a user-state request: onTaskStart shows a progress dialog when an activity
 * was given, and onTaskComplete closes it and picks one handler. The four abstract deal methods
 * are filled in by subclasses, and a successful result calls exactly one of them at most. A result
 * that is not a success is passed to the common exception handler with this listener's context.
 * When both the exception and the result are null, nothing beyond closing the dialog happens.
 */
package com.elmezo.rompnroll.listener;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * @ClassName: CheckIndentityTaskListener
 * @Description: 识别身份
 */
public abstract class CheckIndentityTaskListener implements TaskListener<GetUserStateResult> {
    private FragmentActivity activity;
    private Context context;
    private Dialog mDialog;

    public CheckIndentityTaskListener(FragmentActivity activity){
        this.activity = activity;
        this.context = activity;
    }

    /**
     * With only a Context, activity stays null, so onTaskStart shows no dialog and mDialog stays
     * null.
     */
    public CheckIndentityTaskListener(Context context) {
        this.context=context;
    }

    @Override
    public void onTaskStart(TaskListener<GetUserStateResult> listener) {
        if (activity != null) {
            mDialog = UIUtils.showDialog(activity);
        }
    }

    @Override
    public void onTaskComplete(TaskListener<GetUserStateResult> listener, GetUserStateResult result, Exception e) {
        UIUtils.dismissDialog(mDialog);
        ExceptionTools.dealWithDefaultErrorMsg(e,null);
        // The state handlers run only when the request produced no exception.
        if (e == null) {
            if (result != null && result.isSuccess()) {
                // Checks go from waiting audit to VVIP, then VIP, then ordinary user, and the
                // first true one wins. So a result reporting both VIP and VVIP is handled as VVIP.
                if (result.showWaitAudit()) {
                    dealWaitAudit();
                } else if (result.showVvip()) {
                    dealVvip();
                } else if (result.showVip()) {
                    dealVip();
                } else if (result.showUser()) {
                    dealOrdinaryUser();
                }
            } else if (result != null) {
                // A failed result is handled from its state value with the stored context, which
                // may be the plain Context from the second constructor.
                CommenExceptionTools.dealException(context, result.getmState(), "\'");
            }
        }
    }

    protected abstract void dealWaitAudit();

    protected abstract void dealVvip();

    protected abstract void dealVip();

    protected abstract void dealOrdinaryUser();
}
