/*
 * Provides a base activity whose action bar lives inside each subclass's own layout and is found
 * by fixed resource ids. onCreate requests a window with no title before the subclass calls
 * setContentView, and onPostCreate wires the back button once that layout exists. Title changes go
 * to both the window and the action bar text view. The right-hand container holds one tagged
 * button at a time, and its clicks reach the registered OnActionClickListener as that tag. Resume
 * and pause are reported to MobclickAgent.
 */
package com.draronia.ablib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.R;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.umeng.analytics.MobclickAgent;

import android.graphics.Color;
import android.view.Window;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Public and per instance; it takes the simple name of the runtime subclass, not of
     * BaseActivity.
     */
    public String TAG = getClass().getSimpleName();
    private OnActionClickListener mActionClickListener;

    /**
     * One listener is shared by every right-hand button, and the button's String tag identifies
     * which action fired. The second argument is always 0. With no listener registered, a click is
     * only logged.
     */
    private View.OnClickListener mClickActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mActionClickListener != null){
                mActionClickListener.onClickAction((String) view.getTag(),0);
            } else {
                Log.d("BaseActivity","为空");
            }
        }
    };

    /**
     * This runs after onCreate and onStart, so the subclass has already inflated its layout and
     * the back button can be found.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initLeftButton();
    }

    /**
     * Does nothing when the layout has no btn_back view.
     */
    protected void initLeftButton(){

        View backview = findViewById(R.id.btn_back);

        if( null != backview){
            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionBarBack();
                }
            });
        }

    }

    /**
     * These show/hide helpers go through bindView, so they throw if the id is absent. They change
     * visibility only, and the children stay in place.
     */
    public void hideLeftButton(){

        bindView(R.id.actionbar_left_buttons).setVisibility(View.INVISIBLE);

    }

    public void hideRightButton(){

        bindView(R.id.actionbar_buttons).setVisibility(View.INVISIBLE);

    }

    public void showRightButton(){

        bindView(R.id.actionbar_buttons).setVisibility(View.VISIBLE);

    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The resource is resolved to text here because the action bar view takes the text, not
        // the id.
        setActionBarTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        setActionBarTitle(text);
    }

    /**
     * Silently skips layouts without an actionbar_title view.
     */
    protected void setActionBarTitle(CharSequence title){
        TextView titleText = (TextView) findViewById(R.id.actionbar_title);
        if(titleText != null){
            titleText.setText(title);
        }
    }

    protected void onActionBarBack() {
        // Finishes first and then closes the soft keyboard, so the keyboard does not stay up over
        // the previous screen.
        finish();
        UIUtils.dismissInputmethod(this);
    }

    protected ViewGroup getRightViewGroup(){
        return (ViewGroup) findViewById(R.id.actionbar_buttons);
    }

    protected void addActionBarButton(String tag,int drawableId){
        // The layout must contain actionbar_buttons, since removeAllViews is called on the result
        // without a null check. Clearing it first keeps exactly one button.
        ViewGroup container = (ViewGroup) findViewById(R.id.actionbar_buttons);
        container.removeAllViews();

        ImageView button = new ImageView(this);
        button.setId(R.id.btn_right);

        button.setClickable(true);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(drawableId);

        button.setBackgroundResource(R.drawable.bg_action_bar_item);
        button.setOnClickListener(mClickActionListener);
        button.setTag(tag);
        // Width comes from the action_bar_wide_item_width dimension, and height fills the action
        // bar.
        container.addView(button,new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width),ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addActionBarButton(String tag,int drawableId,int strRes){
        addActionBarButton(tag,drawableId,strRes,1);
    }

    /**
     * direction places the icon beside the text: 1 left, 2 top, 3 right, 4 bottom. Any other value
     * shows text with no icon. For example, ("save", icon, R.string.save) goes through the
     * overload above with direction 1, so the icon sits left of the text. When strRes is not
     * positive or resolves to an empty string, the drawable becomes the background and no text is
     * shown.
     */
    protected void addActionBarButton(String tag,int drawableId,int strRes,int direction){

        ViewGroup container = (ViewGroup) findViewById(R.id.actionbar_buttons);
        container.removeAllViews();

        Button button = new Button(this);
        button.setId(R.id.btn_right);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.bg_action_bar_item);
        if(strRes  > 0){
            String str = getResources().getString(strRes);
            if(!TextUtils.isEmpty(str)){
                button.setTextSize(17);
                button.setText(strRes);
                button.setTextColor(Color.BLACK);
                switch (direction){
                    case 1:
                        button.setCompoundDrawablesWithIntrinsicBounds(drawableId,0,0,0);
                        break;
                    case 2:
                        button.setCompoundDrawablesWithIntrinsicBounds(0,drawableId,0,0);
                        break;
                    case 3:
                        button.setCompoundDrawablesWithIntrinsicBounds(0,0,drawableId,0);
                        break;
                    case 4:
                        button.setCompoundDrawablesWithIntrinsicBounds(0,0,0,drawableId);

                    break;

                }
            }  else {
                button.setBackgroundResource(drawableId);
            }
        } else {
            button.setBackgroundResource(drawableId);
        }

        button.setGravity(Gravity.CENTER);
        // Keeps the left padding, zeroes top and bottom, and sets the right padding to 3dp
        // converted to pixels.
        button.setPadding(button.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        button.setOnClickListener(mClickActionListener);
        button.setTag(tag);
        container.addView(button,new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width),ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Image-only variant with the drawable as background and no text. Unlike the other two, it
     * assigns no btn_right id.
     */
    protected void addWantReportActionBarButton(String tag,int drawableId){
        ViewGroup container = (ViewGroup) findViewById(R.id.actionbar_buttons);
        container.removeAllViews();
        Button button = new Button(this);
        button.setClickable(true);
        button.setGravity(Gravity.CENTER);
        button.setPadding(button.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        button.setBackgroundResource(drawableId);
        button.setOnClickListener(mClickActionListener);
        button.setTag(tag);
        container.addView(button, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setOnActionClickListener(OnActionClickListener mActionClickListener) {
        this.mActionClickListener = mActionClickListener;
    }

    @SuppressWarnings({ "unchecked", "hiding" })
    public <T extends View> T bindView(int resId) {
        // Searches the window's view tree, so views in the decor as well as the content can be
        // found.
        View view = getWindow().findViewById(resId);
        // Throws instead of returning null, so a missing id fails here with a message.
        if (view == null)
            throw new NullPointerException("can't find any view associated with the resId");
        // The cast is unchecked. A wrong T surfaces as ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public <T extends View> T findView(int resId) {
        return bindView(resId);
    }

    public void entryActivityWithExtra(Class<?> clx, Bundle extra) {
        Utils.entryActivity(this, clx, extra);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, which holds because subclasses call super.onCreate
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent sees each foreground session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void hideActionBar(){
        // Requires a baseBar FrameLayout in the layout. GONE also frees its space, unlike
        // INVISIBLE.
        FrameLayout baseBar = (FrameLayout) findViewById(R.id.baseBar);
        baseBar.setVisibility(View.GONE);
    }

    protected void showActionBar(){
        FrameLayout baseBar = (FrameLayout) findViewById(R.id.baseBar);
        baseBar.setVisibility(View.VISIBLE);
    }

    protected void hideBackButton(){
        ViewGroup leftContainer = (ViewGroup) findViewById(R.id.actionbar_left_buttons);
        // Removes the views instead of hiding them, so a later showing would need them added
        // again.
        leftContainer.removeAllViews();
    }
}
