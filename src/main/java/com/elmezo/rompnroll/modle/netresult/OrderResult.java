/*
 * Describes one order: identifiers, status and its display text, product details, prices, delivery
 * address and contact, payment channel and delivery references, lifecycle timestamps kept as
 * strings, and a commented flag. Apart from accessors, its only behaviour is Android Parcel
 * support. writeToParcel emits 29 values (27 strings and two ints), and the Parcel constructor
 * reads them back in the same sequence. That sequence is the format shared by writer and reader,
 * so any field added, removed or reordered must change both lists, or later values land in the
 * wrong fields.
 */
package com.elmezo.rompnroll.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderResult implements Parcelable {
    /**
     * Kept as a string like the other identifiers; callers that compare ids numerically must parse
     * them first.
     */
    private String id;
    private String serials;
    private String status;
    private String status_text;
    private String user_id;
    private String product_id;
    private String product_title;
    private String product_type;
    private String product_image_url;
    private String product_desc;
    /**
     * Prices mix types: product_price and paid_price are strings while should_pay is an int, so
     * arithmetic between them needs a conversion first; should_pay stays 0 when never set.
     */
    private String product_price;
    private int should_pay;
    private String paid_price;
    /**
     * address_id is written and read between paid_price and address, so it keeps that slot in both
     * Parcel lists even though its accessors sit at the end of the class.
     */
    private String address_id;
    private String address;
    private String contact;
    private String contact_phone;
    private String channel;
    private String channel_serials;
    private String deliver;
    private String deliver_serials;
    /**
     * The lifecycle timestamps from created_at to delivered_at are plain strings that stay null
     * until filled; nothing here parses them or checks their order against each other.
     */
    private String created_at;
    private String payed_at;
    private String canceled_at;
    private String confirmed_at;
    private String settled_at;

    private String delivered_at;
    private String updated_at;//更新时间

    /**
     * Returns the int flag declared just below, which is also the last value in both Parcel lists.
     */
    public int getCommented() {
        return commented;
    }

    public void setCommented(int commented) {
        this.commented = commented;
    }

    private int commented; //是否评价,1为已评价

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Returns the shared CREATOR instance; either route rebuilds orders through the Parcel
     * constructor.
     */
    public static Parcelable.Creator<OrderResult> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this public static field to rebuild orders: createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<OrderResult> CREATOR = new Parcelable.Creator<OrderResult>() {
        public OrderResult createFromParcel(Parcel source) {
            return new OrderResult(source);
        }

        public OrderResult[] newArray(int size) {
            return new OrderResult[size];
        }
    };

    /**
     * No-argument constructor that leaves every string null and both ints zero, for parsers and
     * for callers that fill fields through setters.
     */
    public OrderResult() {
    }

    /**
     * Reads the 29 values in exactly the order writeToParcel writes them, with should_pay twelfth
     * and commented last. A mismatch raises no error; the values simply shift into the wrong
     * fields.
     */
    protected OrderResult(Parcel in) {
        this.id = in.readString();
        this.serials = in.readString();
        this.status = in.readString();
        this.status_text = in.readString();
        this.user_id = in.readString();
        this.product_id = in.readString();
        this.product_title = in.readString();
        this.product_type = in.readString();
        this.product_image_url = in.readString();
        this.product_desc = in.readString();
        this.product_price = in.readString();
        // readInt matches the writeInt used for should_pay; reading it as a string here would
        // shift every later value.
        this.should_pay = in.readInt();
        this.paid_price = in.readString();
        this.address_id = in.readString();
        this.address = in.readString();
        this.contact = in.readString();
        this.contact_phone = in.readString();
        this.channel = in.readString();
        this.channel_serials = in.readString();
        this.deliver = in.readString();
        this.deliver_serials = in.readString();
        this.created_at = in.readString();
        this.payed_at = in.readString();
        this.canceled_at = in.readString();
        this.confirmed_at = in.readString();
        this.settled_at = in.readString();
        this.delivered_at = in.readString();
        this.updated_at = in.readString();
        this.commented = in.readInt();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSerials(String serials) {
        this.serials = serials;
    }

    public String getSerials() {
        return serials;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_type() {
        return product_type;
    }

    /**
     * Alias accessors for product_image_url: setProduct_img_url and getProduct_img_url touch the
     * same field as getProduct_image_url and setProduct_image_url, so a value set under one name
     * is read back under the other.
     */
    public void setProduct_img_url(String product_img_url) {
        this.product_image_url = product_img_url;
    }

    public String getProduct_img_url() {
        return product_image_url;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setShould_pay(int should_pay) {
        this.should_pay = should_pay;
    }

    public int getShould_pay() {
        return should_pay;
    }

    public void setPaid_price(String paid_price) {
        this.paid_price = paid_price;
    }

    public String getPaid_price() {
        return paid_price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel_serials(String channel_serials) {
        this.channel_serials = channel_serials;
    }

    public String getChannel_serials() {
        return channel_serials;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver_serials(String deliver_serials) {
        this.deliver_serials = deliver_serials;
    }

    public String getDeliver_serials() {
        return deliver_serials;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setPayed_at(String payed_at) {
        this.payed_at = payed_at;
    }

    public String getPayed_at() {
        return payed_at;
    }

    public void setCanceled_at(String canceled_at) {
        this.canceled_at = canceled_at;
    }

    public String getCanceled_at() {
        return canceled_at;
    }

    public void setConfirmed_at(String confirmed_at) {
        this.confirmed_at = confirmed_at;
    }

    public String getConfirmed_at() {
        return confirmed_at;
    }

    public void setSettled_at(String settled_at) {
        this.settled_at = settled_at;
    }

    public String getSettled_at() {
        return settled_at;
    }

    public void setDelivered_at(String delivered_at) {
        this.delivered_at = delivered_at;
    }

    public String getDelivered_at() {
        return delivered_at;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    /**
     * Returns 0 because an order holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.serials);
        dest.writeString(this.status);
        dest.writeString(this.status_text);
        dest.writeString(this.user_id);
        dest.writeString(this.product_id);
        dest.writeString(this.product_title);
        dest.writeString(this.product_type);
        dest.writeString(this.product_image_url);
        dest.writeString(this.product_desc);
        dest.writeString(this.product_price);
        dest.writeInt(this.should_pay);
        dest.writeString(this.paid_price);
        dest.writeString(this.address_id);
        dest.writeString(this.address);
        dest.writeString(this.contact);
        dest.writeString(this.contact_phone);
        dest.writeString(this.channel);
        dest.writeString(this.channel_serials);
        dest.writeString(this.deliver);
        dest.writeString(this.deliver_serials);
        dest.writeString(this.created_at);
        dest.writeString(this.payed_at);
        dest.writeString(this.canceled_at);
        dest.writeString(this.confirmed_at);
        dest.writeString(this.settled_at);
        dest.writeString(this.delivered_at);
        dest.writeString(this.updated_at);
        // commented goes last, after updated_at, mirroring the constructor's final readInt.
        dest.writeInt(this.commented);
    }
}
