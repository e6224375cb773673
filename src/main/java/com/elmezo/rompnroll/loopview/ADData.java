/*
 * Holds one advertisement as Gson parses it: the image_url key fills mPicUrl and url fills
 * mLinkUrl, while the other fields take their JSON keys from their own names.
 */
package com.elmezo.rompnroll.loopview;

import com.draronia.ablib.types.AbType;
import com.google.gson.annotations.SerializedName;

public class ADData implements AbType {
    private String id;

    private String class_id;

    @SerializedName("image_url")
    public String mPicUrl;
    @SerializedName("url")
    public String mLinkUrl;
    private String created_at;
    private String updated_at;
    private String title;
    private String level;
    private String image_id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ADData() {
    }

    /**
     * Builds an ad with only a picture URL; every other field stays null.
     */
    public ADData(String url) {
        this.mPicUrl = url;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public void setmLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }
}
