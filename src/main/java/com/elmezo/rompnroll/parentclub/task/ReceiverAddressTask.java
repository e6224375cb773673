/*
 * Lists the user's saved addresses with a GET to the user-address endpoint and parses the reply
 * into AddressList. The delete and save-address requests append an id to this same path.
 */
package com.elmezo.rompnroll.parentclub.task;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.elmezo.rompnroll.parentclub.modle.AddressList;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class ReceiverAddressTask extends RompnrollHttpReuqest<AddressList> {

    public ReceiverAddressTask(TaskListener<AddressList> taskListener,
            Class<AddressList> mResultClassType) {
        super(taskListener, mResultClassType);
    }

    @Override
    protected String getPath() {
        return "/client/user/user-address";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {

    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
