/*
 * Declares the user-profile operations that the presenters call. Each operation hands its outcome
 * to a TaskListener that receives the start and completion callbacks with a typed result, so no
 * method returns a value directly.
 */
package com.elmezo.rompnroll.myinfo.biz;

import com.elmezo.rompnroll.modle.netresult.GetUserInfoResult;
import com.elmezo.rompnroll.modle.netresult.GetUserStateResult;
import com.elmezo.rompnroll.modle.netresult.LogOutResult;
import com.elmezo.rompnroll.modle.netresult.PushSwitchResult;
import com.elmezo.rompnroll.modle.netresult.SaveUserPhotoResult;
import com.elmezo.rompnroll.modle.netresult.UpdateUserInfoResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IUserInfoBiz {
    void updateUserInfo(String key, String value, TaskListener<UpdateUserInfoResult> listener);

    void loadUserInfo(TaskListener<GetUserInfoResult> listener);

    void logOut(String phone, TaskListener<LogOutResult> listener);

    /**
     * The key and value name the upload field and the file path that go with the raw bytes;
     * MyPresenter passes "file" and the image path.
     */
    void UploadPhoto(String key, String value, byte[] bytes, TaskListener<UploadImageResult> taskListener);

    /**
     * Stops a photo upload or photo commit that is still running, so callers may invoke it whether
     * or not one was started.
     */
    void cancelUploadPhoto();

    void getUserState(TaskListener<GetUserStateResult> listener);

    void commitPhoto(String value, TaskListener<SaveUserPhotoResult> listener);

    /**
     * The boolean is turned into a request code by the implementation, so callers only say on or
     * off.
     */
    void pushSwitch(boolean isOpen, TaskListener<PushSwitchResult> listener);
}
