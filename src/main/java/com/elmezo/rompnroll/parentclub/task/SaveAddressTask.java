/*
 * Creates or updates a saved address. Whether an id was set decides both the path and the verb:
 * with no id it POSTs to the address list, and with an id it PUTs to that address. addParam stores
 * the verb, so getMethod gives the right value only after addParam has run for the current id.
 */
package com.elmezo.rompnroll.parentclub.task;

import android.text.TextUtils;

import com.elmezo.rompnroll.net.RompnrollHttpReuqest;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class SaveAddressTask extends RompnrollHttpReuqest<HttpResult> {


    /**
     * Read in addParam and must be non-null by then.
     */
    public SaveAddressParam mParam;
    private String method;
    private String id;

    public SaveAddressTask(TaskListener<HttpResult> taskListener, Class<HttpResult> mResultClassType,SaveAddressParam param) {
        super(taskListener, mResultClassType);
        mParam = param;
    }

    @Override
    protected String getPath() {
        return TextUtils.isEmpty(id) ? "/client/user/user-address" : "/client/user/user-address/" + id;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // For example, id "7" gives PUT /client/user/user-address/7, while a null or empty id
        // gives POST /client/user/user-address.
        if (TextUtils.isEmpty(id)) {
            setMethod("POST");
        } else {
            setMethod("PUT");
        }
        params.put("address", mParam.address);
        // The name field is sent under the key contact.
        params.put("contact", mParam.name);
        params.put("phone", mParam.phone);
    }

    @Override
    protected String getMethod() {
        return method;
    }

    private void setMethod(String method) {
        this.method = method;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class SaveAddressParam{
        public String address;
        public String name;
        public String phone;

    }
}
