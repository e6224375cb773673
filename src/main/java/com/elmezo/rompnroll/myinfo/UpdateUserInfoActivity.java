/*
 * Single-field editor opened with a field key and its current value as intent extras. The key
 * chooses the title and hint, the value pre-fills the text box, and the save action button calls
 * the presenter. The presenter can read the key through getKey and the trimmed input through
 * getValue. rebackToMyInfoActivity returns to the profile screen and closes this editor.
 */
package com.elmezo.rompnroll.myinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.ClearEditText;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.myinfo.presenter.UpdateUserInfoPresenter;
import com.elmezo.rompnroll.myinfo.view.IUpdateUserInfoView;

public class UpdateUserInfoActivity extends BaseActivity implements IUpdateUserInfoView {
    /**
     * Keys accepted in the UPDATE_KEY extra, which must match what the caller passes.
     */
    private final String NAME = "baby_name";
    private final String NICK_NAME = "baby_nickname";
    private final String EMAIL = "email";
    private UpdateUserInfoPresenter mPresenter;
    private ClearEditText clearEditText;
    private Dialog mProgressDialog;
    private String key;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        mPresenter = new UpdateUserInfoPresenter(this, this);
        initView();
        init();
    }

    private void initView() {
        clearEditText = (ClearEditText) bindView(R.id.editText);
        // A single action button, and its click saves whatever name or state is passed to the
        // callback.
        addActionBarButton("commit", 0, R.string.save);
        setOnActionClickListener(new OnActionClickListener() {

            @Override
            public void onClickAction(String name, int state) {
                mPresenter.saveInfo();
            }
        });
    }

    private void init() {
        key = getIntent().getStringExtra("UPDATE_KEY");
        value = getIntent().getStringExtra("UPDATE_VALUE");
        // UPDATE_KEY must be present, because a switch on a null String throws
        // NullPointerException. An unknown key leaves the title, hint and text unset.
        switch (key) {
            case NAME:
                show("请输入宝宝姓名", value, "修改姓名");
                break;
            case NICK_NAME:
                show("请输入宝宝昵称", value, "修改昵称");
                break;
            case EMAIL:
                show("请输入电子邮箱", value, "修改电子邮箱");
                break;
            default:
                break;
        }
    }

    private void show(String hint, String value, String title) {
        setTitle(title);
        clearEditText.setHint(hint);
        // A null or empty value keeps the box empty so the hint shows.
        if (!isEmpty(value)) {
            clearEditText.setText(value);
        }
    }

    public boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    @Override
    public void showLoading() {
        mProgressDialog = UIUtils.showDialog(this, new CommitCancelListener());
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void showToast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        // Reads the live input, trimmed, so a value of only spaces comes back empty.
        return clearEditText.getText().toString().trim();
    }

    @Override
    public void rebackToMyInfoActivity() {
        Intent intent = new Intent(UpdateUserInfoActivity.this, MyInfoActivity.class);
        // CLEAR_TOP removes any activities above an existing MyInfoActivity in the task, and
        // finish closes this editor either way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Cancelling the progress dialog takes no action in this listener.
     */
    private class CommitCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }
}
