/*
 * Shows a web page in an embedded WebView, appending the stored user id as an "id" query
 * parameter, with a toolbar title, a progress bar and a menu item that opens
 * WinningRecordActivity. The intent extras "weburl" and "imgname" choose the page and the title,
 * with fallbacks when either is missing or empty. The toolbar arrow and the hardware back key both
 * step back through web history before leaving the screen. needClearHistory makes the first
 * history update wipe the back list, so the loaded page becomes the root that back returns to
 * last.
 */
package com.draronix.view.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.view.mine.WinningRecordActivity;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

/*
* web抽奖界面
* */
@SuppressLint("SetJavaScriptEnabled")
public class LuckDrawActivity extends BaseActivity {
    @BindView(R.id.web_luck_draw)
    WebView webLuckDraw;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pbWeb)
    ProgressBar pbWeb;
    @BindView(R.id.tv_title1)
    TextView teViewTitle;

    /**
     * True until the first doUpdateVisitedHistory call clears the history; after that, pages build
     * normal back history.
     */
    private boolean needClearHistory = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_draw);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Either extra may be absent, in which case getStringExtra returns null and the checks
        // below pick the defaults.
        String weburl = getIntent().getStringExtra("weburl");
        String imgname = getIntent().getStringExtra("imgname");
        if (imgname == null || imgname.isEmpty()) {
            teViewTitle.setText("幸运抽奖");
        } else {
            teViewTitle.setText(imgname);
        }
        // The arrow goes back one web page while there is one, and only then closes the screen.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webLuckDraw.canGoBack()) {
                    webLuckDraw.goBack();
                } else {
                    finish();
                }
            }
        });

        WebSettings webSettings = webLuckDraw.getSettings();
        webSettings.setBuiltInZoomControls(false);//设置是否支持缩放
        webSettings.setJavaScriptEnabled(true);// 启用JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);// 页面宽度自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//是否将图像调整到适合屏幕
        webSettings.setAllowFileAccess(false);// 禁止访问文件
        webSettings.setSavePassword(false);// 密码
        webSettings.setDomStorageEnabled(true);// DOM Storage
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局算法
        webSettings.setSaveFormData(true);
        webSettings.setLoadsImagesAutomatically(true);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存:

        // Read from the "id" key that LogInActivity.saveUserValue writes after a successful login.
        String id = SharedPreferencesUtils.init().getStringVlue("id");//用户id

        // The built-in address is used when no URL, or an empty one, was passed in.
        if (weburl == null || weburl.isEmpty()) {
            weburl = "http://www.lottery.example:8897/";
        }
        // Concatenated as is: a weburl of ".../draw" and id "42" loads ".../draw?id=42".
        webLuckDraw.loadUrl(weburl + "?id=" + id);


        webLuckDraw.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 hides the bar and 0 shows it without setting a value; anything in between
                // only moves the bar, so it stays visible until the page finishes.
                if (newProgress == 100) {
                    pbWeb.setVisibility(View.GONE);
                } else if (newProgress == 0) {
                    pbWeb.setVisibility(View.VISIBLE);
                } else {
                    pbWeb.setProgress(newProgress);
                }
            }
        });
        webLuckDraw.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Runs once, on the first history update, so the start page has nothing behind it.
                if (needClearHistory) {
                    webLuckDraw.clearHistory();
                    needClearHistory = false;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Tears the WebView down: child views are removed, loading stops, the cache (including
        // disk files) is cleared, a blank page is loaded, timers are paused and the view is
        // destroyed. pauseTimers applies to every WebView in the process, not only this one.
        super.onDestroy();
        if (webLuckDraw != null) {
            webLuckDraw.removeAllViews();
            webLuckDraw.stopLoading();
            webLuckDraw.clearCache(true);
            webLuckDraw.loadUrl("about:blank");
            webLuckDraw.pauseTimers();
            webLuckDraw.destroy();
            webLuckDraw = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key while web history remains; otherwise the activity
        // handles it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webLuckDraw.canGoBack()) {
            webLuckDraw.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //菜单项的点击事件
        if (item.getItemId() == R.id.item_history) {
            Intent intent = new Intent(LuckDrawActivity.this, WinningRecordActivity.class);
            startActivity(intent);
        }
        // Returns true for every item, so the event is treated as handled even when it is not
        // item_history.
        return true;
    }
}
