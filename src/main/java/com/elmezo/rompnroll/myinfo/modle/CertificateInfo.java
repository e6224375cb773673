/*
 * Holds a user's certificate record: ids for the user, the avatar image and the certificate image,
 * an integer status, and the certificate image URL. It implements Parcelable so it can be passed
 * between Android components. Its only constructor rebuilds the object from a Parcel, and
 * writeToParcel flattens it in the same field order, so the two must change together.
 */
package com.elmezo.rompnroll.myinfo.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateInfo implements Parcelable {
    private String id;
    private String user_id;
    private String avatar_image_id;
    private String cert_image_id;
    /**
     * The status is an int and is the only non-string field, so it is read and written with
     * readInt/writeInt in the third slot.
     */
    private int status;
    private String cert_image_url;

    /**
     * Fields are read back in the exact order writeToParcel wrote them: id, user_id, status,
     * avatar_image_id, cert_image_id, cert_image_url. Swapping any two reads would put values into
     * the wrong fields or misread the int.
     */
    protected CertificateInfo(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        status = in.readInt();
        avatar_image_id = in.readString();
        cert_image_id = in.readString();
        cert_image_url = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when it unparcels them.
     */
    public static final Creator<CertificateInfo> CREATOR = new Creator<CertificateInfo>() {
        @Override
        public CertificateInfo createFromParcel(Parcel in) {
            return new CertificateInfo(in);
        }

        @Override
        public CertificateInfo[] newArray(int size) {
            return new CertificateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeInt(status);
        dest.writeString(avatar_image_id);
        dest.writeString(cert_image_id);
        dest.writeString(cert_image_url);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar_image_id() {
        return avatar_image_id;
    }

    public void setAvatar_image_id(String avatar_image_id) {
        this.avatar_image_id = avatar_image_id;
    }

    public String getCert_image_id() {
        return cert_image_id;
    }

    public void setCert_image_id(String cert_image_id) {
        this.cert_image_id = cert_image_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The accessor names say img while the field says image; both refer to cert_image_url.
     */
    public String getCert_img_url() {
        return cert_image_url;
    }

    public void setCert_img_url(String cert_img_url) {
        this.cert_image_url = cert_img_url;
    }

    /**
     * Returns the same static CREATOR instance that is declared above.
     */
    public static Parcelable.Creator<CertificateInfo> getCREATOR() {
        return CREATOR;
    }


}
