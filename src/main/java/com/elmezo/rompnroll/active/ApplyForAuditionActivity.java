/*
 * Collects an audition application (name, gender, phone, birth date, city, center and an image
 * code) and hands loading and submission to ApplyAuditPresenter, which is created with this
 * activity as its IAuditionView. On start the presenter is asked for the center list and an image
 * code, and it answers through setCenterSource, showImageCode, showErrorNet and the loading and
 * toast callbacks. The city and center pickers are chained: a center can be chosen only after a
 * city, and changing the city clears the chosen center. The action bar commit button triggers
 * submission, and goToSuccessActivity opens the confirmation screen.
 */
package com.elmezo.rompnroll.active;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.pickerview.TimePickerView;
import com.draronia.ablib.widget.ClearEditText;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.active.presenter.ApplyAuditPresenter;
import com.elmezo.rompnroll.active.view.IAuditionView;
import com.elmezo.rompnroll.courselive.bean.Center;
import com.elmezo.rompnroll.util.UIUtils;
import com.elmezo.rompnroll.view.GenderSelectView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApplyForAuditionActivity extends BaseActivity implements IAuditionView {
	private LinearLayout errorNetLayout;
	private ClearEditText nameView;
	private ClearEditText phoneView;
	private ClearEditText codeView;
	private GenderSelectView genderSelectView;
	private TextView cityView;
	private TextView centerView;
	private TextView birthView;
	private Dialog mDialog;
	private ImageView imageCode;
	private ApplyAuditPresenter mPresenter;

	/**
	 * Maps province name to city name to the centers in that city. It is set by setCenterSource
	 * and read by showCenterPicker.
	 */
	private Map<String, Map<String, List<Center>>> mMaps;
	/**
	 * Province and city names chosen in the city picker. They stay empty until a pick is made,
	 * which showCenterPicker treats as no city chosen.
	 */
	private String currentProvince = "";
	private String currentCity = "";
	/**
	 * Id of the chosen center, which getCenter reports. It is reset to empty whenever the city
	 * changes.
	 */
	private String currentCenterId = "";

	/**
	 * Picker columns: mCitys.get(i) holds the city names of mProvinces.get(i), so the two lists
	 * must stay index-aligned.
	 */
	private ArrayList<String> mProvinces;
	private ArrayList<ArrayList<String>> mCitys;
	/**
	 * Last selected indices, passed back to the pickers so they reopen on the previous choice.
	 */
	private int provinceOption;
	private int cityOption;
	private int centerOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_audition);
		setTitle("试听申请");
		mPresenter = new ApplyAuditPresenter(this);
		initView();
		init();
	}

	private void initView() {
		errorNetLayout = bindView(R.id.error_net_request);
		// Tapping the network-error overlay hides it and retries both initial requests.
		errorNetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorNetLayout.setVisibility(View.GONE);
				mPresenter.loadCenters();
				mPresenter.loadImageCode();
			}
		});
		nameView = bindView(R.id.name);
		genderSelectView = bindView(R.id.gender);
		phoneView = bindView(R.id.phone);
		cityView = bindView(R.id.city);
		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCityPicker();
			}
		});
		centerView = bindView(R.id.auditPlace);
		centerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCenterPicker();
			}
		});
		birthView = bindView(R.id.birthDay);
		codeView = bindView(R.id.code);
		imageCode = bindView(R.id.imageCode);
		// Tapping the image code asks the presenter for a fresh one.
		imageCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPresenter.loadImageCode();
			}
		});
		birthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});
	}

	private void showTimePicker() {

		TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		// Years outside 2010 to 2099 cannot be picked.
		pvTime.setRange(2010, 2099);
		Calendar calendar = Calendar.getInstance();
		// With no birth date yet, the picker opens on 2015-01-01. Calendar months are zero-based,
		// so 0 is January.
		if (getBirthDay() == null || "".equals(getBirthDay())) {
			calendar.set(2015, 0, 1);
		} else {
			// Otherwise it reopens on the shown date: "2016-03-05" splits into 2016, 3 and 5 and
			// becomes set(2016, 2, 5).
			String[] strs = getBirthDay().split("-");
			calendar.set(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
		}
		pvTime.setTime(calendar.getTime());
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				if (date == null) {
					UIUtils.showShortToastInCenter(ApplyForAuditionActivity.this, "获取信息失败！");
				} else {
					// The date is written back as yyyy-MM-dd, the same shape the split above
					// parses.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					birthView.setText(sdf.format(date));
				}
			}
		});
		pvTime.show();
	}

	private void showCityPicker() {
		// Both lists arrive only through setCenterSource; before that, or after a failed load,
		// only a toast is shown.
		if (mProvinces != null && mCitys != null) {
			OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(ApplyForAuditionActivity.this);
			pvOptions.setCancelable(true);
			pvOptions.setPicker(mProvinces, mCitys, true);
			pvOptions.setTitle("选择城市");
			pvOptions.setSelectOptions(provinceOption, cityOption);
			pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int option3) {
					// 返回的分别是三个级别的选中位置
					provinceOption = options1;
					cityOption = option2;
					currentProvince = mProvinces.get(options1);
					// Only a change of city resets the center. Picking the same city again keeps
					// the chosen center and its id.
					if (!currentCity.equals(mCitys.get(options1).get(option2))) {
						currentCity = mCitys.get(options1).get(option2);
						cityView.setText(currentProvince + " " + currentCity);
						centerView.setText("");
						currentCenterId = "";
					}
				}
			});

			pvOptions.show();

		} else {
			showToast("城市获取失败");
		}
	}

	private void showCenterPicker() {
		// A center needs a city first. A null map or a missing province or city key throws, and
		// the catch below reports it as a toast.
		if (!TextUtils.isEmpty(currentProvince) && !TextUtils.isEmpty(currentCity)) {
			try {
				final List<Center> list = mMaps.get(currentProvince).get(currentCity);
				// Names are added in list order, so index i in centers and in list refers to the
				// same center, which the listener relies on.
				final ArrayList<String> centers = new ArrayList<String>();
				for (Center center : list) {
					centers.add(center.getName());
				}
				OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(ApplyForAuditionActivity.this);
				pvOptions.setCancelable(true);
				pvOptions.setPicker(centers);
				pvOptions.setTitle("选择城市");
				pvOptions.setSelectOptions(centerOption);
				pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int option3) {
						// 返回的分别是三个级别的选中位置
						centerOption = options1;
						centerView.setText(centers.get(options1));
						// The id, not the displayed name, is what getCenter later reports.
						currentCenterId = list.get(options1).getId();
					}
				});
				pvOptions.show();
			} catch (Exception e) {
				showToast("加载中心失败");
			}

		} else {
			showToast("请先选择城市");
		}
	}

	private void init() {
		// The action bar commit button submits through the presenter.
		addActionBarButton("", 0, R.string.commit);
		setOnActionClickListener(new OnActionClickListener() {
			public void onClickAction(String button, int state) {
				mPresenter.ApplyForAudit();
			}
		});
		// Both initial requests run after initView, because their callbacks write into the bound
		// views.
		mPresenter.loadCenters();
		mPresenter.loadImageCode();
	}

	/**
	 * Presenter callback that delivers the picker data; until it arrives, the city picker only
	 * shows a toast.
	 */
	@Override
	public void setCenterSource(ArrayList<String> provinces, ArrayList<ArrayList<String>> citys,
			Map<String, Map<String, List<Center>>> maps) {
		mProvinces = provinces;
		mCitys = citys;
		mMaps = maps;
	}

	@Override
	public void showImageCode(Bitmap bitmap) {
		imageCode.setImageBitmap(bitmap);
	}

	@Override
	public void showLoading() {
		// The dialog is kept in mDialog so that hideLoading dismisses that same one.
		mDialog = com.draronia.ablib.utils.UIUtils.showDialog(this);
	}

	@Override
	public void hideLoading() {
		com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
	}

	@Override
	public void showToast(String msg) {
		UIUtils.showShortToastInCenter(this, msg);
	}

	@Override
	public String getName() {
		return nameView.getText().toString().trim();
	}

	@Override
	public String getGender() {
		GenderSelectView.Gender gender = genderSelectView.getSelectGender();
		// Maps the selection to the submitted code: male is "1" and female is "2", while nothing
		// selected, or any other value, gives an empty string.
		return gender.equals(GenderSelectView.Gender.disSelected) ? "" : gender.equals(GenderSelectView.Gender.male) ? "1" : gender.equals(GenderSelectView.Gender.female)
				? "2" : "";
	}

	@Override
	public String getPhone() {
		return phoneView.getText().toString().trim();
	}

	@Override
	public String getBirthDay() {
		return birthView.getText().toString().trim();
	}

	@Override
	public String getCity() {
		return cityView.getText().toString().trim();
	}

	/**
	 * Returns the center id kept by the center picker, which is empty until a center is chosen for
	 * the current city.
	 */
	@Override
	public String getCenter() {
		return currentCenterId;
	}

	@Override
	public String getCode() {
		return codeView.getText().toString().trim();
	}

	/*
	 * 拦截器添加设备号
	 */
	private class ImageCodeInterceptor implements Interceptor {

		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {

			Request.Builder request = chain.request().newBuilder();
			request.addHeader("CID", SettingsManager.getInstance().getClientId());
			return chain.proceed(request.build());
		}

	}

	@Override
	public void showErrorNet() {
		// Shows the retry overlay wired up in initView.
		errorNetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void goToSuccessActivity() {
		// Opens the confirmation screen without finishing this one.
		Intent intent = new Intent(this, ApplyForAuditSuccessActivity.class);
		startActivity(intent);

	}
}
