/*
 * Binds a mixed list to rows: each PastPrize becomes an entry with avatar, phone text, message and
 * a thumbnail grid, and any other object becomes a plain footer row. getView picks the row type
 * through getItemViewType, inflates only when no recycled view is given, then binds it. Tapping a
 * thumbnail reads the PastPrize kept on the row's tag and opens ImagePagerActivity at that image,
 * while the inner ImageAdapter loads each grid cell with Picasso.
 */
package com.elmezo.rompnroll.parentclub.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.parentclub.ImagePagerActivity;
import com.elmezo.rompnroll.parentclub.modle.PastPrize;
import com.elmezo.rompnroll.util.LogUtils;

import java.util.List;

public class PastPrizeAdapter extends BaseListAdapter<Object> {
    private String TAG = PastPrizeAdapter.class.getSimpleName();
    /**
     * Type codes from getItemViewType: a PastPrize item gives 0, every other item gives 1.
     */
    private int TYPE_NEWS = 0;
    private int TYPE_MORE = 1;
    private Activity mActivity;
    /**
     * Image list of the most recently bound row; each setConvertView call overwrites it.
     */
    private List<String> mUrlList;

    public PastPrizeAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to be below this count; the codes used
        // here are 0 and 1.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        return object instanceof PastPrize ? TYPE_NEWS : TYPE_MORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Android hands back a recycled view only from the pool of the same view type, so
        // inflating by type here matches the binding chosen below.
        if (convertView == null) {
            convertView = createView(position);
        }
        if (getItemViewType(position) == TYPE_NEWS) {
            setConvertView(position, convertView);
        } else if (getItemViewType(position) == TYPE_MORE) {
            setNoMoreView(convertView, position);
        }
        return convertView;
    }


    private void setNoMoreView(View convertView, int position) {
        convertView.setTag(TYPE_MORE);
    }

    /**
     * 创建View
     */
    private View createView(int position) {
        View view = null;
        if (getItemViewType(position) == TYPE_NEWS) {
            view = View.inflate(mActivity, R.layout.list_item_past_prizes, null);
        } else if (getItemViewType(position) == TYPE_MORE) {
            view = View.inflate(mActivity, R.layout.list_item_nomore, null);
        }
        return view;
    }

    /**
     * Fills an entry row; getView calls it only when the item at position is a PastPrize, so the
     * cast holds.
     */
    private void setConvertView(int position, final View convertView) {
        PastPrize pastPrize = (PastPrize) getItem(position);
        ImageView headView = (ImageView) convertView.findViewById(R.id.head_icon);
        TextView phoneView = (TextView) convertView.findViewById(R.id.phone_number);
        TextView messageView = (TextView) convertView.findViewById(R.id.message);
        String url = pastPrize.getHeadIcon();
        // An empty path is rejected by Picasso, so when the URL is empty the avatar load is
        // skipped and a recycled row drops the earlier entry's load and picture.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mActivity).load(pastPrize.getHeadIcon())
                    .placeholder(R.drawable.ic_photo)
                    .error(R.drawable.ic_photo)
                    .into(headView);
        } else {
            Picasso.with(mActivity).cancelRequest(headView);
            headView.setImageResource(R.drawable.ic_photo);
        }
        phoneView.setText(pastPrize.getPhoneNum());
        messageView.setText(pastPrize.getMessage());
        mUrlList = getUrlList(pastPrize);
        GridView gridView = (GridView) convertView.findViewById(R.id.gridview);
        // The listener reads the row's PastPrize from its tag at click time rather than capturing
        // pastPrize, so a reused row opens the images it shows now. For example, tapping the third
        // thumbnail gives position 2, and URL number 2 of that item is sent with index 2.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PastPrize tPastPrize = (PastPrize) convertView.getTag(R.id.pastprize);
                gotoImageBrower(position, getUrlList(tPastPrize).get(position));

            }
        });
        LogUtils.info(TAG, "晒图图片长度" + (mUrlList == null ? 0 : mUrlList.size()));
        // A null or empty list sets the grid to GONE so it takes no space; otherwise a new
        // ImageAdapter replaces whatever an earlier item left on this reused row.
        if (mUrlList != null && mUrlList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new ImageAdapter(mUrlList));
        } else {
            gridView.setVisibility(View.GONE);
        }
        convertView.setTag(TYPE_NEWS);
        // The click handler above depends on this tag.
        convertView.setTag(R.id.pastprize, pastPrize);
    }

    /**
     * 启动大图浏览界面
     */
    private void gotoImageBrower(int index, String url) {
        // Sends one URL under image_urls with its grid index, plus a drawable id for a default
        // image, then applies the zoom enter animation with no exit animation.
        Intent intent = new Intent(mActivity, ImagePagerActivity.class);
        intent.putExtra("image_urls", url);
        intent.putExtra("image_index", index);
        intent.putExtra("DEFAULT_IMAGE", R.drawable.default_news);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.zoom_enter, 0);
    }

    private List<String> getUrlList(PastPrize pastPrize) {
        return pastPrize.getImage_urls();
    }

    /**
     * Feeds one row's thumbnail grid; setConvertView creates it only with a non-null, non-empty
     * list.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<String> images;

        public ImageAdapter(List<String> images) {
            this.images = images;
            LogUtils.info(TAG, "image长度" + images.size());
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.grid_image_item, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.net_image);
            // Picasso cancels any earlier load bound to the same ImageView, so a reused cell does
            // not receive a stale picture.
            Picasso.with(mActivity).load((String) getItem(position)).placeholder(R.drawable.default_ad).error(R.drawable.default_ad).into(imageView);
            return convertView;
        }
    }
}
