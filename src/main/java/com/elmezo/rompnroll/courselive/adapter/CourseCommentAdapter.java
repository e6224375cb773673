/*
 * Fills one comment list row from one CommentViewModle each time convert runs, showing the phone
 * number, the avatar, the comment text and an optional reply. The avatar is loaded through Picasso
 * with a default photo as placeholder and on error. The reply view is shown only when the item has
 * reply text.
 */
package com.elmezo.rompnroll.courselive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.adapter.CommonAdapter;
import com.elmezo.rompnroll.adapter.ViewHolder;
import com.elmezo.rompnroll.courselive.bean.CommentViewModle;
import com.elmezo.rompnroll.courselive.view.ReplyTextView;

import java.util.List;

public class CourseCommentAdapter extends CommonAdapter<CommentViewModle> {

    public CourseCommentAdapter(Context context, List<CommentViewModle> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, CommentViewModle item, int postion) {
        TextView tvPhone = helper.getView(R.id.phoneNum);
        tvPhone.setText(item.getUserPhoneNum());
        ImageView imageView = helper.getView(R.id.photo);
        // Rows are reused. When there is no URL, any pending Picasso load for this ImageView is
        // cancelled first, so an older item's photo cannot arrive later and replace the default
        // image.
        if (!TextUtils.isEmpty(item.getUserPhotoUrl())) {
            Picasso.with(mContext).load(item.getUserPhotoUrl()).placeholder(R.drawable.ic_photo).error(R.drawable.ic_photo).into(imageView);
        } else {
            Picasso.with(mContext).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.ic_photo);
        }
        TextView tvComment = helper.getView(R.id.commentInfo);
        tvComment.setText(item.getContent());
        ReplyTextView replyTextView = helper.getView(R.id.replyInfo);
        // GONE hides the reply and frees its space. The else branch must set VISIBLE again,
        // because a reused row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(item.getReply())) {
            replyTextView.setVisibility(View.GONE);
        } else {
            replyTextView.setVisibility(View.VISIBLE);
            replyTextView.setText(item.getReply());
        }
    }
}
