/*
 * Shows the user's profile fields (name, nickname, gender, birthday, address, email and a center
 * value) as rows and lets the user edit most of them. A MyInfoPresenter, built with this activity
 * as its view, loads the data and pushes each value back through the show methods. The get methods
 * read the current row text back. Tapping a row does one of three things: it opens a picker whose
 * choice goes straight to the presenter, it asks the presenter to open the text editor through
 * goToUpdateActivity, or it starts the address screen.
 */
package com.elmezo.rompnroll.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.pickerview.TimePickerView;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.myinfo.presenter.MyInfoPresenter;
import com.elmezo.rompnroll.myinfo.view.IMyInfoView;
import com.elmezo.rompnroll.parentclub.AddressManageActivity;
import com.elmezo.rompnroll.util.UIUtils;
import com.elmezo.rompnroll.view.CommenClickItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyInfoActivity extends BaseActivity implements IMyInfoView {
    private CommenClickItemView nameView;
    private CommenClickItemView nickNameView;
    private CommenClickItemView genderView;
    private CommenClickItemView birthView;
    private CommenClickItemView addressView;
    private CommenClickItemView emailView;
    private CommenClickItemView centerView;

    /**
     * One shared listener serves every editable row, and ClickListener routes each click by view
     * id.
     */
    private ClickListener listener = new ClickListener();
    private MyInfoPresenter mPresenter;
    private Dialog mProgressDialog;
    private LinearLayout rootView;
    private LinearLayout errorNetLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        setTitle("个人资料");
        mPresenter = new MyInfoPresenter(this, this);
        // Views must be bound before the first load, because the presenter's callbacks write into
        // these row fields.
        initView();
        init();
    }

    private void init() {
        mPresenter.loadUserInfo();
    }

    private void initView() {
        rootView = (LinearLayout) bindView(R.id.rootView);
        errorNetLayout = (LinearLayout) bindView(R.id.error_net_request);
        // Tapping the network-error panel hides it and retries the same load that init performs.
        errorNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorNetLayout.setVisibility(View.GONE);
                mPresenter.loadUserInfo();
            }
        });
        nameView = (CommenClickItemView) bindView(R.id.name);
        nickNameView = (CommenClickItemView) bindView(R.id.nickName);
        genderView = (CommenClickItemView) bindView(R.id.gender);
        birthView = (CommenClickItemView) bindView(R.id.birthDay);
        addressView = (CommenClickItemView) bindView(R.id.address);
        emailView = (CommenClickItemView) bindView(R.id.email);
        // The center row gets no click listener, so it is display-only.
        centerView = (CommenClickItemView) bindView(R.id.centerPart);

        nameView.setOnClickListener(listener);
        nickNameView.setOnClickListener(listener);
        genderView.setOnClickListener(listener);
        birthView.setOnClickListener(listener);
        addressView.setOnClickListener(listener);
        emailView.setOnClickListener(listener);
    }

    /**
     * Offers two fixed options and preselects one from the current row text: "女" selects index 1,
     * while null, empty or any other text selects index 0.
     */
    private void showGenderPicker() {
        ArrayList<String> pickerItems = new ArrayList<String>();
        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<String>(this);
        pickerItems.add("男");
        pickerItems.add("女");
        optionsPickerView.setCancelable(true);
        optionsPickerView.setPicker(pickerItems);
        optionsPickerView.setTitle("选择性别");
        if (getGender() == null || "".equals(getGender())) {
            optionsPickerView.setSelectOptions(0);
        } else {
            if ("女".equals(getGender())) {
                optionsPickerView.setSelectOptions(1);
            } else {
                optionsPickerView.setSelectOptions(0);
            }
        }
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Index 0 ("男") is sent to the presenter as "1" and index 1 ("女") as "0". This
                // method does not change the row text itself.
                if (options1 == 0) {
                    mPresenter.updateGender("1");
                } else {
                    mPresenter.updateGender("0");
                }
            }
        });
        optionsPickerView.show();
    }

    /**
     * Opens a year-month-day picker limited to the years 2010 to 2099 and preset from the birthday
     * row.
     */
    private void showTimePicker() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setRange(2010, 2099);
        Calendar calendar = Calendar.getInstance();
        if (getBirthDay() == null || "".equals(getBirthDay())) {
            // With no birthday shown, the picker starts at 1 January 2015, because Calendar months
            // count from 0.
            calendar.set(2015, 0, 1);
        } else {
            // Expects the row text as year-month-day separated by dashes. For example,
            // "2016-03-09" gives the parts 2016, 3 and 9, and the month is set as index 2. This
            // matches the yyyy-MM-dd format used when saving below.
            String[] strs = getBirthDay().split("-");
            calendar.set(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
        }
        timePickerView.setTime(calendar.getTime());
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A null date shows an error toast and sends nothing to the presenter.
                if (date == null) {
                    UIUtils.showShortToastInCenter(MyInfoActivity.this, "获取信息失败！");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    mPresenter.updateBirthDay(sdf.format(date));
                }
            }
        });
        timePickerView.show();
    }

    private void goToAddressEditActivity() {
        Intent intent = new Intent(MyInfoActivity.this, AddressManageActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // The content is hidden while loading, so each showLoading needs a matching hideLoading to
        // bring it back. mProgressDialog holds only the most recent dialog.
        rootView.setVisibility(View.GONE);
        mProgressDialog = com.draronia.ablib.utils.UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        rootView.setVisibility(View.VISIBLE);
        com.draronia.ablib.utils.UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void showErrorNet() {
        // Only reveals the error panel, which stays visible until the user taps it to retry.
        errorNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showName(String name) {
        nameView.setContent(name);
    }

    @Override
    public String getName() {
        return nameView.getContent();
    }

    @Override
    public void showNickName(String nickName) {
        nickNameView.setContent(nickName);
    }

    @Override
    public String getNickName() {
        return nickNameView.getContent();
    }

    @Override
    public void showGender(String sex) {
        genderView.setContent(sex);
    }

    /**
     * Returns the row's displayed text, which showGenderPicker reads to preselect an option.
     */
    @Override
    public String getGender() {
        return genderView.getContent();
    }

    @Override
    public void showBirthDay(String birthDay) {
        birthView.setContent(birthDay);
    }

    /**
     * Returns the displayed birthday text, which showTimePicker parses to preset the picker.
     */
    @Override
    public String getBirthDay() {
        return birthView.getContent();
    }

    @Override
    public void showAddress(String address) {
        addressView.setContent(address);
    }

    @Override
    public void showEmail(String email) {
        emailView.setContent(email);
    }

    @Override
    public String getEmail() {
        return emailView.getContent();
    }

    @Override
    public void showCenter(String center) {
        centerView.setContent(center);
    }

    @Override
    public void goToUpdateActivity(String key, String value) {
        // Passes the field key and current value as the UPDATE_KEY and UPDATE_VALUE extras, the
        // names UpdateUserInfoActivity reads in its init.
        Intent intent = new Intent(MyInfoActivity.this, UpdateUserInfoActivity.class);
        intent.putExtra("UPDATE_KEY", key);
        intent.putExtra("UPDATE_VALUE", value);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the profile when a new intent arrives, such as the one UpdateUserInfoActivity
        // sends when returning here, so edited values appear.
        init();
    }

    /**
     * Maps each row id to its edit action: pickers for gender and birthday, presenter calls for
     * name, nickname and email, and a separate screen for address. Any other id is ignored.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gender:
                    showGenderPicker();
                    break;
                case R.id.name:
                    mPresenter.UpdateName();
                    break;
                case R.id.birthDay:
                    showTimePicker();
                    break;
                case R.id.nickName:
                    mPresenter.updateNickName();
                    break;
                case R.id.address:
                    goToAddressEditActivity();
                    break;
                case R.id.email:
                    mPresenter.updateEmail();
                    break;
                default:
                    break;
            }
        }

    }

}
