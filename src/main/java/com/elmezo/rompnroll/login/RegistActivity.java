/*
 * First registration step, which acts as the view for RegistPresenter. The get-code button asks
 * the presenter for a verification code, and startCountDown runs the countdown on that button. The
 * register button is enabled only while phone, code and password are all non-blank; the
 * recommender phone is optional and unwatched. The presenter reads the trimmed inputs through the
 * getters. It then reports back through the loading, toast, clear, broadcast and
 * goToMemberVerficate methods. Cancelling the progress dialog calls cancelRegist.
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
import com.elmezo.rompnroll.login.presenter.RegistPresenter;
import com.elmezo.rompnroll.login.view.IRegistView;
import com.elmezo.rompnroll.view.VerificationCodeView;

/**
 * @ClassName: RegistActivity
 * @Description: 注册步骤（1）：基本信息注册界面
 */
public class RegistActivity extends BaseActivity implements IRegistView {

    private ClearEditText edtPhone;
    private ClearEditText edtCode;
    private ClearEditText edtPassword;
    private ClearEditText edtRecommendPhone;
    private CheckBox chkShowPassword;
    private VerificationCodeView btnGetCode;
    private Button btnRegist;
    private Dialog mProgressDialog;

    private RegistPresenter mPrenster;
    /**
     * Created with the activity instance, before onCreate, so the same watcher can be attached to
     * three fields in initView.
     */
    private TextWatcher watcher=new TextWatcher();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setTitle("注册");
        mPrenster=new RegistPresenter(this);
        initView();
    }

    private void initView() {
        edtPhone= (ClearEditText) bindView(R.id.edtPhone);
        edtCode= (ClearEditText) bindView(R.id.edtCheckCode);
        edtPassword= (ClearEditText) bindView(R.id.edtPassword);
        edtPhone.addTextChangedListener(watcher);
        edtCode.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
        // The recommender phone gets no watcher, so leaving it empty never blocks registration.
        edtRecommendPhone= (ClearEditText) bindView(R.id.edtRecommendPhone);
        chkShowPassword = (CheckBox) bindView(R.id.showPassword);
        btnGetCode = (VerificationCodeView) bindView(R.id.getCheckCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrenster.getCode();
            }
        });
        btnRegist = (Button) bindView(R.id.btnRegist);
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrenster.regist();
            }
        });
        // Toggles password visibility through the shared CheckedChangedListener.
        chkShowPassword.setOnCheckedChangeListener(new CheckedChangedListener());
    }

    @Override
    public String getPhoneNum() {
        return edtPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edtCode.getText().toString().trim();
    }

    @Override
    public String getUserPassword() {
        // Unlike the login screen, the password is trimmed here, so " abc " is read as "abc".
        return edtPassword.getText().toString().trim();
    }

    @Override
    public String getRecommendPhone() {
        return edtRecommendPhone.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        mProgressDialog = UIUtils.showDialog(this,new RegistTaskCancelListener());
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void startCountDown() {
        // Runs the countdown on the get-code view.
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
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this,msg);
    }

    @Override
    public void goToMemberVerficate() {
        Intent intent=new Intent(this, MemberVerficateActivity.class);
        // IS_FROM_REGIST makes the verification screen offer the pass action and hide back. finish
        // removes this form from the back stack.
        intent.putExtra("IS_FROM_REGIST",true);
        startActivity(intent);
        finish();
    }

    @Override
    public void sendLoginBroadCast() {
        Intent intent = new Intent("ACTION_LOGIN_IN");
        // This uses the same "ACTION_LOGIN_IN" action as LoginActivity, so one receiver covers
        // both login and registration.
        sendBroadcast(intent);
    }

    /**
     * Links cancelling the progress dialog to the presenter's cancelRegist.
     */
    private class RegistTaskCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            mPrenster.cancelRegist();
        }
    }

    private class TextWatcher implements android.text.TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All three required fields must be non-blank after trimming. For example, phone and
            // password filled with an empty code keeps the button disabled.
            if (!TextUtils.isEmpty(edtPhone.getText().toString().trim())&&!TextUtils.isEmpty(edtCode.getText().toString().trim())&&
                !TextUtils.isEmpty(edtPassword.getText().toString().trim())){
                btnRegist.setEnabled(true);
            }else{
                btnRegist.setEnabled(false);
            }
        }
    }

    /**
     * Switches the password between plain and masked text.
     */
    private class CheckedChangedListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the password after the transformation change. For
            // example, for "abcd" it goes to 4.
            edtPassword.setSelection(edtPassword.getText().toString().length());
        }
    }
}
