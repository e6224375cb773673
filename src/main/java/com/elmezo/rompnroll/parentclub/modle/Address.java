/*
 * Delivery address mapped from JSON and passed between screens as a Parcelable. @SerializedName
 * maps the JSON keys contact, phone and address onto the receipt fields, while id keeps its own
 * name.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 收货地址; the JSON keys are those the save request sends (contact, phone, address).
 */
public class Address implements Parcelable {
    private String id;
    @SerializedName("contact")
    private String receiptName;
    @SerializedName("phone")
    private String receiptPhone;
    @SerializedName("address")
    private String receiptAddress;

    /**
     * Gson uses this no-arg constructor when parsing, and code can use it to build an address
     * field by field.
     */
    public Address() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them (id, name, phone, address);
     * changing one order without the other scrambles the fields.
     */
    protected Address(Parcel in) {
        id = in.readString();
        receiptName = in.readString();
        receiptPhone = in.readString();
        receiptAddress = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields survive the round trip, since writeString accepts null and readString
        // returns it.
        dest.writeString(id);
        dest.writeString(receiptName);
        dest.writeString(receiptPhone);
        dest.writeString(receiptAddress);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.receiptAddress = receiptAddress;
    }
}
