/*
 * Holds one order's server fields and derives what an order view shows from them. The price text
 * and the price check both read price as hundredths. The state label is checked against a
 * 900-second window that getRemainTime computes from orderTime, time, requestTime and the device
 * clock. Every show/should check goes through getOrderStateStr, which turns a pending label into
 * "已取消" once that window runs out. The label and the three time values therefore need to be set
 * before those checks are called.
 */
package com.elmezo.rompnroll.order.bean;

import android.text.TextUtils;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;
import com.elmezo.rompnroll.util.LogUtils;

public class OrderViewModle {
    /**
     * Order type codes; only ORDER_TYPE_PRIZE_DRAW is compared in this class, against orderType.
     */
    public static final String ORDER_TYPE_SECKILL = "10";
    public static final String ORDER_TYPE_PRIZE_DRAW = "20";
    public static final String ORDER_TYPE_RECOMMEND_AWARD = "30";
    public static final String ORDER_TYPE_CERTIFICATE = "40";

    /**
     * State codes kept as strings; the visibility checks below compare the label in orderStateStr,
     * not these codes.
     */
    public static final String STATE_CONFIRM = "10";
    public static final String STATE_CONFIRMED = "20";
    public static final String STATE_PAY = "30";
    public static final String STATE_TIME_OUT = "40";
    public static final String STATE_SEND = "50";
    public static final String STATE_SENDED = "60";
    public static final String STATE_COMPLETE = "70";
    public static final String STATE_CANCLED = "24";

    /**
     * Not read by getPriceStr, which rebuilds the text from price on every call.
     */
    private String priceStr;
    /**
     * Amount in hundredths as a numeric string, e.g. "1234" for 12.34.
     */
    private String price;
    private String imgUrl;
    private String title;
    private String desc;
    private String serialNum;

    private String orderState;
    private String orderStateStr;
    private String orderId;
    private String orderType;
    private String orderTitle;
    private String orderTime;
    private String orderTimeStr;
    private long time;
    /**
     * Seconds value that getRemainTime subtracts from the current device time to get the seconds
     * elapsed.
     */
    private long requestTime;
    private int commended;

    /**
     * Empty or unparsable price gives "￥0.00"; otherwise "1234" becomes 12.34, is passed with 2 to
     * Utils.converFoatToString and gets "￥" in front.
     */
    public String getPriceStr() {
        String defaultPrice = "￥0.00";
        if (TextUtils.isEmpty(price)) {
            return defaultPrice;
        }
        String priceValue = "0.00";
        try {
            priceValue = Utils.converFoatToString(Float.parseFloat(this.price)/100, 2);
        } catch (Exception e) {
            return defaultPrice;
        }
        return "￥"+priceValue;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * A null label gives "". A "待确认" or "待支付" label is overwritten in the field with "已取消" once
     * getRemainTime is 0 or less, so the change sticks for later calls.
     */
    public String getOrderStateStr() {
        if (orderStateStr == null) {
            return "";
        }
        if (orderStateStr.equals("待确认") || orderStateStr.equals("待支付")) {
            if (getRemainTime() <= 0) {
                orderStateStr = "已取消";
            }
        }
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Formats orderTime through DateUtil; the value given to setOrderTimeStr is not read here.
     */
    public String getOrderTimeStr() {
        return DateUtil.formatDate(orderTime, "yyyy年MM月dd日   HH: mm");
    }

    public void setOrderTimeStr(String orderTimeStr) {
        this.orderTimeStr = orderTimeStr;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    private int remainTime;
    /**
     * Seconds left: 900, minus the gap from orderTime to time, minus the seconds since
     * requestTime. For example, orderTime "1000", time 1300 and a requestTime 100 seconds ago give
     * 900 - 300 - 100 = 500. An empty orderTime returns 0, which counts as expired, and a
     * non-numeric one throws NumberFormatException.
     */
    public int getRemainTime() {
        if (TextUtils.isEmpty(orderTime)) {
            LogUtils.info("info", orderTime + "");
            return  0;
        }
        long now = System.currentTimeMillis() / 1000;
        long takenTime = now - requestTime;
        final long SUM_TIME = 900;//15分钟
        long remainTime = SUM_TIME - (time - Long.parseLong(orderTime));
        LogUtils.info("time","takenTime:" + takenTime);
        LogUtils.info("time","time:" + time);
        LogUtils.info("time","orderTime:" + orderTime);
        remainTime -= takenTime;
        LogUtils.info("time","remainTime:" + remainTime);
        return (int) remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getCommended() {
        return commended;
    }

    public void setCommended(int commended) {
        this.commended = commended;
    }

    /**
     * True for the two pending labels, for "待领奖" and for a completed prize-draw order; because &&
     * short-circuits, orderType is read only in the completed case.
     */
    public boolean shouldShowBottomPanel() {
        String statu = getOrderStateStr();
        if ("待确认".equals(statu) ||
                "待领奖".equals(statu) ||
                "待支付".equals(statu) ||
                ("已完成".equals(statu)  && orderType.equals(ORDER_TYPE_PRIZE_DRAW))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Once the window expires the label reads "已取消", so this returns false.
     */
    public boolean shouldShowCountDown(){
        String statu = getOrderStateStr();
        if ("待确认".equals(statu) ||
                "待支付".equals(statu)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean showCancelView() {
        String statu = getOrderStateStr();
        if ("待确认".equals(statu) ||
                "待支付".equals(statu)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean showPayView() {
        String statu = getOrderStateStr();
        if ("待支付".equals(statu)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean showReceiveAwardView() {
        String statu = getOrderStateStr();
        if ("待领奖".equals(statu)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs a completed prize-draw order whose commended value is 0.
     */
    public boolean showSunAwardView() {
        String statu = getOrderStateStr();
        if ("已完成".equals(statu) && orderType.equals(ORDER_TYPE_PRIZE_DRAW) && commended == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses price as a whole number, so "1234" gives true. "0", null, empty or a decimal such as
     * "12.5" all give false, even though getPriceStr would format "12.5".
     */
    public boolean showPrice() {
        long orderPrice = 0;
        try {
            orderPrice = Long.parseLong(price);
        } catch (Exception e) {

        }
        return orderPrice > 0;
    }
}
