/*
 * Shows a title and a web page taken from the launching intent. initView runs after BaseActivity
 * has bound showTitle and showWeb, so both are set when it configures them.
 */
package com.zalmevex.stjk.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevex.stjk.R;
import com.zalmevex.stjk.basics.BaseActivity;

/**
 * 网页展示（用户协议、隐私政策），标题和地址取自 extras "title" 与 "url"
 */
public class ShowActivity extends BaseActivity {
    @BindView(R.id.show_title)
    TextView showTitle;
    @BindView(R.id.show_web)
    WebView showWeb;

    @Override
    protected int getResourceId() {
        return R.layout.activity_show;
    }

    @Override
    protected void initView() {
        super.initView();
        showTitle.setText(getIntent().getStringExtra("title"));
        showWeb.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        showWeb.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            showWeb.loadUrl(url);
        }
    }

    @OnClick(R.id.show_back)
    public void onClick(View view) {
        // The back view only finishes the activity; it does not step back through the WebView's
        // history.
        finish();
    }
}
