/*
 * Opens the page named by the "webUrl" extra in a WebView with JavaScript, zoom and built-in zoom
 * controls enabled, and uses the "webTitle" extra as the toolbar title.
 */
package com.draronix.view.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;

/*
* 消息界面的web url界面
* */
@SuppressLint("SetJavaScriptEnabled")
public class MessageUrlActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_url);
        ButterKnife.bind(this);
        // Neither extra has a default, so a missing one is passed on as null to setToolBar or
        // loadUrl.
        String url = getIntent().getStringExtra("webUrl");
        String title = getIntent().getStringExtra("webTitle");
        setToolBar(title);
        webview.loadUrl(url);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }
}
