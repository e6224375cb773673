/*
 * A web page screen that lets the loaded page share links through WXShare and through the Tencent
 * QQ SDK. It registers itself as a JavaScript interface, so the page calls the annotated share
 * methods with the url to share, and each method adds a fixed title and summary. QQ results return
 * through onActivityResult, which hands them to the SDK so that the listener created in onCreate
 * receives them.
 */
package com.elmezo.rompnroll.web;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.draronia.ablib.base.BaseWebActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.share.QQshare;
import com.elmezo.rompnroll.share.WXShare;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.UIUtils;

public class WebActivity extends BaseWebActivity {
    private Tencent mTencent;
    private IUiListener mQQShareListener;
    private String babyUrl = "http://app.example:8545/client/baby-selection/current/baby";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareToQQ uses both this instance and the listener that initListener creates, so both
        // are set up here before the page can call it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        initListener();
    }

    private void initListener() {
        mQQShareListener = new BaseUiListener();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected String getTitleStr() {
        // Reads the title extra of the launching Intent and also stores it in the inherited title
        // field; the value is null if the extra is absent.
        title = getIntent().getStringExtra("title");
        return title;
    }

    @Override
    protected void setWebViewAttri() {
        super.setWebViewAttri();
        // Page scripts reach this Activity under the name rompnrollweb and can call the methods
        // marked @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "rompnrollweb");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the outcome of a QQ share never reaches mQQShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareListener);
    }

    @JavascriptInterface
    public void shareToWX(String url) {
        String title = "悦宝园明星宝贝评选";
        String tips = "明星宝贝在这里！为我的宝贝投一票吧~";
        // shareToWX and shareToWXQ differ only in which WXShare method they call; the page
        // supplies just the url.
        WXShare.shareWebMessage(title, tips, url, null);
    }

    @JavascriptInterface
    public void shareToWXQ(String url) {
        String title = "悦宝园明星宝贝评选";
        String tips = "明星宝贝在这里！为我的宝贝投一票吧~";
        WXShare.shareWXQWebMessage(title, tips, url, null);
    }

    @JavascriptInterface
    public void shareToQQ(String url) {
        Log.i("TAG", "shareqqqqqqqq");
        // If QQ is not installed, the user gets a toast and no share request is made.
        if (!QQshare.isQQInstalled(this)) {
            UIUtils.showShortToast(this,"您手机未安装qq,无法分享");
            return;
        }
        final Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", "悦宝园明星宝贝评选");
        params.putString("imageUrl", getImageUrl());
        params.putString("summary", "明星宝贝在这里！为我的宝贝投一票吧~");
        params.putString("appName", "悦宝园");
        // Selects the SDK's default share type, which is built from the targetUrl, title,
        // imageUrl, summary and appName entries set above.
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        if (mTencent != null) {
            LogUtils.info("TAG" ,"share to qq...");
            mTencent.shareToQQ(this, params, mQQShareListener);
        }
    }

    public String getImageUrl() {
        // The logo path is appended to the host returned by HostHelp and used as the image in QQ
        // shares.
        return HostHelp.getHost() + "/images/logo96x96.png";
    }

    /**
     * Logs when a QQ share completes; onError and onCancel take no action.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtils.info("TAG", "分享成功");
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
