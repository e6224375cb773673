/*
 * Models a newest-version response on top of HttpResult and carries it across a Parcel.
 * writeToParcel and the private Parcel constructor must handle the same five fields in the same
 * order: version_id, version, title, desc and url. pkg_source and platform are not part of the
 * parcel.
 */
package com.draronia.ablib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draronia.ablib.utils.ParcelUtils;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class VersionNewest extends HttpResult {

    public String url;

    public String version_id;

    public String version;

    public String pkg_source;

    public String title;

    public String platform;

    public String desc;

    public VersionNewest() {
    }

    /**
     * Splits desc on the literal "|||" and ends each piece with a newline. For example,
     * "Fixes|||Speed" gives "Fixes\nSpeed\n". A null or empty desc gives "".
     */
    public String getDesc(){

        StringBuffer sb = new StringBuffer();

        if(!TextUtils.isEmpty(desc)){
            String[] descs = desc.split("\\|\\|\\|");
            for (String s : descs) {
                sb.append(s + "\n");
            }
        }

        return sb.toString();

    }


    /**
     * The read order mirrors writeToParcel, and any change to one must be made in the other.
     */
    private VersionNewest(Parcel src) {
        version_id = ParcelUtils.readStringFromParcel(src);
        version = ParcelUtils.readStringFromParcel(src);
        title = ParcelUtils.readStringFromParcel(src);
        desc = ParcelUtils.readStringFromParcel(src);
        url = ParcelUtils.readStringFromParcel(src);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, version_id);
        ParcelUtils.writeStringToParcel(dest, version);
        ParcelUtils.writeStringToParcel(dest, title);
        ParcelUtils.writeStringToParcel(dest, desc);
        ParcelUtils.writeStringToParcel(dest, url);
    }

    public static final Parcelable.Creator<VersionNewest> CREATOR = new Parcelable.Creator<VersionNewest>() {
        @Override
        public VersionNewest createFromParcel(Parcel source) {
            return new VersionNewest(source);
        }

        @Override
        public VersionNewest[] newArray(int size) {
            return new VersionNewest[size];
        }
    };
}
