/*
 * Lets the user attach photos and a comment to the order whose id arrives in the intent, acting as
 * the view half of SunAwardPresenter. A picked photo goes from CameraTools into
 * receiveBitmapListener, which compresses it and passes the bytes to the presenter for upload. The
 * presenter then calls showImageView with the returned id and URL. The commit button only calls
 * the presenter, which reads its data back through getOrderId, getImgIds and getAwardSpeech.
 * verifyIntegrity runs after each text change, each added picture and each removed picture, so the
 * button's enabled state stays current.
 */
package com.elmezo.rompnroll.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.presenter.SunAwardPresenter;
import com.elmezo.rompnroll.order.view.ISunAwardView;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.view.PictureAddView;

import java.io.File;
import java.util.List;

/**
 * 晒奖界面
 */
public class SunAwardActivity extends BaseActivity implements ISunAwardView {

    private SunAwardPresenter mPresenter;
    private PictureAddView pictureAddView;
    private CameraTools cameraTools;
    private EditText edtCommet;
    private Button btnCommit;
    private String orderId;
    private Dialog mDialog;
    /**
     * Path of the last photo sent for upload. showImageView decodes its thumbnail from here, so
     * this must still name that file when the upload result comes back.
     */
    private String currentImagePath;
    /**
     * Size passed to CameraTools.getImageByPath when the thumbnail is built.
     */
    private int imageDimen = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_award);
        setTitle("我要晒奖");
        // The presenter gets this activity as its view, and it is created before any view is
        // bound.
        mPresenter = new SunAwardPresenter(this, this);
        init();
        // receiveBitmapListener is a field initializer, so it already exists when CameraTools is
        // built here, although it is declared at the bottom of the class.
        initCameraTools();
        initView();
    }

    private void init() {
        orderId = getIntent().getStringExtra("EXTRA_ORDER_ID");
    }

    private void initCameraTools() {
        cameraTools = new CameraTools(this, receiveBitmapListener);
    }

    private void initView() {
        pictureAddView = (PictureAddView) bindView(R.id.pictureView);
        pictureAddView.setOnAddViewClickListener(new PictureAddView.OnAddViewClickListener() {
            @Override
            public void onClick(int index) {
                // The tapped slot index is ignored, so every tap opens the same picture source
                // dialog.
                cameraTools.showPicChoosedDialog(false);
            }
        });

        edtCommet = (EditText) bindView(R.id.edtComment);
        edtCommet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyIntegrity();
            }
        });


        btnCommit = (Button) bindView(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sunAward();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results go to CameraTools, which tells captures and picks apart by
        // requestCode.
        if (resultCode == RESULT_OK) {
            cameraTools.calledOnActivityResult(requestCode, resultCode, data);
        }
        // 图片被移除后返回
        if (resultCode == 200) {
            // A result code of 200 carries the URL of the picture to drop. The button state is
            // checked again because the list may now be empty.
            String imgUrl = data.getStringExtra("EXTRA_IMAGE_URL");
            pictureAddView.removeView(imgUrl);
            verifyIntegrity();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //相机权限申请结束回调
        if (requestCode == CameraTools.MY_PERMISSIONS_REQUEST_CAMARE) {
            // The camera path needs both of the first two requested permissions granted. A shorter
            // result array or any denial only logs.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //权限申请成功
                cameraTools.takePhoto();
            } else {
                LogUtils.info("info", "init camera! permission denied");
            }
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getImgIds() {
        // Ids are joined with a pipe and the last separator is cut off, so ids a and b give "a|b".
        List<String> imgIds = pictureAddView.getPictureIds();
        StringBuffer imgs = new StringBuffer();
        for (String id : imgIds) {
            imgs.append(id).append("|");
        }
        String ids = imgs.substring(0, imgs.length() - 1);
        LogUtils.info("info", ids + "");
        return ids;
    }

    @Override
    public String getAwardSpeech() {
        // The text is trimmed so that a comment of only spaces reads as empty, the same way
        // verifyIntegrity judges it.
        return edtCommet.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showToast(String msg) {
        com.elmezo.rompnroll.util.UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void showImageView(String imgeId, String imgUrl) {
        // The bitmap is decoded from the local file rather than the uploaded URL, so no download
        // is needed to show the thumbnail.
        Bitmap bitmap = CameraTools.getImageByPath(currentImagePath, imageDimen);
        pictureAddView.addNewPicture(imgUrl, imgeId, bitmap);
        verifyIntegrity();
    }

    @Override
    public void verifyIntegrity() {
        // Submitting needs at least one uploaded picture and a non-blank comment. For example, two
        // pictures with a comment of "   " leave the button disabled.
        if (pictureAddView.getPictureIds().size() > 0 && !TextUtils.isEmpty(edtCommet.getText().toString().trim())) {
            btnCommit.setEnabled(true);
        } else {
            btnCommit.setEnabled(false);
        }
    }

    @Override
    public void sendRefreshBroadCast() {
        Intent intent = new Intent();
        // Sent to any receiver registered for this action string, with no extras attached.
        intent.setAction("ACTION_REFRESH_ORDER");
        sendBroadcast(intent);
    }

    @Override
    public void reback() {
        finish();
    }

    private CameraTools.OnReceiverBmpListener receiveBitmapListener = new CameraTools.
            OnReceiverBmpListener() {

        @Override
        public void onReceivedBigPic(String imagePath) {
            // The compressed bytes are uploaded, not the original file; the File is used only for
            // its name.
            byte[] data = cameraTools.compressImage(imagePath);
            File file = new File(imagePath);
            Log.i("data", data.toString());
            // Saved before the upload starts, so showImageView can find it when the presenter
            // calls back.
            currentImagePath = imagePath;
            mPresenter.UploadImage(file.getName(), data);
        }

        @Override
        public void onReceiveCropPic(String picPath, Bitmap bitmap) {
        }
    };
}
