/*
 * Runs the reset-password screen: the user enters a phone number, a verification code and a new
 * password, and the work is handed to a ResetPwdPresenter built with this activity as its
 * IResetPwdView. The presenter is expected to read the inputs through the getters and drive the
 * screen back through the view methods: loading dialog, code countdown, clearing fields, toasts
 * and returning to login. A shared text watcher keeps the reset button enabled only while all
 * three fields hold non-blank text. Cancelling the loading dialog sends a cancel request to the
 * presenter.
 */
package com.elmezo.rompnroll.login;

import android.app.Dialog;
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

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.login.presenter.ResetPwdPresenter;
import com.elmezo.rompnroll.login.view.IResetPwdView;
import com.elmezo.rompnroll.view.VerificationCodeView;

public class ResetPasswordActivity extends BaseActivity implements IResetPwdView {

    private ClearEditText edtPhone, edtCode, edtPassword;
    private CheckBox chkShowPassword;
    /**
     * One watcher instance is attached to all three fields, so an edit in any of them re-checks
     * all three.
     */
    private TextWatcher watcher = new TextWatcher();
    private VerificationCodeView btnGetCode;
    private ResetPwdPresenter mPresenter;
    private Button btnResetPassword;
    /**
     * Holds the dialog from the latest showLoading so that hideLoading can dismiss it.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle("找回密码");
        // The presenter is built before initView, so it already exists when the click listeners
        // registered there are first fired.
        mPresenter = new ResetPwdPresenter(this);
        initView();
    }

    private void initView() {
        edtPhone = (ClearEditText) bindView(R.id.edtPhone);
        edtCode = (ClearEditText) bindView(R.id.edtCheckCode);
        edtPassword = (ClearEditText) bindView(R.id.edtPassword);
        edtPhone.addTextChangedListener(watcher);
        edtCode.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
        chkShowPassword = (CheckBox) bindView(R.id.showPassword);
        chkShowPassword.setOnCheckedChangeListener(new CheckedChangedListener());
        btnGetCode = (VerificationCodeView) bindView(R.id.getCheckCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers only forward to the presenter, which gathers the input
                // through the getters below.
                mPresenter.getCode();
            }
        });
        btnResetPassword = (Button) bindView(R.id.btnResetPassword);
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.resetPassword();
            }
        });
        btnResetPassword = (Button) bindView(R.id.btnResetPassword);
    }

    @Override
    public String getPhoneNum() {
        // Input is trimmed, so a value of only spaces reaches the presenter as an empty string.
        return edtPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edtCode.getText().toString().trim();
    }

    @Override
    public String getUserPassword() {
        return edtPassword.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        // Each call replaces the stored dialog, so hideLoading dismisses only the most recent one.
        mProgressDialog = UIUtils.showDialog(this, new ResetTaskCancelListener());
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void startCountDown() {
        btnGetCode.start();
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
    public void clearCode() {
        edtCode.setText("");
    }

    @Override
    public void showToast(String msg) {
        // Fully qualified because the library's UIUtils is already imported under the same simple
        // name.
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP reuses a LoginActivity already in the task and removes the activities above
        // it. finish() then closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private class TextWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check trims each field, so "  " counts as empty. Example: phone "138", code
            // "1234", password " " leaves the button disabled.
            if (TextUtils.isEmpty(edtPhone.getText().toString().trim()) ||
                TextUtils.isEmpty(edtCode.getText().toString().trim()) ||
                TextUtils.isEmpty(edtPassword.getText().toString().trim())
                    ){
                btnResetPassword.setEnabled(false);
            } else {
                btnResetPassword.setEnabled(true);
            }
        }
    }

    private class CheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When checked, the password is shown as plain text; when unchecked, it is masked
            // again.
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            // Moves the cursor back to the end of the text, because swapping the transformation
            // method can move it.
            edtPassword.setSelection(edtPassword.getText().toString().length());
        }
    }

    private class ResetTaskCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Fires when the user cancels the loading dialog, for example with the back key, so
            // the pending reset request is cancelled too.
            mPresenter.cancelResetPwd();
        }
    }
}
