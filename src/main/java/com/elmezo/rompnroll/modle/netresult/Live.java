/*
 * Carries a live lesson's name, description, player link, page script and width-to-height ratio
 * through a Parcel. The protected constructor reads the values back in the order they were
 * written.
 */
package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播课程: link is the player page, delete_js runs on it after loading, width_height_scale is
 * the player's width divided by its height.
 */
public class Live implements Parcelable {
    private String name;
    private String desc;
    private String link;
    private String delete_js;
    private float width_height_scale;

    /**
     * Reads four strings and then one float, mirroring writeToParcel; a mismatch in type or order
     * corrupts every field after it.
     */
    protected Live(Parcel in) {
        name = in.readString();
        desc = in.readString();
        link = in.readString();
        delete_js = in.readString();
        // Read with readFloat to match writeFloat; a 16:9 player, for example, is stored as about
        // 1.78.
        width_height_scale = in.readFloat();
    }

    /**
     * Static CREATOR field that Android looks up to rebuild Live objects, singly or in arrays.
     */
    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(link);
        dest.writeString(delete_js);
        dest.writeFloat(width_height_scale);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getDelete_js() {
        return delete_js;
    }

    public float getWidth_height_scale() {
        return width_height_scale;
    }
}
