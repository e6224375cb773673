/*
 * Entry screen for the star-baby selection: the caller passes a TeacherActiveResult under the
 * extra "TeacherActiveResult", and its status decides whether the entry form or a no-activity
 * notice is shown. Entering takes two network steps. First a photo is taken or picked through
 * CameraTools once camera permission is granted, uploaded at once, and the returned image id is
 * kept in imageId. Submit then sends that id with the declaration text through
 * BabyCompetitionTask. On success the returned share page opens in WebActivity with the user's
 * access token and this screen finishes. Camera results reach CameraTools only because
 * onActivityResult forwards them.
 */
package com.elmezo.rompnroll.active;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.active.bean.BabyCompetitionResult;
import com.elmezo.rompnroll.active.bean.BabyMeta;
import com.elmezo.rompnroll.active.bean.TeacherActiveResult;
import com.elmezo.rompnroll.active.bean.UserVoteInfo;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.myinfo.task.UploadCertificateImageTask;
import com.elmezo.rompnroll.task.BabyCompetitionTask;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.Utils;
import com.elmezo.rompnroll.web.WebActivity;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;

public class BabyCompetitionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Eligibility data from the caller, read once in initView.
     */
    private TeacherActiveResult mResult;
    private ImageView mActiveMainImageView;
    private ImageView mUpdateImageView;
    private EditText mTextView;
    private TextView mSubmitView;
    private CameraTools cameraTools;
    private View noView;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_competition);
        // receiveBitmapListener is a field initializer, so it already exists when CameraTools
        // receives it here.
        initCameraTools();
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mResult = getIntent().getParcelableExtra("TeacherActiveResult");
    }

    private void initTitle() {
        setTitle("明星宝贝评选");
    }

    private void initView() {
        rootView = bindView(R.id.baby_root_view);
        noView = bindView(R.id.no_activity);
        // Status 200 shows the form and the activity banner, and 40401 shows the no-activity
        // notice. Any other status leaves both views as the layout declares them.
        if (200 == mResult.status) {
            rootView.setVisibility(View.VISIBLE);
            mActiveMainImageView = (ImageView) bindView(R.id.baby_active_image);
            mUpdateImageView = (ImageView) bindView(R.id.update_image);
            mTextView = (EditText) bindView(R.id.declaration_competition);
            mSubmitView = (TextView) bindView(R.id.submit_button);
            mUpdateImageView.setOnClickListener(this);
            mSubmitView.setOnClickListener(this);
            // The banner loads only when the activity carries an image URL; the default_ad
            // drawable covers both loading and failure.
            if (mResult != null && !TextUtils.isEmpty(mResult.activity.getImage_url())) {
                Picasso.with(getApplicationContext())
                        .load(mResult.activity.getImage_url())
                        .placeholder(R.drawable.default_ad)
                        .error(R.drawable.default_ad).into(mActiveMainImageView);
            }
        } else if (40401 == mResult.status) {
            noView.setVisibility(View.VISIBLE);
            UserVoteInfo userInfo = mResult.user;
            if (userInfo != null) {
                String centerName = mResult.user.getCenterName();
                View centerOutView = noView.findViewById(R.id.no_center);
                TextView centerNameView = (TextView) noView.findViewById(R.id.no_active_center_view);
                View noCenterView = noView.findViewById(R.id.no_qualification);
                // With no center name the user is shown the no-qualification block; with a center
                // name the notice names the center that is not taking part.
                if (TextUtils.isEmpty(centerName)) {
                    noCenterView.setVisibility(View.VISIBLE);
                    centerOutView.setVisibility(View.GONE);
                } else {
                    noCenterView.setVisibility(View.GONE);
                    centerOutView.setVisibility(View.VISIBLE);
                    centerNameView.setText("您所在的" + centerName + ",没有参与本次评选");
                }
            } else {
                // A 40401 result without user data is only logged.
                Log.d(TAG, "后台返回数据有问题");
            }
        }
    }

    private void initCameraTools() {
        cameraTools = new CameraTools(this, receiveBitmapListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_image:
                checkPermission();
                break;
            case R.id.submit_button:
                // Submission proceeds only once a photo has been uploaded and a declaration typed.
                // The declaration is sent untrimmed.
                if (checkData()) {
                    BabyCompetitionTask.BabyCompetitionTaskParam param =
                            new BabyCompetitionTask.BabyCompetitionTaskParam();
                    param.imageId = imageId;
                    param.declaration = mTextView.getText().toString();
                    BabyCompetitionTask task = new BabyCompetitionTask(
                            new BabyCompetitionTaskListener(), BabyCompetitionResult.class, param);
                    task.execute();
                }
                break;
        }

    }

    private void checkPermission() {
        // Request code 1 must match the check in onRequestPermissionsResult. If permission is
        // already granted, the chooser opens directly.
        if (ContextCompat.checkSelfPermission(BabyCompetitionActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BabyCompetitionActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            cameraTools.showPicChoosedDialog(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // an interrupted request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraTools.showPicChoosedDialog(true);
            } else {
                // A denial is only logged; the user stays on the form and can tap the image again.
                LogUtils.info("info", "init camera! permission denied");
            }
        }
    }

    /**
     * Created with the activity, before onCreate runs, and passed to CameraTools. Only cropped
     * pictures are acted on.
     */
    private CameraTools.OnReceiverBmpListener receiveBitmapListener = new CameraTools.OnReceiverBmpListener() {

        @Override
        public void onReceivedBigPic(String picPath) {

        }

        @Override
        public void onReceiveCropPic(String picPath, Bitmap bitmap) {
            File file = new File(picPath);
            if (null != file) {
                String fileName = file.getName();
                LogUtils.info("info", fileName);
            }
            // The cropped bitmap is uploaded as bytes under the form field "file", named after the
            // cropped file. It is parked in the image view's tag and drawn by showImage only after
            // the upload succeeds.
            byte[] data = CameraTools.bitMapToBytes(bitmap);
            mUpdateImageView.setTag(bitmap);
            uploadImage("file", file.getName(), data, new BabyCompetitionActivity.UploadImageTaskListener());

        }
    };

    private void gotoWebViewActivity(String url) {
        // Passes the title and the share URL as the extras "title" and "web_url".
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "明星宝贝评选");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    /**
     * Server id of the uploaded photo. It is null until an upload succeeds and keeps the last
     * successful id if a later upload fails; checkData blocks submission while it is empty.
     */
    private String imageId;

    public void setImageId(String id) {
        this.imageId = id;
    }

    private void uploadImage(String fieldName, String fileName, byte[] data, TaskListener<UploadImageResult> taskListener) {

        // Posts the photo bytes through UploadCertificateImageTask, and results arrive in the
        // given listener.
        UploadCertificateImageTask uploadImageTask = new UploadCertificateImageTask(taskListener, UploadImageResult.class);
        uploadImageTask.executePostFile(fieldName, fileName, data);

    }

    public void checkUploadIsUploadFinish() {
        if (null == imageId) {

        }
    }

    public void showImage() {
        // Shows the bitmap stored in the tag by onReceiveCropPic, so the preview appears only for
        // a photo that was uploaded.
        Bitmap bitmap = (Bitmap) mUpdateImageView.getTag();
        mUpdateImageView.setImageBitmap(bitmap);
    }

    private boolean checkData() {
        boolean isValid = false;
        // Checks run in order and stop at the first gap with a toast: photo id first, then
        // declaration. A declaration of only spaces passes, because TextUtils.isEmpty does not
        // trim.
        if (TextUtils.isEmpty(imageId)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请上传宝宝照片");
            return isValid;
        }

        String declaration = mTextView.getText().toString();
        if (TextUtils.isEmpty(declaration)) {
            UIUtils.showShortToastInCenter(getApplicationContext(), "请填写参赛宣言");
            return isValid;
        }
        isValid = true;
        return isValid;
    }

    /*
     * 上传图片
     */
    private class UploadImageTaskListener implements
            TaskListener<UploadImageResult> {
        /**
         * Loading dialog shown while the upload runs; each listener instance owns its own.
         */
        private Dialog mDialog;

        @Override
        public void onTaskStart(
                TaskListener<UploadImageResult> taskListener) {
            mDialog = UIUtils.showDialog(BabyCompetitionActivity.this);
        }

        @Override
        public void onTaskComplete(
                TaskListener<UploadImageResult> taskListener,
                UploadImageResult result, Exception exception) {
            UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(exception, null);
            // Errors are handed to ExceptionTools. The image id is taken only from a non-null
            // result whose isSuccess() is true.
            if (null != result && result.isSuccess()) {
                imageId = result.getImg_id();
                LogUtils.info("imageId", result.getImg_id() + "");
                setImageId(imageId);
                checkUploadIsUploadFinish();
                showImage();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        cameraTools.calledOnActivityResult(requestCode, resultCode, data);
    }

    /*
     * 提交明星宝贝数据
     */
    private class BabyCompetitionTaskListener implements TaskListener<BabyCompetitionResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<BabyCompetitionResult> listener) {
            mDialog = UIUtils.showDialog(BabyCompetitionActivity.this);

        }

        @Override
        public void onTaskComplete(TaskListener<BabyCompetitionResult> listener, BabyCompetitionResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            // The result is examined only when there is no exception and a result came back;
            // isSuccess() and then the status choose the outcome.
            if (null == e && null != result) {
                if (result.isSuccess()) {
                    // 200 means the entry was accepted. If meta is present the share page opens
                    // and this screen closes; otherwise only the toast appears.
                    if (200 == result.status) {
                        UIUtils.showShortToastInCenter(getApplicationContext(), "提交成功");
                        BabyMeta meta = result.meta;
                        if (null != meta) {
                            String babyUrl = generateUrl(meta);
                            gotoWebViewActivity(babyUrl);
                            finish();
                        }
                    } else if (404 == result.status) {
                        // 404 means no permission. The dialog is made non-cancelable, so its
                        // button, which dismisses the dialog and finishes the activity, is the way
                        // out.
                        Utils.showSingleButtonDialog(BabyCompetitionActivity.this, "您没有权限参与本次评选", "确定", new BackOnClickListener());
                        Utils.dialog.setCancelable(false);
                    } else {
                        UIUtils.showShortToastInCenter(getApplicationContext(), "提交失败，请重试");
                    }
                } else {
                    // A failed response is passed with its state to CommenExceptionTools.
                    CommenExceptionTools.dealException(getApplication(), result.getmState(), "'");
                }
            }
        }

        private class BackOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                UIUtils.dismissDialog(Utils.dialog);
                finish();
            }
        }

        @NonNull
        private String generateUrl(BabyMeta meta) {
            // Appends the token as the only query parameter: a share URL S with token T becomes
            // S?access_token=T.
            String babyUrl = meta.getBaby_selection_share();
            String token = SettingsManager.getInstance().getToken();
            babyUrl = babyUrl + "?access_token=" + token;
            return babyUrl;
        }
    }

}
