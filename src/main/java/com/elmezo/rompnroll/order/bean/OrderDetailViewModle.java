/*
 * Holds one order's detail data and works out from it what the detail screen should show. Most
 * display checks read getOrderStateStr, which compares the Chinese state label; showTrackNum
 * compares the numeric state code instead. getOrderStateStr depends on getRemianTime, which
 * combines orderTime, time and requestTime, so those three should be set before any show method is
 * called. A pending order whose time has run out is relabelled cancelled, and every later check
 * sees that label. The price is held in hundredths and formatted for display.
 */
package com.elmezo.rompnroll.order.bean;

import android.text.TextUtils;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;
import com.elmezo.rompnroll.util.LogUtils;

/**
 * 订单model
 */
public class OrderDetailViewModle {

    /**
     * 限时秒杀
     */
    public static final String ORDER_TYPE_SECKILL = "10";

    /**
     * 抽奖
     */
    public static final String ORDER_TYPE_PRIZE_DRAW = "20";

    /**
     * 推荐奖
     */
    public static final String ORDER_TYPE_RECOMMEND_AWARD = "30";

    public static final String ORDER_TYPE_CERTIFICATE = "40";


    /**
     * 待确认
     */
    public static final String STATE_CONFIRM = "10";

    /**
     * 待支付
     */
    public static final String STATE_PAY = "30";

    /**
     * 已确认
     */
    public static final String STATE_CONFIRMED = "20";

    /**
     * 已超时
     */
    public static final String STATE_TIME_OUT = "40";

    public static final String STATE_SEND = "50";

    public static final String STATE_SENDED = "60";

    public static final String STATE_COMPLETE = "70";

    public static final String STATE_CANCLED = "24";


    private String orderType;
    private String orderState;
    private String orderStateStr;
    private String serialNum;
    private String imgUrl;
    private String price;
    private String priceStr;
    private String orderId;
    private String orderTime;
    private String orderTimeStr;
    private String desc;
    private String sumPrice;
    /**
     * Zero lets a completed prize-draw order offer the showcase button; see showSunAwardView.
     */
    private int commended;


    private AddressViewModle address;


    private String deliver;


    private String trackingNum;


    private String productId;

    private String title;

    private int remianTime;

    /**
     * Subtracted from orderTime's parsed value in getRemianTime. The difference is time already
     * used out of the fifteen-minute window.
     */
    private long time;

    /**
     * Compared with the current epoch second in getRemianTime, so it must be in seconds.
     */
    private long requestTime;

    public AddressViewModle getAddress() {
        return address;
    }


    public void setAddress(AddressViewModle address) {
        this.address = address;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getCommended() {
        return commended;
    }

    public void setCommended(int commended) {
        this.commended = commended;
    }

    public String getOrderStateStr() {
        String result = "";
        if (orderStateStr == null) {
            return result;
        }

        // Only the two pending labels can expire. When the remaining time is zero or less, the
        // field itself is overwritten with the cancelled label, so the change persists on later
        // calls.
        if (orderStateStr.equals("待确认") || orderStateStr.equals("待支付")) {
            if (getRemianTime() <= 0) {
                orderStateStr = "已取消";
            }

        }
        result = orderStateStr;
        return result;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderTimeStr() {
        // Built from orderTime on each call.
        return DateUtil.formatDate(orderTime, "yyyy-MM-dd HH: mm");
    }

    public void setOrderTimeStr(String orderTimeStr) {
        this.orderTimeStr = orderTimeStr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceStr() {
        String result = "￥0.00";
        if (TextUtils.isEmpty(price)) {
            return result;
        } else {
            try {
                // The price is in hundredths. For example, "1999" passes 19.99 with 2 digits to
                // Utils.converFoatToString. An empty or unparseable price yields "￥0.00".
                String converted = Utils.converFoatToString(Float.parseFloat(price) / 100, 2);
                result = "￥" + converted;
            } catch (Exception e) {
                return result;
            }
            return result;
        }
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }


    public int getRemianTime() {
        int result = 0;
        // An empty orderTime gives 0, which getOrderStateStr treats as expired.
        if (TextUtils.isEmpty(orderTime)) {
            LogUtils.info("info", orderTime + "");
            return result;
        } else {
            // Fifteen minutes in seconds; this value is returned if orderTime cannot be parsed.
            long remainTime = 15 * 60;
            try {
                long currentTime = (System.currentTimeMillis() / 1000);
                long takenTime = currentTime - requestTime;


                //原计划剩余时间减去经历的时间
                long lastRemainTime = (15 * 60 - (time - Long.parseLong(orderTime)));

                LogUtils.info("time", "takenTime:" + takenTime);
                LogUtils.info("time", "time:" + time);
                LogUtils.info("time", "orderTime:" + orderTime);


                // Example: orderTime 1000, time 1300, requestTime 5000 and a current second of
                // 5060. Then 900 - 300 = 600 seconds were left when the data was made, 60 have
                // passed since, and 540 is returned.
                remainTime = lastRemainTime - takenTime;

                LogUtils.info("time", "remainTime:" + remainTime);
                // Narrowed to int. A value of zero or below means the window has passed.
                result = (int) remainTime;
            } catch (Exception e) {
                return (int) remainTime;
            }
        }
        return result;
    }

    public void setRemianTime(int remianTime) {
        this.remianTime = remianTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackingNum() {
        // Carrier and tracking number are joined by one space for display.
        return deliver + " " + trackingNum;
    }

    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }


    public boolean shouldShowCountDown() {
        // Orders pending confirmation or payment show a countdown.
        String statu = getOrderStateStr();
        if ("待确认".equals(statu) ||
                "待支付".equals(statu)) {
            return true;
        } else {
            return false;
        }
    }


    public boolean showConfirmPayView() {
        String statu = getOrderStateStr();
        if ("待确认".equals(statu)) {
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

    /*待领奖*/
    public boolean showReceiveAwardView() {
        String statu = getOrderStateStr();
        return "待领奖".equals(statu);
    }


    public boolean showSunAwardView() {
        String statu = getOrderStateStr();
        // The showcase button needs the completed label, the prize-draw order type "20", and
        // commended still at 0.
        if ("已完成".equals(statu) && ORDER_TYPE_PRIZE_DRAW.equals(orderType) && commended == 0) {
            return true;
        } else {
            return false;
        }
    }


    public boolean showAddressView() {
        String statu = getOrderStateStr();
        // True if any address part is filled in or the order is not cancelled, so only a cancelled
        // order with an empty address hides the view. getAddress must not return null.
        return !TextUtils.isEmpty(getAddress().getAddress()) ||
                !TextUtils.isEmpty(getAddress().getPhone()) ||
                !TextUtils.isEmpty(getAddress().getReceiver()) ||
                !"已取消".equals(statu);
    }


    public boolean addressCanBeModified() {

        String statu = getOrderStateStr();
        // The address can be edited only while the order awaits confirmation or prize collection.
        return "待确认".equals(statu) || "待领奖".equals(statu);
    }


    public boolean isAddressConfirmed() {
        // Confirmed only when address, phone and receiver are all non-empty.
        return !TextUtils.isEmpty(getAddress().getAddress()) &&
                !TextUtils.isEmpty(getAddress().getPhone()) &&
                !TextUtils.isEmpty(getAddress().getReceiver());
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean showTrackNum() {

        // Uses the numeric orderState code rather than the label, so expiry relabelling does not
        // affect it. The tracking number shows for codes "60" and "70".
        return STATE_SENDED.equals(orderState) || STATE_COMPLETE.equals(orderState);

    }

    public boolean showPrice() {
        long orderPrice = 0;
        try {
            // A price such as "12.5" or null fails Long.parseLong and counts as 0, so the price is
            // hidden.
            orderPrice = Long.parseLong(price);
        } catch (Exception e) {
        }
        return orderPrice > 0;
    }

}
