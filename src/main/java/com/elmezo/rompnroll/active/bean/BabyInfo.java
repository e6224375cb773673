/*
 * Mutable holder for the audition form fields, filled through setters by ApplyAuditPresenter after
 * its checks pass and handed to the baby biz with the captcha. Every value is kept as the string
 * the view returned.
 */
package com.elmezo.rompnroll.active.bean;

/**
 * 试听申请的宝宝资料: gender "1" boy / "2" girl, birthday yyyy-MM-dd, center is the center id.
 */
public class BabyInfo {
    private String name;
    private String gender;
    private String phone;
    private String birthDay;
    private String center;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }
}
