/*
 * Pager adapter that builds one page per ADData: each page is an inflated top_ad layout whose
 * image Picasso loads and which is tagged with its ADData. Touching an image pauses the shared
 * MyTimer and lifting the finger resumes it. A click opens WebActivity on the ad's article page.
 * Pages are removed from the container when destroyed and are reported as gone after every data
 * change.
 */
package com.elmezo.rompnroll.loopview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronia.ablib.utils.MyTimer;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class TopADAdapter extends PagerAdapter implements View.OnClickListener{
    private String TAG = "TopADAdapter";
    private ImageLoader imageLoader;
    private List<ADData> mADDatas = new ArrayList<>();
    private final Activity mActivity;
    /**
     * Overwritten by every createView call, so it refers only to the image of the most recently
     * built page.
     */
    private ImageView mImageView;
    private MyTimer mMyTimer;

    public TopADAdapter(Activity activity, MyTimer myTimer) {
        this.mActivity = activity;
        this.mMyTimer = myTimer;
    }

    public void setADData(List<ADData> data) {
        // Keeps the caller's list rather than a copy; a null list makes getCount return 0.
        this.mADDatas = data;
    }

    public List<ADData> getADData() {
        return mADDatas;
    }

    @Override
    public int getCount() {
        return mADDatas == null ? 0 : mADDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG,"广告instantiateItem");
        // position indexes mADDatas directly, so it must lie between 0 and getCount()-1.
        View view = createView(mADDatas.get(position));
        container.addView(view);
        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that each existing page is gone whenever it checks after a
        // data change, so pages are rebuilt from the current list.
        return PagerAdapter.POSITION_NONE;
    }

    private View createView(ADData data) {
        Log.d("MainPageTurn","重新创建了");
        // Inflated with no parent; instantiateItem adds it to the container.
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.top_ad, null);
        mImageView = (ImageView) convertView.findViewById(R.id.icon);
        String url = data.getmPicUrl();
        // An empty or null URL skips Picasso and shows default_ad directly; otherwise default_ad
        // also covers loading and failure.
        if (!TextUtils.isEmpty(url)) {
            Log.d("MainPageTurn","url不为null");

            Picasso.with(mActivity)
                    .load(data.getmPicUrl())
                    .placeholder(R.drawable.default_ad)
                    .error(R.drawable.default_ad)
                    .into(mImageView);
        } else {
            Log.d("MainPageTurn","url为null");


            mImageView.setImageResource(R.drawable.default_ad);
        }
        Log.d("TopADAdapter",String.valueOf(data.getmPicUrl()));
        mImageView.setOnClickListener(this);
        // Auto-turn pauses while a finger is on the image and resumes on lift, or on cancel when a
        // parent takes the gesture. Returning false lets the click still fire.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    Log.d(TAG,"mImageView+ACTION_DOWN");
                    mMyTimer.pause();
                }

                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    Log.d(TAG,"mImageView+ACTION_UP");
                    mMyTimer.resume();
                }
                return false;
            }
        });
        // The tag is how onClick finds which ad was pressed.
        setAdTag(data, mImageView);

        return convertView;
    }

    private void setAdTag(ADData ad, ImageView webImageView) {
        webImageView.setTag(ad);
    }

    public void putAD(ADData addata) {
        mADDatas.add(addata);
    }



    @Override
    public void onClick(View v) {
        ADData addata = (ADData) v.getTag();
        // Ads with an empty id do nothing on click; for id 42 the page is HostHelp.getHost()
        // followed by /client/articles/42.
        if (!TextUtils.isEmpty(addata.getId())) {
            String url = HostHelp.getHost() + "/client/articles/" + addata.getId();//  获取文章详情
            // The activity is started only when a timer was given, and the timer is paused first
            // so pages do not keep turning while the web page is shown.
            if (mMyTimer != null){

                mMyTimer.pause();
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("title", "示例乐坊");
                mActivity.startActivity(intent);
            }
        }
    }
}
