/*
 * Drives the audition form. loadCenters asks the baby biz for learning centers, and its listener
 * regroups them into province and city lists plus a province to city to centers map for the view's
 * pickers. loadImageCode fetches a captcha image with OkHttp and posts the decoded Bitmap to the
 * main thread. ApplyForAudit reads the form, stops at the first empty or invalid field with a
 * toast, and otherwise sends a BabyInfo and the code to the biz, whose replies reach the two
 * TaskListener classes that toggle loading and route failures to the shared exception helpers.
 */
package com.elmezo.rompnroll.active.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.active.bean.BabyInfo;
import com.elmezo.rompnroll.active.biz.BabyBiz;
import com.elmezo.rompnroll.active.biz.IBabyBiz;
import com.elmezo.rompnroll.active.view.IAuditionView;
import com.elmezo.rompnroll.courselive.bean.Center;
import com.elmezo.rompnroll.courselive.bean.GetLearningCentersResult;
import com.elmezo.rompnroll.modle.netresult.ApplyForAuditResult;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.PhoneUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Presenter of the audition form: centers grouped by province and city, the image captcha and the
 * application itself.
 */
public class ApplyAuditPresenter {
    private IAuditionView auditionView;
    private IBabyBiz babyBiz;
    private Context mContext;
    /**
     * OkHttp runs enqueue callbacks on a worker thread, so every view call from them is posted
     * through this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The view must also be a Context.
     */
    public ApplyAuditPresenter(IAuditionView auditionView) {
        this.auditionView = auditionView;
        babyBiz = new BabyBiz();
        // The cast throws ClassCastException if the view is not a Context; mContext is passed to
        // the common exception handler.
        mContext = (Context) auditionView;
    }

    public void loadCenters() {
        babyBiz.loadCenters(new LoadCentersTaskListener());
    }

    /**
     * The captcha is an image tied to the client id (header CID), not JSON, so it is fetched here
     * directly. No loading dialog: the view keeps one, used by loadCenters.
     */
    public void loadImageCode() {
        // A new request is built on each call, so each call fetches a fresh image.
        Request request = new Request.Builder().url(HostHelp.getHost() + "/common/captcha/get-image")
                .header("CID", SettingsManager.getInstance().getClientId()).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure goes to the default error message helper on the main thread;
                        // the view gets no call, so whatever captcha it shows stays.
                        ExceptionTools.dealWithDefaultErrorMsg(e, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory; a body that is not an image makes
                // decodeByteArray return null, which the posted runnable turns into a toast.
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            auditionView.showImageCode(bitmap);
                        } else {
                            auditionView.showToast("验证码获取失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks run in form order and stop at the first failure, so only one toast appears; e.g. a
     * filled name with no gender reports only the gender. The city is read only for this check and
     * is not put in the BabyInfo.
     */
    public void ApplyForAudit() {
        String name = auditionView.getName();
        String gender = auditionView.getGender();
        String phone = auditionView.getPhone();
        String birthDay = auditionView.getBirthDay();
        String center = auditionView.getCenter();
        String code = auditionView.getCode();
        if (TextUtils.isEmpty(name)) {
            auditionView.showToast("请输入宝宝姓名");
        } else if (TextUtils.isEmpty(gender)) {
            auditionView.showToast("请选择宝宝性别");
        } else if (TextUtils.isEmpty(phone)) {
            auditionView.showToast("请输入手机号");
        } else if (!PhoneUtils.checkPhoneNum(phone)) {
            auditionView.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(birthDay)) {
            auditionView.showToast("请选择宝宝生日");
        } else if (TextUtils.isEmpty(auditionView.getCity())) {
            auditionView.showToast("请先选择城市");
        } else if (TextUtils.isEmpty(center)) {
            auditionView.showToast("请选择试听中心");
        } else if (TextUtils.isEmpty(code)) {
            auditionView.showToast("请输入验证码");
        } else {
            BabyInfo baby = new BabyInfo();
            baby.setName(name);
            baby.setGender(gender);
            baby.setPhone(phone);
            baby.setBirthDay(birthDay);
            baby.setCenter(center);
            // Reached only when every field and the code are non-empty and the phone passes its
            // check.
            babyBiz.applyAudit(baby, code, new ApplyForAuditTaskListener());
        }
    }

    /**
     * Both listeners show the view's loading state at start and hide it on completion, so the
     * view's one indicator serves both requests.
     */
    private class LoadCentersTaskListener implements TaskListener<GetLearningCentersResult> {
        @Override
        public void onTaskStart(TaskListener<GetLearningCentersResult> listener) {
            auditionView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<GetLearningCentersResult> listener, GetLearningCentersResult result, Exception e) {
            // Hidden before any branch, so loading closes on success, on error and on a null
            // result alike.
            auditionView.hideLoading();
            // A network error shows the view's network error state; a null result without one
            // shows nothing.
            if (ExceptionTools.isNetError(e)) {
                auditionView.showErrorNet();
            } else if (result != null) {
                if (result.isSuccess()) {
                    dealCenters(result.getData());
                } else {
                    // A non-success reply goes to the common handler with its state code and
                    // server message.
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }

    /**
     * Provinces and cities keep the order in which they first appear in the list.
     */
    private void dealCenters(List<Center> centers) {
        // provinces and citys stay parallel: a new province appends to both, so the index found in
        // provinces selects its city list.
        ArrayList<String> provinces = new ArrayList<String>();
        ArrayList<ArrayList<String>> citys = new ArrayList<ArrayList<String>>();
        Map<String, Map<String, List<Center>>> maps = new HashMap<String, Map<String, List<Center>>>();
        // A null list still reaches setCenterSource, with empty lists and an empty map.
        if (centers != null) {
            // For example, centers A (Guangdong, Shenzhen), B (Beijing, Beijing), C (Guangdong,
            // Guangzhou) and D (Guangdong, Shenzhen) give provinces [Guangdong, Beijing], citys
            // [[Shenzhen, Guangzhou], [Beijing]], and a map in which Guangdong, Shenzhen holds [A,
            // D].
            for (Center center : centers) {
                Map<String, List<Center>> cityMap = maps.get(center.getProvince());
                if (cityMap == null) {
                    cityMap = new HashMap<String, List<Center>>();
                    maps.put(center.getProvince(), cityMap);
                    provinces.add(center.getProvince());
                    citys.add(new ArrayList<String>());
                }
                List<Center> list = cityMap.get(center.getCity());
                if (list == null) {
                    list = new ArrayList<Center>();
                    cityMap.put(center.getCity(), list);
                    citys.get(provinces.indexOf(center.getProvince())).add(center.getCity());
                }
                list.add(center);
            }
        }
        auditionView.setCenterSource(provinces, citys, maps);
    }

    private class ApplyForAuditTaskListener implements TaskListener<ApplyForAuditResult> {
        @Override
        public void onTaskStart(TaskListener<ApplyForAuditResult> listener) {
            auditionView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<ApplyForAuditResult> listener, ApplyForAuditResult result, Exception e) {
            auditionView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result != null) {
                if (result.isSuccess()) {
                    // A successful reply can still carry a refused application, which stays on the
                    // form with a toast and a new captcha.
                    if (result.applySuccess()) {
                        auditionView.goToSuccessActivity();
                    } else {
                        // A captcha error gets a fixed message; any other refusal shows the
                        // server's message.
                        auditionView.showToast(result.isImageCodeError() ? "验证码错误，请检查" : result.getMessage());
                        // 验证码只能用一次, 换一张
                        loadImageCode();
                    }
                } else {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }
    }
}
