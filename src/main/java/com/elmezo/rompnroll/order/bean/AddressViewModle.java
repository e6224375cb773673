/*
 * Plain holder for an order's delivery address as shown on screen: receiver name, phone, address
 * text and the id of its address-book entry. Every field starts as null and is set through its
 * setter.
 */
package com.elmezo.rompnroll.order.bean;

/**
 * 订单的收货地址: receiver, phone, address text and the address-book id.
 */
public class AddressViewModle {
    private String addressId;
    private String receiver;
    private String phone;
    private String address;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
