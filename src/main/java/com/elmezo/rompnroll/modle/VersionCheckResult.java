/*
 * Carries a version-check response (product and version identifiers, a status string and the
 * newest version details) and can travel through an Android Parcel. The Gson annotation maps the
 * JSON key newest onto the version field. Writing and reading follow the same sequence, with the
 * parent's fields first, so a change on one side must be made on the other.
 */
package com.elmezo.rompnroll.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.types.VersionNewest;
import com.draronia.ablib.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class VersionCheckResult extends HttpResult {
    public String productid;
    public String versionid;
    public String status;
    @SerializedName("newest")
    public VersionNewest version;

    /**
     * No-argument constructor for parsers and for callers that fill the public fields directly.
     */
    public VersionCheckResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: HttpResult's fields, three strings, then the
     * nested VersionNewest.
     */
    private VersionCheckResult(Parcel source) {
        super(source);
        productid = ParcelUtils.readStringFromParcel(source);
        versionid = ParcelUtils.readStringFromParcel(source);
        status = ParcelUtils.readStringFromParcel(source);
        version = (VersionNewest) source.readParcelable(VersionNewest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, productid);
        ParcelUtils.writeStringToParcel(dest, versionid);
        ParcelUtils.writeStringToParcel(dest, status);
        // writeParcelable also records the nested object's class name, which is why the reader
        // passes VersionNewest's class loader to rebuild it.
        dest.writeParcelable(version, flags);
    }

    public static final Parcelable.Creator<VersionCheckResult> CREATOR = new Parcelable.Creator<VersionCheckResult>() {
        public VersionCheckResult createFromParcel(Parcel source) {
            return new VersionCheckResult(source);
        }

        public VersionCheckResult[] newArray(int size) {
            return new VersionCheckResult[size];
        }
    };

}
