/*
 * Runs the screen for a user's certificate: the status in the "CertificateInfo" intent extra picks
 * the create, creating or certificate panel. To create one, the user taps the photo, grants camera
 * permission and picks a picture through CameraTools, whose crop callback uploads it and stores
 * the returned image id; the create button then checks that id and the name and sends
 * CreateCertificateTask. A 200 answer starts polling with GetCertificateTask, repeated every 10 s
 * through mHandler and mPollTick until a 403, a finished or failed certificate, or a failed
 * request; onPause and onResume hold back and make up ticks through isStop and isPollMissed. Once
 * a certificate shows, the action-bar rebuild button resets to the create panel, save writes the
 * image to MediaStore and buy creates an order that opens ConfirmOrderActivity.
 */
package com.elmezo.rompnroll.myinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.widget.OnActionClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.myinfo.modle.CertificateInfo;
import com.elmezo.rompnroll.myinfo.modle.CertificateResult;
import com.elmezo.rompnroll.myinfo.modle.CreateCertificateResult;
import com.elmezo.rompnroll.myinfo.modle.CreateOrderResult;
import com.elmezo.rompnroll.myinfo.task.CreateCertificateTask;
import com.elmezo.rompnroll.myinfo.task.CreateOrderTask;
import com.elmezo.rompnroll.myinfo.task.GetCertificateTask;
import com.elmezo.rompnroll.myinfo.task.UploadCertificateImageTask;
import com.elmezo.rompnroll.parentclub.ConfirmOrderActivity;
import com.elmezo.rompnroll.parentclub.ImagePagerActivity;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.parentclub.modle.Commodity;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.UIUtils;
import com.elmezo.rompnroll.util.Utils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;

/**
 * 我的证书管理
 */

public class MyCertificateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Status codes compared with CertificateInfo.getStatus() in initView and in
     * GetCertificateTaskListener: 10 shows the create panel, 20 the creating panel plus polling,
     * 30 the certificate, and 40 the certificate plus a failure toast.
     */
    private static  int NOCERTIFICATE = 10;
    private static  int CREATINGCERTIFIVATE =20;
    private static  int HAVECERTIFICATE = 30;
    private static  int CERTIFICATEERROR = 40;

    private View mView;
    private ImageView mCertificateView,mCerView;
    private EditText mNameView;
    /**
     * Id of the uploaded baby photo, set by UploadImageTaskListener. checkData refuses to create
     * while it is empty, and the rebuild confirm sets it back to null.
     */
    private String imageId;
    /**
     * Set only in Picasso's onSuccess after the certificate image loads; saveToAlbum refuses to
     * save while it is empty.
     */
    private String mCertificateImageId;
    /**
     * Certificate image URL from the last showCertificate call; tapping the certificate passes it
     * to the image browser, so it is null until a certificate has been shown.
     */
    private String mUrl;

    /**
     * The create, creating and certificate panels, switched by initView, showCertificate,
     * CreateCertificateTaskListener and the rebuild confirm.
     */
    private View mCreateView,mCreatingView,mCertificate;

    private CertificateInfo mCertificateInfo;
    /**
     * Set to true in onPause and false in onResume; mPollTick reads it to decide between polling
     * and recording a missed tick.
     */
    private boolean isStop = false;
    private boolean isPollMissed = false;
    private int delayTime = 10*1000;
    /**
     * Built with no Looper argument during construction, so it uses the main thread's looper and
     * every poll tick runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One poll tick, posted for each poll: it polls now, or, while the screen is paused, leaves the
     * poll to onResume.
     */
    private final Runnable mPollTick = new Runnable() {
        @Override
        public void run() {
            if(!isStop){
                gainCertificate();
            }else{
                isPollMissed = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_certificate);
        initTitle();
        initIntent();
        initView();
    }

    /**
     * The rebuild button is hidden here and shown by showCertificate. Tapping it opens a
     * two-button dialog: cancel only dismisses it, and confirm resets the screen to the create
     * panel.
     */
    private void initTitle() {
        setTitle("“家有悦宝”证书");
        hideRightButton();
        addActionBarButton("button", 0, R.string.rebuild, 0);
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String name, int position) {
                Utils.showButtonDialog(MyCertificateActivity.this, "确认重新生成证书吗？", "取消", "确认", new CancleOnClickListener(),
                        new ConfirmOnClickListener());
            }
        });
    }

    /**
     * Null when the extra is missing; initView then only logs and makes no panel visible.
     */
    private void initIntent(){
        mCertificateInfo = getIntent().getParcelableExtra("CertificateInfo");
    }

    /**
     * Views are bound before the status branch because every branch uses them. For example, status
     * 20 makes the creating panel visible and runs the first poll 10 s later. A status outside 10,
     * 20, 30 and 40 changes no panel.
     */
    private void initView() {
        mCreateView = bindView(R.id.create_certificate);
        mCreatingView = bindView(R.id.creating_certifiacate);
        mCertificate = bindView(R.id.fragment_certificate);
        initCreateView();
        initCertificateView();
        initCameraTools();
        if(mCertificateInfo != null ){
            final int status = mCertificateInfo.getStatus();
            if(NOCERTIFICATE == status){
                mCreateView.setVisibility(View.VISIBLE);
            }else if( CREATINGCERTIFIVATE == status){
                mCreatingView.setVisibility(View.VISIBLE);
                // Polls again after delayTime (10 * 1000 = 10000 ms, so 10 s). A tick that lands
                // while paused is kept for onResume, which polls then.
                mHandler.postDelayed(mPollTick,delayTime);
            }else if(HAVECERTIFICATE == status){
                showCertificate(mCertificateInfo);
            }else if(CERTIFICATEERROR == status){
                showCertificate(mCertificateInfo);
                UIUtils.showShortToastInCenter(getApplicationContext(),"证书生成失败,请重新生成");
                LogUtils.info(TAG,"返回数据错误"+status);
            }
        }else{
            LogUtils.info(TAG,"传递过来的身份有问题");
        }
    }

    private CameraTools cameraTools;

    /**
     * cameraTools is created here: in initView whatever the status, and again after the rebuild is
     * confirmed. checkPermission, onRequestPermissionsResult and onActivityResult all use it.
     */
    private void initCameraTools(){
        cameraTools = new CameraTools(this,receiveBitmapListener);
    }
    /**
     * Both the photo and the create button go to onClick: the photo starts the permission check
     * and picture choice, and the button starts validation and creation.
     */
    private void initCreateView() {
        mView = bindView(R.id.creating_certifiacate);
        mCertificateView = (ImageView) bindView(R.id.certificate_image);
        mNameView = (EditText) bindView(R.id.baby_name);
        TextView createButton = (TextView) bindView(R.id.create_button);
        mCertificateView.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    /**
     * The load shows the default image while it runs and if it fails. The image id is recorded
     * only on success, which is what unlocks saving. An empty URL skips the load, but the panel
     * switch and the rebuild button still happen.
     */
    private void showCertificate(final CertificateInfo info){
        mUrl = info.getCert_img_url();
        LogUtils.info(TAG,"地址"+mUrl);
        if(!TextUtils.isEmpty(mUrl)){
            Picasso.with(this)
                    .load(mUrl)
                    .placeholder(R.drawable.default_certificate_image)
                    .error(R.drawable.default_certificate_image)
                    .into(mCerView, new Callback() {
                        @Override
                        public void onSuccess() {
                            setCertificateImageId(info.getCert_image_id());
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
        showRightButton();
        mCreatingView.setVisibility(View.GONE);
        mCertificate.setVisibility(View.VISIBLE);
    }



    /**
     * The certificate image opens the full-screen browser, and the save and buy views go to
     * onClick as well.
     */
    private void initCertificateView() {
        mCerView = (ImageView) bindView(R.id.certificate);

        mCerView.setOnClickListener(this);
        View saveView = bindView(R.id.save_image);
        View buyView = bindView(R.id.buy_certificate);

        saveView.setOnClickListener(this);
        buyView.setOnClickListener(this);
    }


    /**
     * Posts the bytes as a file under field name filedName and file name fileName; the result
     * arrives at taskListener.
     */
    private void uploadImage(String filedName, String fileName, byte[] file, TaskListener<UploadImageResult> taskListener) {
        UploadCertificateImageTask uploadImageTask = new UploadCertificateImageTask(taskListener, UploadImageResult.class);
        uploadImageTask.executePostFile(filedName, fileName, file);
    }

    public String getCertificateImageId() {
        return mCertificateImageId;
    }

    public  void setCertificateImageId(String certificateImageId){
        mCertificateImageId = certificateImageId;
    }

    /**
     * Shows the cropped bitmap that onReceiveCropPic stored in the view's tag, so the preview
     * appears only after the upload succeeds.
     */
    public void showImage() {
        Bitmap bitmap = (Bitmap) mCertificateView.getTag();
        mCertificateView.setImageBitmap(bitmap);
    }

    public void checkUploadIsUploadFinish(){
        if(imageId == null){
        }
    }

    public void setImageId(String id){
        imageId = id;
    }

    /**
     * Checks the photo before the name, and only the first missing item gets a toast. For example,
     * with no photo and an empty name, only the photo toast shows. TextUtils.isEmpty checks only
     * length, so a name of spaces passes.
     */
    private boolean checkData(){
        boolean isOk = false;
        if(TextUtils.isEmpty(imageId)){
            com.draronia.ablib.utils.UIUtils.showShortToastInCenter(getApplicationContext(),"请上传宝宝照片");
        }else{
            String name = mNameView.getText().toString();
            if(TextUtils.isEmpty(name)){
                com.draronia.ablib.utils.UIUtils.showShortToastInCenter(getApplicationContext(),"请填写宝宝姓名");
            }else{
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * Inserts the bitmap into MediaStore and then sends a media-scan broadcast. Until Picasso has
     * loaded the certificate, mCertificateImageId is unset and only the please-wait toast shows.
     */
    private void saveToAlbum(Bitmap bm){
        if(!TextUtils.isEmpty(mCertificateImageId)){
            MediaStore.Images.Media.insertImage(getContentResolver(),bm, "title", "description");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/Boohee/" + "image" + ".jpg"))));
            UIUtils.showShortToastInCenter(getApplicationContext(),"保存成功");
        }else{
            UIUtils.showShortToastInCenter(getApplicationContext(),"正在制作证书，请稍后...");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        cameraTools.calledOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached only after checkData passes, so the photo id and the name sent are both non-empty.
     */
    private  void createCertificate(){
        CreateCertificateTask.CreateCertificateTaskParam param = new CreateCertificateTask.CreateCertificateTaskParam();
        param.avatar_img_id = imageId;
        param.baby_name = mNameView.getText().toString();
        CreateCertificateTask task = new CreateCertificateTask(new CreateCertificateTaskListener(),CreateCertificateResult.class,param);
        task.execute();
    }

    /**
     * One poll request with a new listener each time; whether another poll follows is decided in
     * GetCertificateTaskListener.onTaskComplete.
     */
    private void gainCertificate(){
        GetCertificateTask task = new GetCertificateTask(new GetCertificateTaskListener(),CertificateResult.class);
        task.execute();
    }

    private void createOrder(){
        CreateOrderTask task = new CreateOrderTask(new CreateOrderTaskListener(),CreateOrderResult.class);
        task.execute();
    }

    /**
     * Shows a progress dialog while the order request runs and dismisses it as soon as the request
     * completes, whether it worked or not.
     */
    private class CreateOrderTaskListener implements TaskListener<CreateOrderResult> {

        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<CreateOrderResult> listener) {
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(MyCertificateActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<CreateOrderResult> listener, CreateOrderResult result, Exception e) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                // A successful result with status 200 opens order confirmation. Any other status
                // shows the membership dialog, whose only button dismisses Utils.dialog and
                // finishes the activity. Making Utils.dialog non-cancelable stops the back key
                // from closing it without leaving the screen.
                if (200 == result.status) {
                    gotoConfrimOrder(result.order);
                }else{
                    Utils.showSingleButtonDialog(MyCertificateActivity.this,
                            "只有普通会员|vip用户才可申请“家有悦宝”证书哦~", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
                                    finish();
                                }
                            });
                    Utils.dialog.setCancelable(false);
                }
            }
        }
    }

    /**
     * Copies the order's product fields into a Commodity. The "address" extra is added only when
     * the order has a non-empty address, so ConfirmOrderActivity receives no address otherwise.
     */
    private void gotoConfrimOrder(OrderResult result){
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        Commodity commodity = new Commodity();
        commodity.setProduct_image_url(result.getProduct_img_url());
        commodity.setProduct_price(result.getProduct_price());
        commodity.setProduct_title(result.getProduct_title());
        commodity.setProduct_desc(result.getProduct_desc());
        commodity.setmState(result.getStatus());
        if (!TextUtils.isEmpty(result.getAddress())) {
            Address address = new Address();
            address.setId(result.getAddress_id());
            address.setReceiptAddress(result.getAddress());
            address.setReceiptPhone(result.getContact_phone());
            address.setReceiptName(result.getContact());
            intent.putExtra("address", address);
        }
        String orderId = result.getId();
        intent.putExtra("commodity", commodity);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private class GetCertificateTaskListener implements TaskListener<CertificateResult>{

        @Override
        public void onTaskStart(TaskListener<CertificateResult> certificateResultTaskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<CertificateResult> certificateResultTaskListener, CertificateResult certificateResult, Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (certificateResult != null && certificateResult.isSuccess()) {
                // The 403 check comes before the data checks, so a 403 ends polling with the
                // membership dialog whatever data holds.
                if(certificateResult.status == 403){
                    Utils.showSingleButtonDialog(MyCertificateActivity.this,
                            "只有普通会员|vip用户才可申请“家有悦宝”证书哦~", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
                                    finish();
                                }
                            });
                    Utils.dialog.setCancelable(false);
                }else if(certificateResult.data != null && certificateResult.data.getStatus() == HAVECERTIFICATE){
                    showCertificate(certificateResult.data);
                }else if(certificateResult.data != null && certificateResult.data.getStatus() == CERTIFICATEERROR){
                    showCertificate(certificateResult.data);
                    UIUtils.showShortToastInCenter(getApplicationContext(),"证书生成失败,请重新生成");
                }else{
                    // Any answer that is neither 403 nor a finished or failed certificate (data
                    // status 30 or 40) schedules one more poll 10 s later. A null or unsuccessful
                    // result schedules nothing, so polling stops there.
                    mHandler.postDelayed(mPollTick,delayTime);
                }
            }
        }
    }

    /**
     * A successful result always swaps the create panel for the creating panel. Status 200 polls
     * at once rather than after delayTime, 403 shows the membership dialog, and any other status
     * schedules no poll.
     */
    private class CreateCertificateTaskListener implements TaskListener<CreateCertificateResult>{
        @Override
        public void onTaskStart(TaskListener<CreateCertificateResult> createCertificateResultTaskListener) {
        }

        @Override
        public void onTaskComplete(TaskListener<CreateCertificateResult> createCertificateResultTaskListener, CreateCertificateResult createCertificateResult, Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if(createCertificateResult != null&& createCertificateResult.isSuccess()){
                mCreateView.setVisibility(View.GONE);
                mCreatingView.setVisibility(View.VISIBLE);
                if(200 == createCertificateResult.getStatus()){
                    gainCertificate();
                }else if(403 == createCertificateResult.getStatus()){
                    Utils.showSingleButtonDialog(MyCertificateActivity.this,
                            "只有普通会员|vip用户才可申请“家有悦宝”证书哦~", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
                                    finish();
                                }
                            });
                    Utils.dialog.setCancelable(false);
                }
            }else{
                LogUtils.info(TAG,"生成证书结果为null");
            }
        }
    }

    private class UploadImageTaskListener implements TaskListener<UploadImageResult> {
        private Dialog mDialog;
        @Override
        public void onTaskStart(TaskListener<UploadImageResult> listener) {
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(MyCertificateActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<UploadImageResult> listener, UploadImageResult uploadImageResult, Exception e) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            // On success the returned id is stored, so checkData can pass, and the preview is
            // updated. On failure the preview stays as it was and imageId keeps its previous
            // value.
            if (uploadImageResult != null && uploadImageResult.isSuccess()) {
                imageId = uploadImageResult.getImg_id();
                LogUtils.info("imageId", ""+uploadImageResult.getImg_id());
                setImageId(imageId);
                checkUploadIsUploadFinish();
                showImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.certificate_image:
                checkPermission();
                break;
            case R.id.create_button:
                if(checkData()){
                   createCertificate();
                }
                break;
            case R.id.save_image:
                // Takes whatever bitmap the certificate view currently holds. saveToAlbum still
                // refuses until the loaded certificate has set mCertificateImageId.
                Bitmap bm = ((BitmapDrawable) (mCerView.getDrawable())).getBitmap();
                if(bm !=null){
                    saveToAlbum(bm);
                }
                break;
            case R.id.buy_certificate:
               createOrder();
                break;
            case R.id.certificate:
                // The browser gets a single URL string, with index 0 and the default certificate
                // image as its fallback.
                gotoImageBrower(0,mUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1 is the code matched in onRequestPermissionsResult. If the permission is
     * already granted, the picture chooser opens straight away.
     */
    private void checkPermission(){
        if (ContextCompat.checkSelfPermission(MyCertificateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 权限未申请，申请相应权限
            ActivityCompat.requestPermissions(MyCertificateActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            cameraTools.showPicChoosedDialog(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A denial only logs, so the user has to tap the photo again to be asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraTools.showPicChoosedDialog(true);
                } else {
                    LogUtils.info("info", "init camera! permission denied");
                }
                break;
            default:
                break;
        }
    }

    private class CancleOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
        }
    }

    private class ConfirmOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
            // The camera tools are created again here, so no choice from before carries over.
            initCameraTools();
           // Returns to the create panel and clears the photo id and name, so checkData requires a
           // new upload and name. The rebuild button stays hidden until the next showCertificate.
           mCertificate.setVisibility(View.GONE);
            mCreateView.setVisibility(View.VISIBLE);
            mCertificateView.setImageResource(R.drawable.ic_update_baby);
            imageId = null;
            mNameView.setText((String)null);
            hideRightButton();
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initCameraTools
     * passes it to CameraTools.
     */
    private CameraTools.OnReceiverBmpListener receiveBitmapListener = new CameraTools.OnReceiverBmpListener(){

        @Override
        public void onReceivedBigPic(String uri) {

        }

        @Override
        public void onReceiveCropPic(String uri, Bitmap cropbitmap) {
            // The uri is used as a file path; its file name becomes the upload's file name.
            File f = new File(uri);
            if(f != null){
                String filename = f.getName();
                LogUtils.info("info",filename);
            }
            byte[] bytes = CameraTools.bitMapToBytes(cropbitmap);
            // The bitmap is stored in the tag before uploading, so showImage can display it once
            // UploadImageTaskListener reports success.
            mCertificateView.setTag(cropbitmap);
            uploadImage("file", f.getName(), bytes, new UploadImageTaskListener());
        }
    };


    /**
     * Opens ImagePagerActivity with the URL, the start index and the default image, using a
     * zoom-in enter animation.
     */
    private void gotoImageBrower(int position,String urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("DEFAULT_IMAGE", R.drawable.default_certificate_image);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info("hhhhhhhh","onPause");
        // Poll ticks already posted still run while paused, but mPollTick only marks them missed
        // instead of polling.
        isStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info("hhhhhhhh","onResume");
        // isStop is cleared before the catch-up poll, so the ticks that poll schedules will poll
        // normally.
        isStop = false;
        // A poll tick that fell while paused is made up now.
        if(isPollMissed){
            isPollMissed = false;
            gainCertificate();
        }
    }
}
