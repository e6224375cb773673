/*
 * Lets a screen get a picture from the gallery or the system camera, optionally passes it through
 * the system crop activity, and hands the result to an OnReceiverBmpListener; static helpers
 * decode, downsample, rotate and JPEG-encode images. The Activity or support Fragment given to the
 * constructor launches every intent, so its onActivityResult must forward to
 * calledOnActivityResult and its state saving to onSaveInstanceState and retrive. The crop flag
 * and the captured-photo path are the state shared between launching an intent and handling its
 * result: takePhoto sets the path and the result handlers read it back. With crop on, a gallery or
 * camera result starts the crop activity, and only the crop result reaches the listener.
 */
package com.elmezo.rompnroll.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.DevicesUtil;
import com.draronia.ablib.utils.FileChooser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 照片的封装工具
 *
 */

public class CameraTools {

    /**
     * Request codes passed to startActivityForResult and compared again in calledOnActivityResult
     * and its helpers, so they must stay distinct from each other and from other codes the host
     * uses.
     */
    public static final int CAMERA_WITH_DATA = 100;
    public static final int PHOTO_PICKED_WITH_DATA = 200;
    public static final int CAMERA_WITH_CROP = 300;
    public static final String SAVE_PATH_IN_SDCARD = "/flashservice/";
    private static final String TAG = "CameraTools";

    public static final int WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Read once when the class loads; setAndCheckCapturedImagePath builds every camera file path
     * under it.
     */
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Both come from the constructor; mActivity is the same object as mContext, typed for the
     * permission request in doTakePhoto.
     */
    private Context mContext;
    private BaseActivity mActivity;

    /**
     * Maps the EXIF orientation of a JPEG file to clockwise degrees 0, 90, 180 or 270. If the file
     * cannot be read, the IOException is printed and 0 is returned; orientation values other than
     * the three rotations, including flips and a missing tag, also give 0.
     */
    public static int getJpegRotateAngle(String file) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(file);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        int degree = 0;
        if (exif != null) {
            // We only recognize a subset of orientation tag values.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * Returns the same bitmap when angle is 0, otherwise a new filtered bitmap rotated by angle;
     * for 90 or 270 a 400x300 input becomes 300x400. The input bitmap is not recycled here.
     */
    public static Bitmap generalRecoveredAngleBitmap(int angle, Bitmap bitmap) {
        if (angle != 0) {
            Matrix m = new Matrix();
            m.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        return bitmap;
    }

    /**
     * The Activity or support Fragment that launches the intents, so results come back to its own
     * onActivityResult.
     */
    private Object mSource;

    private OnReceiverBmpListener mOnReceiverBmpListener;

    /**
     * source must be an Activity or a support Fragment, and the resulting Activity must be a
     * BaseActivity; anything else makes a cast throw ClassCastException. For a Fragment,
     * getActivity is read now, so it has to be attached.
     */
    public CameraTools(Object source, OnReceiverBmpListener listener) {
        mSource = source;
        mContext = source instanceof Activity ? (Activity) source : ((Fragment) source).getActivity();
        mActivity = (BaseActivity) mContext;
        mOnReceiverBmpListener = listener;
    }

    /**
     * Chooses which branch calledOnActivityResult takes; set by showPicChoosedDialog or restored
     * by retrive.
     */
    private boolean mCrop;

    /**
     * Item 0 opens the gallery; item 1 opens the camera only when external storage is mounted,
     * otherwise a toast is shown and nothing is launched.
     */
    public void showPicChoosedDialog(boolean crop) {
        mCrop = crop;

        final String[] choices = new String[]{"选择照片", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("图片");
        builder.setItems(choices, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    doPickPhotoFromGallery();
                } else if (which == 1) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();
                    } else {
                        com.draronia.ablib.utils.UIUtils.showShortToastInCenter(mContext, "请插入sd卡");
                    }
                }
            }
        });
        builder.create().show();
    }


    /**
     * 从保存的状态中恢复裁剪标记和拍照图片路径
     *
     * @param savedInstanceState
     */
    public void retrive(Bundle savedInstanceState) {
        // Keys must match those written in onSaveInstanceState; the captured path has to survive
        // recreation because the camera result is resolved from this field, not from the returned
        // intent.
        setCrop(savedInstanceState.getBoolean("crop"));
        setCapturedImagePath(savedInstanceState.getString("capturedImagePath"));
    }


    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("crop", isCrop());
        outState.putString("capturedImagePath", getCapturedImagePath());
    }

    public void setCrop(boolean mCrop) {
        this.mCrop = mCrop;
    }

    public boolean isCrop() {
        return mCrop;
    }

    /**
     * picPath keeps the source image path while the crop activity runs and is passed to
     * onReceiveCropPic; capturedImagePath is where the camera is told to write.
     */
    private String picPath;
    private String capturedImagePath;


    /**
     * Decodes the file downsampled so its longer side is near maxH, rounding maxSide/maxH to the
     * nearest integer. Example: 3000x4000 with maxH 1024 truncates 4000/1024 to 3; the remainder
     * 928 is 0.9 of maxH, so 4 is requested. A result of 0 for small images is raised to 1. Any
     * exception, including the ArithmeticException from maxH 0, is printed and null is returned,
     * since the bounds-only decode yields null.
     */
    public static Bitmap getImageByPath(String imgPath, int maxH) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
            int maxSide = Math.max(newOpts.outHeight, newOpts.outWidth);
            int sampleSize = (int) ((float) maxSide / (float) maxH);
            int remainder = maxSide % maxH;
            float fraction = (float) remainder / (float) maxH;
            if (fraction >= 0.5) {
                sampleSize += 1;
            }
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            newOpts.inSampleSize = sampleSize;
            newOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 图片压缩
     */
    public Bitmap compressImageFromFile(String srcPath) {
        // Reads only the dimensions first; the second decode below returns the pixels.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        DevicesUtil devicesUtil = new DevicesUtil(mContext);
        float displayHeight = devicesUtil.getDisplayHeight();
        float displayWidth = devicesUtil.getDisplayWidth();

        // Downsamples only by the longer side, and only when it exceeds the display size from
        // DevicesUtil: 4000x3000 with width 1080 gives 4000/1080 truncated to 3. A square image
        // matches neither branch and stays at 1.
        int sampleSize = 1;
        if (w > h && w > displayWidth) {
            sampleSize = (int) (newOpts.outWidth / displayWidth);
        } else if (w < h && h > displayHeight) {
            sampleSize = (int) (newOpts.outHeight / displayHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        newOpts.inSampleSize = sampleSize;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    /**
     * 取得压缩后的bitmap
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(String path,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = getSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    /**
     * Picks the smaller of the two rounded ratios so neither side falls much below the request:
     * 4000x3000 against 1000x1000 gives ratios 4 and 3, so 3. If both sides already fit, 1 is
     * kept.
     */
    private static int getSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio
                    : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 压缩图片
     *
     * @param imgPath
     * @return
     */
    public byte[] compressImage(String imgPath) {
        // Returns null for a null or empty path; otherwise it decodes with compressImageFromFile,
        // undoes the EXIF rotation, then re-encodes as JPEG.
        if (TextUtils.isEmpty(imgPath))
            return null;
        Bitmap image = compressImageFromFile(imgPath);

        int angle = getJpegRotateAngle(imgPath);
        if (angle > 0)
            image = generalRecoveredAngleBitmap(angle, image);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 comes first. Retries use 99, 89, 79 and so on, until the size is at most 512
        // KB. Quality only goes down to 9; what that pass gives is returned even if still larger.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 99;
        while (baos.toByteArray().length / 1024 > 512 && options > 0) { // 循环判断如果压缩后图片是否大于512kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

            options -= 10;// 每次都减少10

        }
        return baos.toByteArray();

    }

    /**
     * 从相册中得到图片的路径
     *
     * @param requestCode
     * @param data
     * @param context
     * @return
     */
    public String getImagePath(int requestCode, Intent data, Context context) {
        // Gallery results are resolved through FileChooser from the returned URI; any exception
        // there, such as null data, leaves null. Camera results use the path set by takePhoto, and
        // other codes return null.
        String path = null;
        if (requestCode == PHOTO_PICKED_WITH_DATA) {
            try {
                Uri selectedImage = data.getData();
                path = FileChooser.getPath(context, selectedImage);
            } catch (Exception e) {
                System.err.println("未获取图片数据");
            }
        } else if (requestCode == CAMERA_WITH_DATA) {
            path = getCapturedImagePath();
        }

        return path;
    }


    /**
     * Encodes at JPEG quality 70; a null bitmap or any exception during encoding gives null.
     */
    public static byte[] bitMapToBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        byte[] b;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 70;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            b = baos.toByteArray();
            baos.close();
            return b;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * 检查某个路径是否存在，如果不存在则创建它
     *
     * @param dirPath
     * @return
     */
    public static boolean createPath(String dirPath) {
        // File.mkdir creates only the last directory, so it returns false when a parent is
        // missing; an existing path returns true without checking that it is a directory.
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdir();
        }
        return true;
    }

    /**
     * 打开相册选择图片
     */
    public void doPickPhotoFromGallery() {
        // The result comes back with PHOTO_PICKED_WITH_DATA; if no app handles ACTION_GET_CONTENT
        // for images, a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (mSource instanceof Activity) {
                ((Activity) mSource).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } else {
                ((Fragment) mSource).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            }
        } catch (ActivityNotFoundException e) {
            com.draronia.ablib.utils.UIUtils.showShortToastInCenter(mContext, "图片未取到");
        }
    }

    /**
     * Needs both the camera and external-storage write permissions. If either is missing, it only
     * requests both with MY_PERMISSIONS_REQUEST_CAMARE, and nothing here calls takePhoto when the
     * grant arrives.
     */
    public void doTakePhoto() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        LogUtils.info("info", "" + currentapiVersion);
        LogUtils.info("info", "" + ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA));
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            LogUtils.info("info", "requestPermission");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMARE);
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_CAMARE = 1;
    public static final int VERSION_23 = 23;


    /**
     * 调用系统相机拍照
     */
    public void takePhoto() {
        // A new path is set before each capture and passed as EXTRA_OUTPUT, so the camera writes
        // the full-size image there and the result handler reads it from capturedImagePath.
        setAndCheckCapturedImagePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(getCapturedImagePath())));

        if (mSource instanceof Activity) {
            ((Activity) mSource).startActivityForResult(intent, CAMERA_WITH_DATA);
        } else {
            ((Fragment) mSource).startActivityForResult(intent, CAMERA_WITH_DATA);
        }
    }

    /**
     * 检查图片所在文件夹是否存在，不存在则创建
     */
    private void checkAndCreateImageFolder() {
        // mkdirs creates every missing parent, unlike createPath.
        File path = new File(getCapturedImagePath());
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }
    }


    /**
     * 在onActivityResult中调用，处理相册、相机和裁剪界面返回的结果
     */
    public void calledOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are dropped with no callback.
        System.out.println("result code = " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (mCrop) {
                printLog("deal with result by crop program");
                onResultForCrop(requestCode, resultCode, data);
            } else {
                printLog("deal with result by normal program");
                onResultForBig(requestCode, resultCode, data);
            }
        }
    }

    private void onResultForCrop(int requestCode, int resultCode, Intent data) {
        // Any code other than CAMERA_WITH_CROP counts as a first-stage result: its path is stored
        // in picPath and the crop activity is started on it. A null or empty path, for example
        // from an unrelated request code, stops here.
        if (isBigPic(requestCode)) {
            String bigPicPath = getBigImagePathFromResult(requestCode, data);
            picPath = bigPicPath;
            printLog("onResultForCrop.bigPicPath = " + bigPicPath);
            if (TextUtils.isEmpty(bigPicPath)) {
                return;
            }
            File file = new File(bigPicPath);
            startPhotoZoom(Uri.fromFile(file));
        } else {
            printLog("onResultForCrop.requestCode = " + requestCode);
            if (requestCode == CAMERA_WITH_CROP) {
                // The cropped bitmap comes inline because startPhotoZoom asked for return-data.
                Bitmap bmp = data.getParcelableExtra("data");
                if (mOnReceiverBmpListener != null) {
                    mOnReceiverBmpListener.onReceiveCropPic(picPath, bmp);
                }
            }
        }
    }

    private boolean isBigPic(int requestCode) {
        return requestCode != CAMERA_WITH_CROP;
    }


    /**
     * Any request code reaching here calls onReceivedBigPic; an unrelated code yields an empty
     * string, and a failed gallery lookup yields null.
     */
    private void onResultForBig(int requestCode, int resultCode, Intent data) {
        String path = getBigImagePathFromResult(requestCode, data);
        printLog("onResultForBig.path = " + path);
        if (mOnReceiverBmpListener != null) {
            mOnReceiverBmpListener.onReceivedBigPic(path);
        }
    }

    private String getBigImagePathFromResult(int requestCode, Intent data) {
        // Starts as empty rather than null; only the camera and gallery codes replace it.
        String path = "";
        if (requestCode == CAMERA_WITH_DATA) {
            path = getCapturedImagePath();
        }

        if (requestCode == PHOTO_PICKED_WITH_DATA) {
            path = getImagePath(requestCode, data, mContext);
        }

        System.out.println("获取的big图片地址: " + path);

        return path;
    }

    private void startPhotoZoom(Uri uri) {
        printLog("要进行裁剪的图片:" + uri.toString());
        // Asks the system crop activity for a square 160x160 result returned in the intent under
        // data, which onResultForCrop reads when CAMERA_WITH_CROP comes back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);

        if (mSource instanceof Activity) {
            ((Activity) mSource).startActivityForResult(intent, CAMERA_WITH_CROP);
        } else {
            ((Fragment) mSource).startActivityForResult(intent, CAMERA_WITH_CROP);
        }

    }

    private String getCapturedImagePath() {
        return capturedImagePath;
    }

    private void setAndCheckCapturedImagePath() {
        // Gives paths like SDCARD_ROOT_PATH/flashservice/<millis>.jpg, each stamped with the
        // current time; the folder is created right after.
        capturedImagePath = SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD
                + System.currentTimeMillis() + ".jpg";
        checkAndCreateImageFolder();
    }

    private void setCapturedImagePath(String capturedImagePath) {
        this.capturedImagePath = capturedImagePath;
    }

    private void printLog(String log) {
        System.out.println("CaeraTools." + log);
    }

    /**
     * 选择或者拍摄完成界面得到照片后的回调，如果是裁切的情况，只回调onReceiveCropPic
     * 如果是其他的，则只回调onReceivedBigPic
     * 实现该接口可以得到回调的照片
     *
     */
    public interface OnReceiverBmpListener {
        /**
         * 选择或者拍摄完成界面得到的大图,
         *
         * @param bigPicPath
         */
        void onReceivedBigPic(String bigPicPath);

        /**
         * 裁切后得到的小图
         *
         * @param bmp
         */
        void onReceiveCropPic(String cropPicPath, Bitmap bmp);
    }
}
