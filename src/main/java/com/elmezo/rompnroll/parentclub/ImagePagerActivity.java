/*
 * Shows one image full screen, loading the URL from the EXTRA_IMAGE_URLS extra with Picasso. The
 * drawable id from the DEFAULT_IMAGE extra serves as both the placeholder and the error image.
 * Tapping the image or pressing back closes the screen with the zoom_exit animation.
 */
package com.elmezo.rompnroll.parentclub;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.draronia.ablib.base.BaseActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;

/**
 * 大图查看
 *
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    public static final String DEFAULT_IMAGE = "DEFAULT_IMAGE";
    private ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);


        // Despite the plural key, a single URL string is read.
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URLS);

      // Defaults to 0 when the caller passes no drawable id.
      int id =   getIntent().getIntExtra(DEFAULT_IMAGE,0);
        Log.d(TAG,"urls"+url);

       mImageView = bindView(R.id.image);

        Picasso.with(this)
                .load(url)
                .resize(500, 400)
                .placeholder(id)
                .error(id)
                .into(mImageView,new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG,"成功");
                    }
                    @Override
                    public void onError() {
                        Log.d(TAG,"失败");
                    }
                });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // An enter animation of 0 means none, so only the exit animation plays.
                overridePendingTransition(0,R.anim.zoom_exit);
            }
        });

    }
    // 键盘点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same animation as a tap, and every key is still
        // passed on to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(0,R.anim.zoom_exit);

        }

        return super.onKeyDown(keyCode, event);
    }


}
