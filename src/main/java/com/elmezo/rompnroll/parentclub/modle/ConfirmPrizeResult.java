/*
 * Result of confirming a prize claim, holding a status string, an OrderResult and a
 * ConfirmPrizeMeta. As a Parcelable it writes the HttpResult part first, then status, then order,
 * and the Parcel constructor reads them back in that same order.
 */
package com.elmezo.rompnroll.parentclub.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * 抽奖确认领取
 */
public class ConfirmPrizeResult extends HttpResult implements Parcelable {
    private String status;
    private OrderResult order;
    private ConfirmPrizeMeta meta;

    /**
     * The super(in) call must come first so the base fields are read from the position where
     * super.writeToParcel wrote them.
     */
    protected ConfirmPrizeResult(Parcel in) {
        super(in);
        status = in.readString();
        order = in.readParcelable(OrderResult.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<ConfirmPrizeResult> CREATOR = new Creator<ConfirmPrizeResult>() {
        @Override
        public ConfirmPrizeResult createFromParcel(Parcel in) {
            return new ConfirmPrizeResult(in);
        }

        @Override
        public ConfirmPrizeResult[] newArray(int size) {
            return new ConfirmPrizeResult[size];
        }
    };

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setOrder(OrderResult order) {
        this.order = order;
    }
    public OrderResult getOrder() {
        return order;
    }

    public void setMeta(ConfirmPrizeMeta meta) {
        this.meta = meta;
    }
    public ConfirmPrizeMeta getMeta() {
        return meta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(status);
        dest.writeParcelable(order, flags);
    }
}
