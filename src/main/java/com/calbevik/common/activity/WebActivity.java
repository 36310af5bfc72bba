/*
 * Browser screen built on BaseActivity's template: setView shows the back button and the "title"
 * extra, and setData loads the "url" extra.
 */
package com.calbevik.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;

/** Shows the page of extra "url" under the title of extra "title". */
public class WebActivity extends BaseActivity {

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void setData() {
        WebView webView = fvbi(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setClick() {
    }
}
