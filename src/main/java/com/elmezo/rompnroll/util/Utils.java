/*
 * Static helpers shared across the app: building a dot-joined token from Base64-encoded JSON parts
 * signed with a SHA-1 hex digest, MD5 and SHA-1 hex digests, a null-or-"null" string check,
 * reading Android system properties through the getprop command, writing crash text to external
 * storage, reading asset files, and showing one- or two-button dialogs. The dialog helpers inflate
 * a layout, attach the caller's listeners, show the dialog and then widen its window, keeping the
 * most recent dialog in a shared static field. Failures in the I/O and digest helpers are logged
 * and become empty or null results instead of exceptions.
 */
package com.elmezo.rompnroll.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmezo.rompnroll.HeaderData;
import com.elmezo.rompnroll.PayLoad;
import com.elmezo.rompnroll.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Holds only the dialog created by the latest showSingleButtonDialog or showButtonDialog call.
     * Each call overwrites it, so a caller that must dismiss a dialog has to do so through this
     * field before another is opened. It is null until the first dialog is shown.
     */
    public static Dialog dialog;

    /**
     * Builds header.payload.signature. Each of the first two parts is Gson JSON encoded with
     * Base64.DEFAULT, with its line breaks removed. The signature is the SHA-1 hex of
     * "header.payload" with the secret appended directly and no separator, so it is 40 lowercase
     * hex characters.
     */
    public static String generateJWTToken(String cid, String uid, String secret) {
        PayLoad payLoad = new PayLoad();
        payLoad.uid = uid;
        payLoad.cid = cid;
        Gson gson = new Gson();
        HeaderData headerData = new HeaderData();
        String header = gson.toJson(headerData);
        // Base64.DEFAULT inserts line breaks into long output, so they are stripped to keep the
        // token on one line.
        header = Base64.encodeToString(header.getBytes(), Base64.DEFAULT).replaceAll("\\n", "");
        String payload = gson.toJson(payLoad);
        Log.i(TAG, "-----json-------" + payload);
        payload = Base64.encodeToString(payload.getBytes(), Base64.DEFAULT).replaceAll("\\n", "");
        Log.i(TAG, "------------" + payload);
        String sign = header + "." + payload;
        Log.i(TAG, "------------" + sign);
        // The secret is joined only to the signing input and never appears in the returned token.
        sign = sign + secret;
        sign = getSha1(sign);
        String jwttoken = header + "." + payload + "." + sign;
        jwttoken = jwttoken.replaceAll("\\n", "");
        return jwttoken;
    }

    /**
     * MD5摘要
     */
    public static String getMD5(String val) {
        return encode(val, "MD5");
    }

    /**
     * SHA1摘要
     */
    public static String getSha1(String str) {
        return encode(str, "SHA1");
    }

    /**
     * Returns true for null, for "" and for "null" in any letter case, such as "NULL".
     * TextUtils.isEmpty runs first, so toLowerCase is never reached with null.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
    }

    /**
     * Hashes the string's default-charset bytes and writes each digest byte as two hex digits,
     * high nibble first: byte 0xA3 gives "a" then "3". MD5 yields 32 characters and SHA1 yields
     * 40. Returns "" when the platform has no such algorithm.
     */
    private static String encode(String data, String algorithm) {
        String str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(data.getBytes());
            byte[] md = digest.digest();
            StringBuilder sb = new StringBuilder(
                    md.length * 2);
            for (int i = 0; i < md.length; i++) {
                // Masking with 0xF0 before the unsigned shift stops negative bytes from
                // sign-extending, so each call appends exactly one digit.
                sb.append(
                        Integer.toHexString((0xF0 & md[i]) >>> 4));
                sb.append(
                        Integer.toHexString(0xF & md[i]));
            }
            str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static final String SYS_PROP_MOD_VERSION = "ro.modversion";

    /**
     * Falls back to "Unknown" when the property is absent or empty.
     */
    public static String getModVersion() {
        String modVersion = null;
        // read the mod version system property
        modVersion = getSystemProperty(SYS_PROP_MOD_VERSION);
        // check if we actually read the property
        if (modVersion == null || modVersion.length() == 0) {
            modVersion = "Unknown";
        }
        return modVersion;
    }

    /**
     * Runs the getprop shell command and returns only the first line of its output. Returns null
     * if the process can't start or prints nothing, and "" if getprop prints an empty line.
     */
    public static String getSystemProperty(String propName) {
        String value = null;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            value = reader.readLine();
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read sysprop " + propName, e);
        } finally {
            // This second close makes sure the reader is released even when readLine throws;
            // closing an already closed BufferedReader has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return value;
    }

    /**
     * Writes the report to a file named bjtraffic-crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log
     * in a fixed crash directory and returns that bare file name, not the full path. Returns null
     * if external storage is not mounted or any step throws, so a non-null result means the write
     * completed.
     */
    public static String saveCrashInfo2File(String crashReport) {
        DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String mConfigDir = "/sdcard/crash/";
        String mLogFile = null;
        try {
            // The millisecond timestamp after the date, which only goes down to seconds, keeps two
            // crashes in the same second from getting the same name.
            long timestamp = System.currentTimeMillis();
            String curDate = mFormatter.format(new Date());
            mLogFile = "bjtraffic-crash-" + curDate + "-" + timestamp + ".log";
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String crashConfigDirectory = mConfigDir;
                crashConfigDirectory = crashConfigDirectory.trim();
                File dir = new File(crashConfigDirectory);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level and its result is not checked; a
                    // failure shows up as an exception from the FileOutputStream below.
                    dir.mkdir();
                }
                FileOutputStream fos;
                fos = new FileOutputStream(mConfigDir + mLogFile);
                try {
                    fos.write(crashReport.getBytes());
                } finally {
                    fos.close();
                }
            } else {
                mLogFile = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "an error ocuued while writing....", e);
            mLogFile = null;
        }
        return mLogFile;
    }


    /**
     * Reads the asset with one read into a buffer sized by available() and decodes it as UTF-8.
     * Returns "" when the asset can't be opened or read.
     */
    public static String getFromAssets(Context context, String path) {
        String content = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open(path);
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            inputStream.close();
            content = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * The listener is attached unchanged, so dismissing the dialog is left to the caller, for
     * example through the static dialog field.
     */
    public static void showSingleButtonDialog(FragmentActivity activity, String message, String confirm, View.OnClickListener confirmListener) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getViewAndDealEvent(activity, message, confirm, confirmListener);
        dialog.setContentView(view);
        dialog.show();
        setDialogWidth(dialog);
    }

    /**
     * Inflates the one-button layout, fills in the message and button text, and attaches the
     * confirm listener to the button view.
     */
    private static View getViewAndDealEvent(FragmentActivity activity, String message, String confrim, View.OnClickListener confirmListener) {
        View view = View.inflate(activity, R.layout.dialog_single_button, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.message);
        TextView tvConfirm = (TextView) view.findViewById(R.id.ensure);
        tvConfirm.setText(confrim);
        tvTitle.setText(message);
        tvConfirm.setOnClickListener(confirmListener);
        return view;
    }

    public static void showButtonDialog(FragmentActivity activity, String message, String cancel, String confrim, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getViewAndDealEvent(activity, message, cancel, confrim, cancelListener, confirmListener);
        dialog.setContentView(view);
        dialog.show();
        setDialogWidth(dialog);
    }

    /**
     * Centers the window and sets its width to the display width minus 80 pixels, so a width of
     * 1080 becomes 1000. Both dialog helpers call this after show().
     */
    private static void setDialogWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth() - 80;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Two-button counterpart of the overload above: it inflates the two-button layout and binds
     * the cancel text and cancel listener in addition to the message and confirm button.
     */
    @NonNull
    private static View getViewAndDealEvent(FragmentActivity activity, String message, String cancel, String confrim, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        View view = View.inflate(activity, R.layout.dialog_two_button, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.message);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        tvCancel.setText(cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.ensure);
        tvConfirm.setText(confrim);
        tvTitle.setText(message);
        tvCancel.setOnClickListener(cancelListener);
        tvConfirm.setOnClickListener(confirmListener);
        return view;
    }
}
