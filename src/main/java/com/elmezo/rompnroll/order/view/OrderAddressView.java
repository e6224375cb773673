/*
 * A compound LinearLayout that shows an order's delivery address, driven by refreshAddress with an
 * OrderDetailViewModle. The model decides three things: whether the whole view appears, whether an
 * address exists and whether it may be changed. When the address is empty, the view switches to an
 * add-address prompt. Both the prompt and an editable address open AddressManageActivity for a
 * result with request code 1, so the hosting Activity gets the outcome in its onActivityResult.
 */
package com.elmezo.rompnroll.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.order.OrderDetailActivity;
import com.elmezo.rompnroll.order.bean.AddressViewModle;
import com.elmezo.rompnroll.order.bean.OrderDetailViewModle;
import com.elmezo.rompnroll.parentclub.AddressManageActivity;
import com.elmezo.rompnroll.util.LogUtils;

public class OrderAddressView extends LinearLayout {

    private TextView tvReceiver;

    private TextView tvPhone;

    private TextView tvAddress;

    private TextView tvDetailAddress;

    private ImageView icNext;

    private TextView addAddressView;
    private Context mContext;

    private LinearLayout addressLayout;

    public OrderAddressView(Context context) {
        this(context, null);
    }

    public OrderAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so inflation happens once whether the view is built in
     * code or from XML.
     */
    public OrderAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below search those children.
        View view = View.inflate(context, R.layout.item_address_view, this);
        addAddressView = (TextView) view.findViewById(R.id.addAddress);
        addressLayout = (LinearLayout) view.findViewById(R.id.address);
        tvReceiver = (TextView) view.findViewById(R.id.receiver);
        tvPhone = (TextView) view.findViewById(R.id.phone);
        tvAddress = (TextView) view.findViewById(R.id.receiveAddress);
        tvDetailAddress = (TextView) view.findViewById(R.id.receiveDetailAddress);
        icNext = (ImageView) view.findViewById(R.id.icNext);
    }

    public void refreshAddress(OrderDetailViewModle orderDetailViewModle) {
        // When the view is hidden nothing else is updated, so the fields and click listener keep
        // their previous state.
        if (!orderDetailViewModle.showAddressView()){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // Empty means null, or receiver, phone and address all blank. An address with only a
            // phone still counts as present and is shown.
            if (isEmpty(orderDetailViewModle.getAddress())) {
                LogUtils.info("TAG", "show empty address view");
                showEmptyView();
            } else {
                showAddress(orderDetailViewModle);
            }
        }
    }

    private void showAddress(OrderDetailViewModle orderDetailViewModle) {
        // 显示地址
        addAddressView.setVisibility(GONE);
        addressLayout.setVisibility(VISIBLE);

        tvReceiver.setText(orderDetailViewModle.getAddress().getReceiver());
        tvAddress.setText(orderDetailViewModle.getAddress().getAddress());
        tvPhone.setText(orderDetailViewModle.getAddress().getPhone());

        // A read-only address drops the click listener and hides the arrow with INVISIBLE, which
        // keeps its space so the row does not shift.
        if (!orderDetailViewModle.addressCanBeModified()) {
            setOnClickListener(null);
            icNext.setVisibility(INVISIBLE);
        } else {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddressManageActivity.class);
                    // The extra tells the address screen who opened it. The cast below needs the
                    // context to be an OrderDetailActivity, while the empty case accepts any
                    // Activity.
                    intent.putExtra("activity", "OrderDetailActivity");
                    ((OrderDetailActivity) mContext).startActivityForResult(intent, 1);
                }
            });
            icNext.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示空的item
     */
    private void showEmptyView() {
        // INVISIBLE keeps the hidden address block's space in the layout, unlike GONE.
        addressLayout.setVisibility(INVISIBLE);
        addAddressView.setVisibility(VISIBLE);
        // 跳转地址管理界面
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressManageActivity.class);
                intent.putExtra("activity", "OrderDetailActivity");
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 判断地址是否为空（receiver，phone，address都为空）
     */
    private boolean isEmpty(AddressViewModle address) {
        return address == null || (TextUtils.isEmpty(address.getReceiver()) && TextUtils.isEmpty(address.getPhone()) && TextUtils.isEmpty(address.getAddress()));
    }
}
