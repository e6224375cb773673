/*
 * Keeps a horizontal strip of picture thumbnails followed by an add button, all children of one
 * container inflated from a layout. Each new thumbnail is inserted just before the last child, so
 * the add button stays at the end. Once the container holds four children, the child at index 3
 * (the add button) is detached, which caps the strip at three pictures. removeView puts the button
 * back when it is detached. Every thumbnail carries an id and a url as view tags: the url opens
 * and removes it, and the id is what getPictureIds reports.
 */
package com.elmezo.rompnroll.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.ShowImageActivity;
import com.elmezo.rompnroll.util.CameraTools;
import com.elmezo.rompnroll.util.DisplayUtil;
import com.elmezo.rompnroll.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureAddView extends LinearLayout {
    private LinearLayout parentView; //照片的父容器view
    private ImageView addView; //添加view
    private Context context;
    private List<String> imgs; //回显的图集
    private CameraTools cameraTools;

    private int pictureIndex = 0; //选取的图片的index

    public PictureAddView(Context context) {
        this(context, null);
    }

    public PictureAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated exactly once however the view
     * is created.
     */
    public PictureAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Told which slot the next picture will fill when the add button is tapped.
     */
    public interface OnAddViewClickListener{
        public void onClick(int pictureIndex);
    }
    private OnAddViewClickListener onAddViewClickListener;

    public void setOnAddViewClickListener(OnAddViewClickListener onAddViewClickListener){
        this.onAddViewClickListener = onAddViewClickListener;
    }
    private void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.picture_add_view_layout, this);
        addView = (ImageView) inflate.findViewById(R.id.addView);
        parentView = (LinearLayout)inflate.findViewById(R.id.imageContainer);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout parent = (LinearLayout)addView.getParent();
                // The number of children before the add button equals the number of thumbnails
                // already shown: two thumbnails plus the button give a count of 3, so index 2 is
                // reported. A listener must be set before the first tap.
                int index = parent.getChildCount();
                onAddViewClickListener.onClick(index-1);
            }
        });
    }

    /**
     * 添加新照片
     * @param bitmap
     */
    public void addNewPicture(final String imgUrl, String imgId, Bitmap bitmap){
        LogUtils.info("count", parentView.getChildCount()+"");
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // tag_first holds the id that getPictureIds reads, and tag_second holds the url that
        // removeView matches and the viewer receives.
        imageView.setTag(R.id.tag_first, imgId);
        imageView.setTag(R.id.tag_second, imgUrl);
        imageView.setImageBitmap(bitmap);
        // A 90dp square with a 10dp right gap, each converted to pixels with the screen density.
        int width = DisplayUtil.dip2px(90, getResources().getDisplayMetrics().density);
        int height = DisplayUtil.dip2px(90, getResources().getDisplayMetrics().density);
        LayoutParams layoutParams = new LayoutParams(width, height);
        int rightDistance = DisplayUtil.dip2px(10, getResources().getDisplayMetrics().density);
        layoutParams.setMargins(0, 0, rightDistance, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserting at count - 1 places the thumbnail right before the add button, which is always
        // the last child while it is attached.
        parentView.addView(imageView, parentView.getChildCount() - 1);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects this view to sit inside an Activity; request code 1 is the code
                // that Activity sees when the viewer returns a result.
                Activity activity = (Activity)context;
                Intent intent = new Intent(activity, ShowImageActivity.class);
                intent.putExtra("EXTRA_IMAGE_URL", imgUrl);
                activity.startActivityForResult(intent, 1);
            }
        });
        // With three thumbnails the button has moved to index 3, so this detaches the button and
        // no further picture can be added.
        if (parentView.getChildCount() >= 4){
            LogUtils.info("count", "11111");
            parentView.removeViewAt(3);
        }
    }

    public void removeView(String path){
        for (int i = 0; i < parentView.getChildCount(); i ++){
            ImageView imageView = (ImageView)(parentView.getChildAt(i));
            // The add button is also an ImageView, so the cast holds for every child; its url tag
            // is never set, so it never matches a path.
            if (path.equals(imageView.getTag(R.id.tag_second))){
                parentView.removeView(imageView);
                // Stepping i back keeps the child that has just shifted into slot i from being
                // skipped, so every thumbnail with that url is removed.
                i--;
            }
        }
        // Fewer than three pictures again: the add button comes back at the end.
        if (addView.getParent() == null){
            parentView.addView(addView);
        }
    }

    public List<String> getPictureIds(){
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < parentView.getChildCount(); i++){
            ImageView imageView = (ImageView)parentView.getChildAt(i);
            String id = (String)imageView.getTag(R.id.tag_first);
            // The add button has no id tag, and TextUtils.isEmpty treats null as empty, so the
            // list holds only thumbnail ids, in strip order.
            if (!TextUtils.isEmpty(id)){
                ids.add(id);
            }
        }
        return ids;
    }
}
