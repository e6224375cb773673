package com.elmezo.rompnroll.modle.netresult;

/**
 * 注册. The code checks are those of the password reset: 400 wrong code, 403 code expired.
 */
public class RegistResult extends ResetPasswordResult {
    private String uid;
    private String token;

    public boolean isRegistSuccess() {
        return "200".equals(getStatus());
    }

    public boolean isPhoenHasRegist() {
        return "402".equals(getStatus());
    }

    public boolean isRecommendPhoneError() {
        return "404".equals(getStatus());
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
