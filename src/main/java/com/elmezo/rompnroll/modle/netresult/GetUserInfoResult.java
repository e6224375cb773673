/*
 * Holds profile fields as plain strings with getters and setters and no validation: the baby_
 * nickname, name, gender and birthday, plus email and center.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class GetUserInfoResult extends HttpResult {
    /**
     * Every field starts as an empty string rather than null, but a setter given null still stores
     * it, so getters can return null after that.
     */
    private String baby_nickname = "";
    private String baby_name = "";
    private String baby_gender = "";
    private String baby_birthday = "";
    private String email = "";
    private String center = "";

    public String getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    public String getBaby_gender() {
        return baby_gender;
    }

    public void setBaby_gender(String baby_gender) {
        this.baby_gender = baby_gender;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public String getBaby_nickname() {
        return baby_nickname;
    }

    public void setBaby_nickname(String baby_nickname) {
        this.baby_nickname = baby_nickname;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
