/*
 * Shows one image whose URL arrives in the "EXTRA_IMAGE_URL" extra and adds a delete action to the
 * action bar. Pressing the action returns the same URL to the caller with result code 200 and
 * closes the screen, so the caller decides what to remove.
 */
package com.elmezo.rompnroll;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.widget.OnActionClickListener;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.util.LogUtils;

public class ShowImageActivity extends BaseActivity{
    private String url;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        setTitle("我要晒奖");
        init();
        initView();
    }

    private void init(){
        url = getIntent().getStringExtra("EXTRA_IMAGE_URL");
        addActionBarButton("delete", 0, R.string.delete, 1);
        // The listener ignores the action name and state, so any action-bar click leads to
        // deleteImage.
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String name, int state) {
                deleteImage();
            }
        });
    }

    private void deleteImage(){
        LogUtils.info("info","111111");
        // Reuses the launching intent as the result data, so the caller's other extras come back
        // as well.
        Intent it = getIntent();
        it.putExtra("EXTRA_IMAGE_URL",url);
        setResult(200,it);
        finish();
    }

    private void initView(){
        imageView = bindView(R.id.imageView);
        // With no URL the view stays empty. A failed load shows the ic_alipay drawable instead.
        if(!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).placeholder(null).error(R.drawable.ic_alipay).into(imageView);
        }
    }
}
