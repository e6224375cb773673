/*
 * Carries a user's account record as strings (id, status, avatar link, phone, recommend_phone,
 * email, push id, and the verified and created timestamps) and adds Android Parcel transfer on top
 * of HttpResult's own. writeToParcel first lets the parent write its fields, then writes nine
 * strings. The Parcel constructor calls super(in) first and reads the nine back in the same
 * sequence. Keeping both sequences aligned is what makes the round trip correct.
 */
package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class UserStates extends HttpResult {

    /**
     * Android rebuilds instances through this field: createFromParcel hands the Parcel to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UserStates> CREATOR = new Parcelable.Creator<UserStates>() {
        @Override
        public UserStates createFromParcel(Parcel in) {
            return new UserStates(in);
        }

        @Override
        public UserStates[] newArray(int size) {
            return new UserStates[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setRecommend_phone(String recommend_phone) {
        this.recommend_phone = recommend_phone;
    }

    public String getRecommend_phone() {
        return recommend_phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setVerified_at(String verified_at) {
        this.verified_at = verified_at;
    }

    public String getVerified_at() {
        return verified_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    private String id;
    private String status;
    private String avatar_url;
    private String phone;
    private String recommend_phone;
    private String email;
    private String push_id;
    private String verified_at;
    private String created_at;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, so that the constructor's super(in) consumes exactly those
        // before id is read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.status);
        dest.writeString(this.avatar_url);
        dest.writeString(this.phone);
        dest.writeString(this.recommend_phone);
        dest.writeString(this.email);
        dest.writeString(this.push_id);
        dest.writeString(this.verified_at);
        dest.writeString(this.created_at);
    }

    /**
     * Because this is the only declared constructor, Java supplies no no-argument one. super(in)
     * must run first because the parent's values come before these nine in the Parcel.
     */
    protected UserStates(Parcel in) {
        super(in);
        this.id = in.readString();
        this.status = in.readString();
        this.avatar_url = in.readString();
        this.phone = in.readString();
        this.recommend_phone = in.readString();
        this.email = in.readString();
        this.push_id = in.readString();
        this.verified_at = in.readString();
        this.created_at = in.readString();
    }
}
