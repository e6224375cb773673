/*
 * Declares the order operations as calls that take their inputs plus a TaskListener typed to that
 * call's result class, so results reach the caller through the listener rather than a return
 * value. Image uploading and the sun-award post are meant to run one after the other, as the
 * uploadImage comment describes.
 */
package com.elmezo.rompnroll.order.biz;

import com.elmezo.rompnroll.modle.netresult.CancelOrderResult;
import com.elmezo.rompnroll.modle.netresult.ConfirmOrderResult;
import com.elmezo.rompnroll.modle.netresult.GetOrderDetailResult;
import com.elmezo.rompnroll.modle.netresult.GetOrderListResult;
import com.elmezo.rompnroll.modle.netresult.RewardResult;
import com.elmezo.rompnroll.modle.netresult.SunAwardResult;
import com.elmezo.rompnroll.modle.netresult.UpdateOrderAddressResult;
import com.elmezo.rompnroll.modle.netresult.UploadImageResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IOrderBiz {

    public void loadOrder(TaskListener<GetOrderListResult> listener);

    public void loadOrderDetail(String orderId, TaskListener<GetOrderDetailResult> listener);

    /**
     * Each of these three calls takes the order id first and the address id second.
     */
    public void updateOrderAddress(String orderId,String addressId,TaskListener<UpdateOrderAddressResult> listener);

    public void confirmOrder(String orderId, String addressId, TaskListener<ConfirmOrderResult> listener);

    public void reward(String orderId, String addressId, TaskListener<RewardResult> listener);

    /**
     * data is sent as a file named fileName under the field name fieldName. The resulting ids feed
     * sunAward's attachmentIds.
     */
    public void uploadImage(String fieldName, String fileName, byte[] data, TaskListener<UploadImageResult> listener);

    public void sunAward(String orderId, String attachmentIds, String content, TaskListener<SunAwardResult> listener);

    /**
     * Only the order id is needed to cancel.
     */
    public void CancelOrder(String orderId, TaskListener<CancelOrderResult> listener);
}
