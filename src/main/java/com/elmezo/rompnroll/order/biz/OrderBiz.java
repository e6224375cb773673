/*
 * Carries out each order operation by building a fresh task from the task package. The task is
 * given the caller's listener and the result class to parse into, its inputs are passed through
 * setParam, and then execute runs it. The upload path differs: it posts raw bytes with
 * executePostFile and keeps its task in a field. Nothing is returned; every outcome reaches the
 * caller through the listener.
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
import com.elmezo.rompnroll.task.CancleOrderTask;
import com.elmezo.rompnroll.task.ConfirmOrderTask;
import com.elmezo.rompnroll.task.GetOrderDetailTask;
import com.elmezo.rompnroll.task.GetOrderListTask;
import com.elmezo.rompnroll.task.RewardTask;
import com.elmezo.rompnroll.task.SunAwardTask;
import com.elmezo.rompnroll.task.UpdateOrderAddressTask;
import com.elmezo.rompnroll.task.UploadImageTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class OrderBiz implements IOrderBiz {

    /**
     * Holds the latest upload task; each uploadImage call replaces it, and nothing else here reads
     * it.
     */
    private UploadImageTask uploadImageTask;

    @Override
    public void loadOrder(TaskListener<GetOrderListResult> listener) {
        GetOrderListTask task = new GetOrderListTask(listener, GetOrderListResult.class);
        // The list request takes no parameters, so execute follows construction directly.
        task.execute();
    }

    @Override
    public void CancelOrder(String orderId, TaskListener<CancelOrderResult> listener) {
        CancleOrderTask task = new CancleOrderTask(listener, CancelOrderResult.class);
        // The id is set before execute so it is in place when the task starts.
        task.setParam(orderId);
        task.execute();
    }

    @Override
    public void loadOrderDetail(String orderId, TaskListener<GetOrderDetailResult> listener) {
        GetOrderDetailTask task = new GetOrderDetailTask(listener, GetOrderDetailResult.class);
        task.setParam(orderId);
        task.execute();
    }

    @Override
    public void updateOrderAddress(String orderId, String addressId, TaskListener<UpdateOrderAddressResult> listener) {
        UpdateOrderAddressTask task = new UpdateOrderAddressTask(listener, UpdateOrderAddressResult.class);
        // orderId goes first and addressId second, the same order used in confirmOrder and reward.
        task.setParam(orderId, addressId);
        task.execute();
    }

    @Override
    public void confirmOrder(String orderId, String addressId, TaskListener<ConfirmOrderResult> listener) {
        ConfirmOrderTask task = new ConfirmOrderTask(listener, ConfirmOrderResult.class);
        task.setParam(orderId, addressId);
        task.execute();
    }

    @Override
    public void reward(String orderId, String addressId, TaskListener<RewardResult> listener) {
        RewardTask task = new RewardTask(listener, RewardResult.class);
        task.setParam(orderId, addressId);
        task.execute();
    }

    @Override
    public void uploadImage(String fieldName, String fileName, byte[] data, TaskListener<UploadImageResult> listener) {
        uploadImageTask = new UploadImageTask(listener, UploadImageResult.class);
        // Sends data as a file under fieldName instead of calling setParam and execute.
        uploadImageTask.executePostFile(fieldName, fileName, data);
    }

    @Override
    public void sunAward(String orderId, String attachmentIds, String content, TaskListener<SunAwardResult> listener) {
        SunAwardTask task = new SunAwardTask(listener, SunAwardResult.class);
        // attachmentIds is passed as a single string, as the caller gives it, together with
        // content.
        task.setParam(orderId, attachmentIds, content);
        task.execute();
    }
}
