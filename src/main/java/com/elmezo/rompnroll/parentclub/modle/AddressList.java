/*
 * Address list response: the default address id, a count and the addresses, starting empty.
 */
package com.elmezo.rompnroll.parentclub.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class AddressList extends HttpResult {
    public int default_id;
    public int num;
    public List<Address> data = new ArrayList<>();

}
