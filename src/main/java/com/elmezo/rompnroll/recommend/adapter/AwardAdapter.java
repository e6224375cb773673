/*
 * Binds each award item into a list row: its title text, a picture loaded with Picasso or a
 * default drawable, and a receive button. The button passes the item's id to the hosting screen,
 * which is reached by casting the adapter's context, so rows never call the network themselves.
 */
package com.elmezo.rompnroll.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.adapter.CommonAdapter;
import com.elmezo.rompnroll.adapter.ViewHolder;
import com.elmezo.rompnroll.recommend.bean.AwardViewModle;
import com.elmezo.rompnroll.recommend.view.IRecommendAwardView;

import java.util.List;

public class AwardAdapter extends CommonAdapter<AwardViewModle> {

    private IRecommendAwardView recommendAwardView;

    public AwardAdapter(Context context, List<AwardViewModle> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // The context passed in must implement IRecommendAwardView, otherwise this cast throws
        // ClassCastException at construction.
        recommendAwardView = (IRecommendAwardView) context;
    }

    @Override
    public void convert(ViewHolder helper, final AwardViewModle item, int postion) {
        TextView title = helper.getView(R.id.desc);
        title.setText(item.getTitle());
        ImageView image = helper.getView(R.id.imagePic);
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Picasso.with(mContext).load(item.getImgUrl())
                    .placeholder(R.drawable.ic_loading_default)
                    .error(R.drawable.ic_loading_default)
                    .into(image);
        } else {
            // Rows are reused, so a pending load for an earlier item is cancelled first; it could
            // otherwise finish later and replace the default image.
            Picasso.with(mContext).cancelRequest(image);
            image.setImageResource(R.drawable.ic_loading_default);
        }
        TextView btnReceiverAward = helper.getView(R.id.receiveAward);
        // The listener is set again on every bind so that it captures this row's current item
        // rather than one from a recycled row.
        btnReceiverAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendAwardView.receiveAward(item.getId());
            }
        });
    }
}
