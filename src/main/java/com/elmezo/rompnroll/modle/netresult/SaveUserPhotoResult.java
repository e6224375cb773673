/*
 * Parses the avatar-save reply: status "200" means saved, and avatar_url carries the stored
 * picture's address from the same reply.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 保存头像
 */
public class SaveUserPhotoResult extends HttpResult {
    private String status;
    private String avatar_url;

    public boolean isSaveSuccess() {
        return "200".equals(status);
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
