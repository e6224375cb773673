/*
 * Second registration step, where the user picks two images that are uploaded one at a time
 * through VerficateMemberPresenter. Tapping an image view records which slot is active in
 * currentImageIndex and opens the picker. CameraTools later delivers the picked file to
 * receiveBitmapListener. That listener stores a compressed bitmap on the slot's view tag and
 * uploads compressed bytes. The presenter's callbacks setImageId and showImage rely on the same
 * index, and checkUploadIsUploadFinish enables commit once both ids are set. Activity and
 * permission results are forwarded to CameraTools.
 */
package com.elmezo.rompnroll.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.login.presenter.VerficateMemberPresenter;
import com.elmezo.rompnroll.login.view.IMemberVerficateView;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.LogUtils;

import java.io.File;

/**
 * @ClassName: MemberVerficateActivity
 * @Description: 注册步骤2：会员验证
 */
public class MemberVerficateActivity extends BaseActivity implements IMemberVerficateView {

    private int imageDimen = 100;
    private ImageView firstImage;
    private ImageView secondImage;

    private TextView tvFaildReson;
    private Button btnCommit;
    private CameraTools cameraTools;
    private String firstImageId;
    private String secondImageId;

    // 1: first image, 2: second image
    private int currentImageIndex;
    /**
     * Presenter that uploads the images and commits the verification; it is created with this
     * activity as its view.
     */
    private VerficateMemberPresenter mPresenter;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_verficate);
        setTitle("会员验证");
        mPresenter = new VerficateMemberPresenter(this);
        initCameraTools();
        initView();
        init();
    }

    private void init() {
        // A non-empty audit failure message from the launching intent is shown as the reason for
        // rejection.
        String failMsg=getIntent().getStringExtra("AUDIT_FAIL_MSG");
        if (failMsg!=null&&!"".equals(failMsg)) {
            tvFaildReson.setVisibility(View.VISIBLE);
            tvFaildReson.setText("未通过原因：" + failMsg);
        }
        boolean isFromRegist=getIntent().getBooleanExtra("IS_FROM_REGIST",false);
        // When opened from registration, a "pass" action skips straight to the home tab and the
        // back button is hidden.
        if (isFromRegist){
            addActionBarButton("pass", 0, R.string.pass, 1);
            setOnActionClickListener(new OnActionClickListener() {
                @Override
                public void onClickAction(String name, int state) {
                    goToHome();
                }
            });
            hideBackButton();
        }
    }

    private void initCameraTools() {
        cameraTools = new CameraTools(this,receiveBitmapListener);
    }

    private void initView() {
        firstImage = (ImageView) bindView(R.id.firstImage);
        secondImage = (ImageView) bindView(R.id.secondImage);

        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentImageIndex is what every later callback uses to choose a slot, so it must
                // match the tapped view before the picked image arrives.
                cameraTools.showPicChoosedDialog(false);
                currentImageIndex= 1;
            }
        });

        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraTools.showPicChoosedDialog(false);
                currentImageIndex= 2;
            }
        });

        btnCommit= (Button) bindView(R.id.commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.commit();
            }
        });
        tvFaildReson= (TextView) bindView(R.id.faildReson);
    }

    @Override
    public void setImageId(String id) {
        // Any index other than 1 goes to the second slot, including 0 before any image was tapped.
        if (currentImageIndex==1)
            firstImageId=id;
        else
            secondImageId=id;
    }

    @Override
    public String getFirstImageId() {
        return firstImageId;
    }

    @Override
    public String getSecondImageId() {
        return secondImageId;
    }

    @Override
    public void showLoading() {
        mProgressDialog = UIUtils.showDialog(this, new UploadImageCancelListener());
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mProgressDialog);
    }

    @Override
    public void showImage() {
        if (currentImageIndex==1){
            // Shows the bitmap that onReceivedBigPic stored on the tag for the same index.
            Bitmap bitmap= (Bitmap) firstImage.getTag();
            firstImage.setImageBitmap(bitmap);
        }
        else{
            Bitmap bitmap= (Bitmap) secondImage.getTag();
            secondImage.setImageBitmap(bitmap);
        }
    }


    @Override
    public void showToast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this,msg);
    }

    @Override
    public void checkUploadIsUploadFinish() {
        // Only enables the button; it never disables it again. Both upload ids must be non-null
        // first.
        if (firstImageId!=null&&secondImageId!=null)
            btnCommit.setEnabled(true);
    }

    @Override
    public void goToMainActivity() {
        // Asks listeners to refresh user info, then returns to MainActivity on index 2. CLEAR_TOP
        // with SINGLE_TOP reuses an existing MainActivity and delivers the intent to its
        // onNewIntent.
        Intent cast=new Intent("ACTION_REFRESH_MYINFO");
        sendBroadcast(cast);
        Intent intent=new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_TARGET_INDEX",2);
        startActivity(intent);
        finish();
    }

    public void goToHome(){
        Intent intent=new Intent(this,MainActivity.class);
        // Only CLEAR_TOP is set here, so a standard-launch MainActivity already on the stack is
        // recreated, opening on index 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_TARGET_INDEX",0);
        startActivity(intent);
        finish();
    }

    /**
     * Receives the file chosen from the picker dialog; the crop callback is left empty.
     */
    private CameraTools.OnReceiverBmpListener receiveBitmapListener =new CameraTools.OnReceiverBmpListener() {
        @Override
        public void onReceivedBigPic(String imagePath) {
            // The bitmap for display is kept on the view's tag, and showImage puts it into the
            // view later.
            Bitmap bitmap= cameraTools.compressImageFromFile(imagePath);
            if (currentImageIndex== 1)
                firstImage.setTag(bitmap);
            else
                secondImage.setTag(bitmap);
            // Separately compressed bytes are what get uploaded, under the original file's name.
            byte[] data=cameraTools.compressImage(imagePath);
            File file=new File(imagePath);
            Log.i("data", data.toString());
            mPresenter.uploadImage(file.getName(),data);
        }

        @Override
        public void onReceiveCropPic(String picPath, Bitmap bitmap) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraTools.calledOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CameraTools.MY_PERMISSIONS_REQUEST_CAMARE){
            // Both requested permissions must be granted. For example, a two-entry result with
            // both granted takes the photo, while a one-entry array counts as denied.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                cameraTools.takePhoto();
            } else {
                LogUtils.info("info","init camera! permission denied");
            }
        }
    }

    /**
     * Cancelling the progress dialog cancels the image upload in progress.
     */
    private class UploadImageCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            mPresenter.cancelUpload();
        }
    }
}
