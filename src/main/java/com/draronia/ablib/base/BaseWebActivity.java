package com.draronia.ablib.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draronia.ablib.R;

/**
 * Shows the page of the "web_url" extra. The layout from getContentLayoutId holds the bar and a
 * WebView with id web_view.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        setTitle(getTitleStr());
        mWebView = bindView(R.id.web_view);
        setWebViewAttri();
        mWebView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    protected abstract int getContentLayoutId();

    protected abstract String getTitleStr();

    /**
     * Subclasses add to it (e.g. JavaScript interfaces) after calling super.
     */
    protected void setWebViewAttri() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
