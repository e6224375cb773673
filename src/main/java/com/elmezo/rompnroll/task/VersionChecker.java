/*
 * Asks the server for the newest app version. Depending on the returned status it does nothing,
 * offers an optional update, or shows a dialog that cannot be cancelled. One shared instance keeps
 * the activity from the latest check call and the last result that asked for an update. check
 * starts a VersionDataTask whose listener shows and then dismisses a progress dialog and picks the
 * dialog to show. hasNewVersion reads the stored result later, and clear drops it.
 */
package com.elmezo.rompnroll.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draronia.ablib.types.VersionNewest;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.RompnrollApplication;
import com.elmezo.rompnroll.modle.VersionCheckResult;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class VersionChecker {
    private Activity mActivity;
    private VersionCheckResult mVersionData;
    private VersionDataTask mVersionCheckLoader;
    /**
     * Created eagerly, so all callers share one activity, task and stored result. A new check
     * replaces the activity and task of the previous one.
     */
    private static VersionChecker sInstance = new VersionChecker();

    private VersionChecker() {
    }

    public static VersionChecker getInstance() {
        return sInstance;
    }

    /**
     * isSlient hides the progress dialog, the error message and the up-to-date toast. Update
     * dialogs still appear when the server answers with status O or E.
     */
    public void check(final Activity activity, final boolean isSlient) {
        // The update dialogs are built on this field rather than on the captured parameter, so
        // they use whichever activity called check last.
        mActivity = activity;
        mVersionCheckLoader = new VersionDataTask(new TaskListener<VersionCheckResult>() {
            // This stays null in silent mode, because onTaskStart assigns it only when isSlient is
            // false.
            public ProgressDialog mProgressDialog;

            @Override
            public void onTaskStart(TaskListener<VersionCheckResult> listener) {
                if (!isSlient)
                    mProgressDialog = UIUtils.showProgressDialog(activity, "升级", "正在检查更新...", null);
            }

            @Override
            public void onTaskComplete(TaskListener<VersionCheckResult> listener, VersionCheckResult result, Exception e) {
                // This runs first on every outcome, so the progress dialog is closed before any
                // toast or update dialog appears.
                UIUtils.dismissProgressDialog(mProgressDialog);
                // A missing result or version counts as up to date, unless the request failed.
                if (result == null || result.version == null) {
                    // Example: not silent with a network error means e is non-null, so
                    // ExceptionTools reports it and no toast is shown. Not silent with no error
                    // gives the toast saying the current version is already the newest.
                    if (!isSlient && e != null) {
                        ExceptionTools.dealWithDefaultErrorMsg(e, null);
                    } else if (!isSlient) {
                        Toast.makeText(RompnrollApplication.getContext(), "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Status A returns without storing the result, so an earlier stored O or E
                    // result stays in mVersionData.
                    if ("A".equals(result.status)) {
                        return;
                    }
                    // Only O and E store the result and show a dialog. Any other status does
                    // nothing at all.
                    if ("O".equals(result.status)) {
                        mVersionData = result;
                        VersionNewest version = mVersionData.version;
                        String url = version.url;
                        Log.d("temp", url + "");
                        showUpdateDialog(version, url);
                    } else if ("E".equals(result.status)) {
                        mVersionData = result;
                        VersionNewest version = mVersionData.version;
                        String url = version.url;
                        Log.d("temp", url + "test");
                        showForcedUpdateDialog(version, url);
                    }
                }
            }
        }, VersionCheckResult.class);
        mVersionCheckLoader.execute();
    }

    /**
     * Builds a dialog from the update_view layout that cannot be cancelled. Its button opens the
     * URL through an ACTION_VIEW intent but never dismisses the dialog, so the dialog stays over
     * the activity. With a null or empty URL the button does nothing.
     */
    private void showForcedUpdateDialog(VersionNewest version, final String url) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.setCancelable(false);
        View view = View.inflate(mActivity, R.layout.update_view, null);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(version.title);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(version.getDesc());
        View button = view.findViewById(R.id.updata);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    public boolean hasNewVersion() {
        // Example: a stored status of E sets isForcedUpdate, so the method returns false even
        // though a version is present.
        boolean isForcedUpdate = mVersionData != null && "E".equals(mVersionData.status);
        boolean hasNewVersion = mVersionData != null && mVersionData.version != null;
        // mVersionData is only assigned when version is non-null. So this is true exactly when the
        // last stored status was O and clear has not run since.
        return (!isForcedUpdate) && hasNewVersion;
    }

    private void showUpdateDialog(VersionNewest version, final String url) {

        // Unlike the forced dialog, this one can be cancelled, and its builder buttons close it
        // after their handlers run. The later button does nothing else.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(version.title)
                .setMessage(version.getDesc())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * This resets only the stored result, and the activity and task fields keep their values.
     */
    public void clear() {
        mVersionData = null;
    }
}
