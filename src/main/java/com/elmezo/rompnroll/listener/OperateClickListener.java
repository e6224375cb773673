/*
 * Click listener that runs the subclass's execute only when the user is logged in. Otherwise it
 * opens LoginActivity for a result and drops the click.
 */
package com.elmezo.rompnroll.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.util.LoginStateUtil;

/**
 * @ClassName: OperateClickListener
 * @Description: 操作控件监听器
 */
public abstract class OperateClickListener implements View.OnClickListener{
    /**
     * Request code for the login screen, handed back to the hosting activity's onActivityResult.
     */
    public static final int REQUEST_LOGIN = 1;

    @Override
    public void onClick(View view) {
        if (LoginStateUtil.isLogin()) {
            execute(view);
        } else {
            Context context = getContext();
            // getContext must return a BaseActivity; any other Context makes this cast throw
            // ClassCastException.
            BaseActivity activity = (BaseActivity) context;
            Intent intent = new Intent(context, LoginActivity.class);
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    public abstract void execute(View view);
    public abstract Context getContext();
}
