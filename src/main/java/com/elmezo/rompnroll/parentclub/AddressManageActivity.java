/*
 * Lists the user's saved receipt addresses and lets them add, edit or delete one, or pick one to
 * return to the caller when the screen is opened with an "activity" extra. The address list comes
 * from ReceiverAddressTask through AddressTaskListener, which fills AddressAdapter. Each row view
 * carries its Address as a tag, and the click, long-click and pick handlers read it back from
 * there. A long press opens a dialog whose tap starts DeleteAddressTask; on success
 * DeleteTaskListener broadcasts "ACTION_DELETE_ADDRESS" with the deleted id and reloads. A
 * receiver registered in onCreate and released in onDestroy reloads the list whenever
 * "refresh_address" is broadcast.
 */
package com.elmezo.rompnroll.parentclub;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.parentclub.modle.AddressList;
import com.elmezo.rompnroll.parentclub.task.DeleteAddressTask;
import com.elmezo.rompnroll.parentclub.task.ReceiverAddressTask;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class AddressManageActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView mListView;
    private AddressAdapter mAdapter;
    /**
     * Copied from the "activity" extra; when it is null or empty the list is only for management
     * and plain item taps do nothing.
     */
    private String mTag;
    private View mErrorView;
    private View mRootView;
    private View mBottomView;
    /**
     * The address that was last long-pressed, read from that row's tag.
     */
    private Address mAdds;
    private AddressBroadcastReceiver mReceiver;
    /**
     * Set by deleteAddress and read later by sendBroadCast once the delete completes, so it holds
     * the id of the most recently started delete.
     */
    private String deleteAddId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        // The receiver stays registered until onDestroy, so a refresh broadcast at any point while
        // the screen exists triggers loadData.
        registerReceiver();
        initIntent();
        initTitle();
        initView();
        loadData();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("refresh_address");
        mReceiver = new AddressBroadcastReceiver();
        registerReceiver(mReceiver, filter);
    }

    private void initIntent() {
        mTag = getIntent().getStringExtra("activity");
    }

    private void initTitle() {
        setTitle("管理地址");
    }

    private void initView() {
        mRootView = bindView(R.id.root_view);
        mErrorView = bindView(R.id.error_net_request);
        mErrorView.setOnClickListener(this);
        mBottomView = bindView(R.id.bottom);
        View addView = bindView(R.id.add_adds);
        addView.setOnClickListener(this);
        mListView = (ListView) bindView(R.id.list_view);
        mAdapter = new AddressAdapter();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only return the picked address when opened for selection
                if (!TextUtils.isEmpty(mTag)) {
                    sendAddress(view);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Returning true consumes the long press, so the plain item-click handler is not
                // also run for the same gesture.
                mAdds = (Address) view.getTag();
                showDialog(mAdds.getId());
                return true;
            }
        });
    }

    /**
     * The click listener is on the whole inflated content view, so a tap anywhere inside the
     * dialog starts the delete and then closes the dialog; a tap outside only cancels it.
     */
    private void showDialog(final String addId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getApplicationContext(),
                R.layout.address_delet_dialog, null);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(addId);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
        setDialogWidth(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void setDialogWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is the display width minus 80 pixels, not dp. On a 1080-pixel-wide display the
        // dialog is 1000 pixels wide and centred, leaving 40 pixels on each side.
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
                .getWidth() - 80;
        dialogWindow.setAttributes(lp);
    }

    private void sendAddress(View view) {
        // The tag was set in AddressAdapter.getView, so this is the Address bound to the tapped
        // row.
        Address adds = (Address) view.getTag();
        Intent intent = new Intent();
        intent.putExtra("address", adds);
        // The caller receives result code 200 with the chosen Address under "address", and this
        // screen closes.
        setResult(200, intent);
        finish();
    }

    /**
     * Every call builds a new task and listener. It runs on create, on a tap on the error view, on
     * a refresh broadcast and after a successful delete.
     */
    private void loadData() {
        TaskListener<AddressList> listener = new AddressTaskListener();
        ReceiverAddressTask task = new ReceiverAddressTask(listener,
                AddressList.class);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.error_net_request:
            loadData();
            break;
        case R.id.add_adds:
            // Passing null adds no "address" extra, so EditAddressActivity opens without an
            // existing address.
            gotoEditAddressActivity(null);
            break;
        default:
            break;
        }
    }

    private void sendBroadCast() {
        Intent intent = new Intent();
        intent.setAction("ACTION_DELETE_ADDRESS");
        intent.putExtra("EXTRA_ADDRESS_ID", deleteAddId);
        sendBroadcast(intent);
    }

    /**
     * Shows a progress dialog when the task starts and always dismisses it on completion. A
     * network-type error swaps the list for the tappable error view. An AbException changes no
     * views. Success shows the list and re-attaches the adapter even when result.data is null.
     */
    public class AddressTaskListener implements TaskListener<AddressList> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<AddressList> listener) {
            mDialog = UIUtils.showDialog(AddressManageActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<AddressList> listener,
                AddressList result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            if (isNetError(e)) {
                mRootView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            } else if (e == null) {
                mRootView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                if (result.data != null) {
                    // Hide the add button once five addresses exist
                    if (result.num >= 5) {
                        mBottomView.setVisibility(View.GONE);
                    } else {
                        mBottomView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setList(result.data);
                }
                mListView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Returns false for null and for any AbException, and true for every other exception, which is
     * treated as a connection failure.
     */
    public boolean isNetError(Exception e) {
        if (e != null && !(e instanceof AbException)) {
            return true;
        }
        return false;
    }

    /**
     * Reuses convertView when given one. It rebinds the three text fields and the edit button's
     * listener on every call, so a recycled row always refers to the address at its current
     * position. It also stores that address as the row tag for the list's click handlers.
     */
    public class AddressAdapter extends BaseListAdapter<Address> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.address_list_item, null);
            }
            View editView = convertView.findViewById(R.id.edit_view);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView phoneView = (TextView) convertView.findViewById(R.id.phone);
            TextView addressView = (TextView) convertView
                    .findViewById(R.id.address);
            final Address address = getItem(position);
            nameView.setText(address.getReceiptName());
            phoneView.setText(address.getReceiptPhone());
            addressView.setText(address.getReceiptAddress());
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoEditAddressActivity(address);
                }
            });
            convertView.setTag(address);
            return convertView;
        }

    }

    private void gotoEditAddressActivity(Address address) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        if (address != null) {
            intent.putExtra("address", address);
        }
        startActivity(intent);
    }

    /**
     * Records the id before the task runs so the completion broadcast can report which address was
     * removed.
     */
    private void deleteAddress(String addsId) {
        deleteAddId = addsId;
        TaskListener<HttpResult> listener = new DeleteTaskListener();
        DeleteAddressTask task = new DeleteAddressTask(listener,
                HttpResult.class);
        task.setId(addsId);
        task.execute();
    }

    /**
     * On a network-type error it shows the network prompt toast. With no error and a non-null
     * result it shows a success toast, broadcasts the deleted id and reloads the list. Any other
     * exception shows a failure toast.
     */
    public class DeleteTaskListener implements TaskListener<HttpResult> {
        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
            mDialog = UIUtils.showDialog(AddressManageActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<HttpResult> listener,
                HttpResult result, Exception e) {
            UIUtils.dismissDialog(mDialog);
            if (isNetError(e)) {
                UIUtils.showShortToastInCenter(getApplicationContext(),
                        R.string.error_net_prompt);
            } else if (e == null) {
                if (result != null) {
                    UIUtils.showShortToastInCenter(getApplicationContext(),
                            "删除成功");
                    sendBroadCast();
                    loadData();
                }
            } else {
                UIUtils.showShortToastInCenter(getApplicationContext(), "删除失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate.
        unregisterReceiver(mReceiver);
    }

    private class AddressBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
