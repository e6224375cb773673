/*
 * Product record parsed into a HttpResult subclass and also passed through a Parcel, with
 * HttpResult's own parcel data coming first. The price is kept in fen exactly as received.
 * getProduct_price turns it into a two-decimal yuan string for display, while getPriceFen returns
 * the raw value. product_type, created_at and updated_at have setters but no getters here.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;

import com.draronia.ablib.utils.Utils;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 秒杀商品, also an order shown as a product. status is one of the OperationView states
 * (READY, NOT_READY, NOTHING, OVER); product_price is in fen.
 */
public class Commodity extends HttpResult {
    private String id;
    private String status;
    private String product_title;
    private String product_desc;
    private String product_price;
    private String product_image_url;
    private String product_type;
    private String created_at;
    private String updated_at;

    public Commodity() {
    }

    /**
     * super(in) must come first so that HttpResult reads its part of the parcel before these nine
     * strings; the order mirrors writeToParcel exactly.
     */
    protected Commodity(Parcel in) {
        super(in);
        id = in.readString();
        status = in.readString();
        product_title = in.readString();
        product_desc = in.readString();
        product_price = in.readString();
        product_image_url = in.readString();
        product_type = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
    }

    public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel in) {
            return new Commodity(in);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HttpResult's fields are written first, matching the read order in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(product_title);
        dest.writeString(product_desc);
        dest.writeString(product_price);
        dest.writeString(product_image_url);
        dest.writeString(product_type);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    /**
     * The price in yuan for display: "9900" gives "99.00"; an empty or bad price gives "0.00".
     */
    public String getProduct_price() {
        try {
            // Divides fen by 100 as a float and formats to two places, so "9900" gives 99.0 and
            // then "99.00"; a float holds whole fen exactly only up to 16,777,216.
            return Utils.converFoatToString(Float.parseFloat(product_price) / 100, 2);
        } catch (Exception e) {
            return "0.00";
        }
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    /**
     * The price as received, in fen (what the pay screen takes).
     */
    public String getPriceFen() {
        // Returned unformatted and unchecked, and may be null.
        return product_price;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
