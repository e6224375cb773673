/*
 * One past-prize post: avatar URL, phone text, message, ids, type, status, created_at, replay and
 * a list of image URLs. Gson fills the avatar, phone and message fields from JSON keys with other
 * names; the remaining fields use their own names. As a Parcelable, its constructor and
 * writeToParcel walk the fields in one shared order. PastPrizeAdapter reads the avatar, phone,
 * message and image_urls to draw a list row.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastPrize implements Parcelable {
    /**
     * The JSON keys user_avatar_url, mosaic_user_phone and content land in headIcon, phoneNum and
     * message.
     */
    @SerializedName("user_avatar_url")
    private String headIcon;
    @SerializedName("mosaic_user_phone")
    private String phoneNum;
    private String user_id;
    private String type;
    private String status;
    private String created_at;
    @SerializedName("content")
    private String message;
    private String replay;
    private String id;
    private String img_ids;
    private List<String> image_urls;

    /**
     * Reads the fields in writeToParcel's order: headIcon, user_id, phoneNum, type, status,
     * created_at, message, replay, image_urls, id, img_ids. This differs from the declaration
     * order, so a new field must go at the same place in both methods.
     */
    protected PastPrize(Parcel in) {
        headIcon = in.readString();
        user_id = in.readString();
        phoneNum = in.readString();
        type = in.readString();
        status = in.readString();
        created_at = in.readString();
        message = in.readString();
        replay = in.readString();
        // createStringArrayList rebuilds the list that writeStringList wrote, and returns null
        // when a null list was written.
        image_urls = in.createStringArrayList();
        id = in.readString();
        img_ids = in.readString();
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getReplay() {
        return replay;
    }

    /**
     * getString and setString use the same image_urls field as getImage_urls and setImage_urls.
     */
    public void setString(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public List<String> getString() {
        return image_urls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImg_ids(String img_ids) {
        this.img_ids = img_ids;
    }

    public String getImg_ids() {
        return img_ids;
    }


    /**
     * Lets code create an instance without a Parcel.
     */
    public PastPrize() {

    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headIcon);
        dest.writeString(user_id);
        dest.writeString(phoneNum);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(message);
        dest.writeString(replay);
        dest.writeStringList(image_urls);
        dest.writeString(id);
        dest.writeString(img_ids);
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public static Creator<PastPrize> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<PastPrize> CREATOR = new Creator<PastPrize>() {
        @Override
        public PastPrize createFromParcel(Parcel in) {
            return new PastPrize(in);
        }

        @Override
        public PastPrize[] newArray(int size) {
            return new PastPrize[size];
        }
    };
}
