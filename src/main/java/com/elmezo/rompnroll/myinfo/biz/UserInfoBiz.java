/*
 * Implements the profile operations by building one network task per call, handing it the caller's
 * listener and the result class to parse into, and starting it. Most tasks live only in a local
 * variable and cannot be reached again. The upload and photo-save tasks are kept in fields so that
 * cancelUploadPhoto can stop them, and only the most recent of each is kept. Requests run in the
 * order the presenters issue them; MyPresenter, for example, calls commitPhoto only after
 * UploadPhoto reports success.
 */
package com.elmezo.rompnroll.myinfo.biz;

import com.elmezo.rompnroll.modle.netresult.GetUserInfoResult;
import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.modle.netresult.LogOutResult;
import com.elmezo.rompnroll.modle.netresult.PushSwitchResult;
import com.elmezo.rompnroll.modle.netresult.SaveUserPhotoResult;
import com.elmezo.rompnroll.modle.netresult.UpdateUserInfoResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.elmezo.rompnroll.task.GetUserInfoTask;
import com.elmezo.rompnroll.task.GetUserStateTask;
import com.elmezo.rompnroll.task.LogOutTask;
import com.elmezo.rompnroll.task.PushSwitchTask;
import com.elmezo.rompnroll.task.SaveUserPhotoTask;
import com.elmezo.rompnroll.task.UpdateUserInfoTask;
import com.elmezo.rompnroll.task.UploadImageTask;
import com.elmezo.rompnroll.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class UserInfoBiz implements IUserInfoBiz {
    /**
     * Each new call replaces these references, so cancelUploadPhoto only reaches the latest upload
     * and the latest save.
     */
    private UploadImageTask uploadPhotoTask;
    private SaveUserPhotoTask saveUserPhotoTask;

    @Override
    public void UploadPhoto(String key, String value, byte[] bytes, TaskListener<UploadImageResult> taskListener) {
        // The listener gets the upload result parsed as UploadImageResult; the bytes are posted as
        // a file under the given key and value.
        uploadPhotoTask = new UploadImageTask(taskListener, UploadImageResult.class);
        uploadPhotoTask.executePostFile(key, value, bytes);
    }

    @Override
    public void cancelUploadPhoto() {
        // Either task may never have been created, or may already have finished, so each one is
        // null-checked on its own.
        if (uploadPhotoTask != null) {
            uploadPhotoTask.cancel();
        }
        if (saveUserPhotoTask != null) {
            saveUserPhotoTask.cancel();
        }
    }

    @Override
    public void commitPhoto(String value, TaskListener<SaveUserPhotoResult> listener) {
        // The image id from a finished upload is sent as the single parameter that saves it as the
        // user's photo.
        saveUserPhotoTask = new SaveUserPhotoTask(listener, SaveUserPhotoResult.class);
        saveUserPhotoTask.setParam(value);
        saveUserPhotoTask.execute();
    }

    @Override
    public void getUserState(TaskListener<GetUserStateResult> listener) {
        // Held only locally, so this request cannot be cancelled through this class.
        GetUserStateTask getUserStateTask = new GetUserStateTask(listener, GetUserStateResult.class);
        getUserStateTask.execute();
    }

    public void loadUserInfo(TaskListener<GetUserInfoResult> listener) {
        GetUserInfoTask getUserInfoTask = new GetUserInfoTask(listener, GetUserInfoResult.class);
        getUserInfoTask.execute();
    }

    public void updateUserInfo(String key, String value, TaskListener<UpdateUserInfoResult> listener) {
        UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(listener, UpdateUserInfoResult.class);
        UpdateUserInfoTask.UpdateUserInfoTaskParam updateUserInfoTaskParam = new UpdateUserInfoTask.UpdateUserInfoTaskParam();
        updateUserInfoTaskParam.key = key;
        updateUserInfoTaskParam.value = value;
        // Concatenating with "" turns a null key into the text null before it is logged.
        LogUtils.info("info", "" + updateUserInfoTaskParam.key);
        LogUtils.info("info", updateUserInfoTaskParam.value);
        updateUserInfoTask.setParam(updateUserInfoTaskParam);
        updateUserInfoTask.execute();
    }

    @Override
    public void logOut(String value, TaskListener<LogOutResult> listener) {
        LogOutTask logOutTask = new LogOutTask(listener, LogOutResult.class);
        logOutTask.setParam(value);
        logOutTask.execute();
    }

    @Override
    public void pushSwitch(boolean isOpen, TaskListener<PushSwitchResult> listener) {
        PushSwitchTask pushSwitchTask = new PushSwitchTask(listener, PushSwitchResult.class);
        // Switching on sends "10" and switching off sends "20". MyPresenter reads an accept_push
        // value of "10" as on, so both sides share this code.
        if (isOpen) {
            pushSwitchTask.setParam("10");
        } else {
            pushSwitchTask.setParam("20");
        }
        pushSwitchTask.execute();
    }
}
