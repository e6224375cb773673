/*
 * Login screen that acts as the view for LoginPresenter. Its buttons only forward clicks to the
 * presenter. The presenter reads the inputs through getPhoneNum and getUserPassword, then drives
 * the screen back through the loading, toast, navigation, broadcast and toBack methods. Cancelling
 * the progress dialog tells the presenter to cancel the login. A shared text watcher keeps the
 * login button enabled only while both fields hold non-blank text.
 */
package com.elmezo.rompnroll.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.login.presenter.LoginPresenter;
import com.elmezo.rompnroll.login.view.ILoginView;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */
public class LoginActivity extends BaseActivity implements ILoginView{

    private ClearEditText edtPhone;
    private ClearEditText edtPassword;
    private Button btnLogin;
    private TextView btnRegist;
    private TextView btnResetPassword;
    private Dialog mProgressDialog;
    private LoginPresenter mLoginPresenter;
    private CheckBox chkShowPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        // The presenter is given this activity as its view, so its callbacks land in the methods
        // below.
        mLoginPresenter = new LoginPresenter(this);
        initView();

    }


    private void initView() {
        // One watcher instance serves both fields, and each edit re-checks both of them.
        TextWatcher textWatcher = new TextWatcher();
        edtPhone= (ClearEditText) bindView(R.id.edtPhone);
        edtPhone.addTextChangedListener(textWatcher);
        edtPassword = (ClearEditText) bindView(R.id.edtPassword);
        edtPassword.addTextChangedListener(textWatcher);
        btnLogin = (Button) bindView(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.login();
            }
        });
        btnRegist = (TextView) bindView(R.id.registRightNow);
        btnResetPassword = (TextView) bindView(R.id.resetPassword);
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.regist();
            }
        });
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.resetPassword();
            }
        });
        chkShowPassword= (CheckBox) bindView(R.id.showPassword);
        chkShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text, and unchecked masks it again.
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation changes. For example,
                // for "abc123" the selection goes to 6.
                edtPassword.setSelection(edtPassword.getText().toString().length());
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getPhoneNum() {
        // The phone number is trimmed, so " 13800 " is read as "13800".
        return edtPhone.getText().toString().trim();
    }

    @Override
    public String getUserPassword() {
        // The password is not trimmed, so any spaces the user typed are sent as part of it.
        return edtPassword.getText().toString();
    }

    @Override
    public void showLoading() {
        // The dialog's cancel listener turns a user cancel into cancelLogin on the presenter.
        mProgressDialog = UIUtils.showDialog(this,new TaskCancelListener());
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void clearUserName() {
        edtPhone.setText("");
    }

    @Override
    public void clearUserPassword() {
        edtPassword.setText("");
    }

    @Override
    public void showToast(String msg) {
        // Fully qualified because the imported UIUtils is the library one, not the app's toast
        // helper.
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this,msg);
    }

    @Override
    public void toRegistActivity() {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
    }

    @Override
    public void toResetPwdActivity() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void sendLoginBroadCast() {
        // Login reports itself on the "ACTION_LOGIN_IN" action, so receivers must register for
        // that exact string.
        Intent intent = new Intent("ACTION_LOGIN_IN");
        sendBroadcast(intent);
    }

    @Override
    public void toBack() {
        finish();
    }

    /**
     * Links cancelling the progress dialog to the presenter's cancelLogin.
     */
    private class TaskCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            mLoginPresenter.cancelLogin();
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are empty because the interface
     * requires them.
     */
    private class TextWatcher implements android.text.TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked after trimming. A password of "   " therefore keeps the
            // button disabled, even though getUserPassword would return the spaces.
            if (!TextUtils.isEmpty(edtPhone.getText().toString().trim())&&!TextUtils.isEmpty(edtPassword.getText().toString().trim())){
                btnLogin.setEnabled(true);
            }else{
                btnLogin.setEnabled(false);
            }
        }
    }
}
