/*
 * Turns exceptions into centered toasts on the application context: an AbException counts as a
 * business error whose message is shown, and anything else counts as a network failure and shows
 * the error_net_prompt string. dealWithDefaultErrorMsg lets a caller override the business
 * message; dealWithResponse additionally ignores socket timeouts.
 */
package com.elmezo.rompnroll.util;

import android.text.TextUtils;
import android.util.Log;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.RompnrollApplication;
import com.zhy.http.okhttp.requestBase.AbException;

import java.net.SocketTimeoutException;

/**
 * Description：处理异常的工具类
 */
public class ExceptionTools {


    /**
     * 通过判断异常信息来给用户提示信息,建议使用该方法
     *
     * @param exception
     * @param forceErrorMsg 用于强制设置的提示信息,如果为空则通过exception获取提示信息
     */
    public static void dealWithDefaultErrorMsg(Exception exception, String forceErrorMsg) {
        // Null means nothing to report. Order: network prompt, then a non-empty forced message,
        // then the exception's own non-empty message, otherwise no toast.
        if(exception==null){
            return ;
        }
        LogUtils.info("exception",exception.getMessage()+"......errormsg");
        if (isNetError(exception)) {
            com.draronia.ablib.utils.UIUtils.showShortToastInCenter(RompnrollApplication.mINSTANCE, R.string.error_net_prompt);
            LogUtils.info("exception",exception.getMessage()+"......netError");
        } else{
            if (!TextUtils.isEmpty(forceErrorMsg)) {
                com.draronia.ablib.utils.UIUtils.showShortToastInCenter(RompnrollApplication.mINSTANCE, forceErrorMsg);
            } else   {
                LogUtils.info("exception",exception.getMessage()+"......errormsg");
                String errorMsg = exception.getMessage();
                if (!TextUtils.isEmpty(errorMsg))
                    com.draronia.ablib.utils.UIUtils.showShortToastInCenter(RompnrollApplication.mINSTANCE, errorMsg);
            }
        }
    }

    /**
     * 通过判断异常信息来给用户提示信息,建议使用该方法
     *
     * @param exception
     * @param forceErrorMsgId 用于强制设置的提示信息(strings中提供好拼接方法)
     */
    public static void dealWithDefaultErrorMsg(Exception exception, int forceErrorMsgId) {
        // Resolves the id through the application's resources; an unknown id throws
        // Resources.NotFoundException before any toast.
        String forceErrorMsg = RompnrollApplication.mINSTANCE.getResources().getString(forceErrorMsgId);
        dealWithDefaultErrorMsg(exception, forceErrorMsg);
    }

    /**
     * 判断是否是网络异常还是业务异常
     *
     * @param exception
     * @return
     */
    public static boolean isNetError(Exception exception) {
        boolean isNetError;
        // Every exception that is not an AbException, including runtime errors, is treated as a
        // network error; null is not.
        if (exception instanceof AbException || exception == null) {
            isNetError = false;
        } else {
            isNetError = true;
        }
        return isNetError;
    }

    /**
     * 通过判断异常信息来给用户提示信息,这个方法不建议使用
     *
     * @param exception
     */
    @Deprecated
    public static void deal(Exception exception) {
        // Passing an empty string makes the exception's own message the fallback.
        dealWithDefaultErrorMsg(exception, "");
    }
    public static void dealWithResponse(Exception exception){
        // Null and SocketTimeoutException are ignored silently; the timeout check comes before the
        // last branch, which would otherwise show the network prompt.
        if(exception==null) {
            return;
        } else if(exception instanceof SocketTimeoutException){
            return;
        }else if(exception instanceof AbException){
            com.draronia.ablib.utils.UIUtils.showShortToastInCenter(RompnrollApplication.mINSTANCE,exception.getMessage());
        }else{
            Log.d("CityBikeListFragment","ExceptionTools执行网络开小差");
            com.draronia.ablib.utils.UIUtils.showShortToastInCenter(RompnrollApplication.mINSTANCE, R.string.error_net_prompt);
        }
    }
}
