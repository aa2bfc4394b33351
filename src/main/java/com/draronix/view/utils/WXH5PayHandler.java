package com.draronix.view.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import zzsk.com.basic_module.utils.ShowUtils;

/**
 * 微信 H5 支付：支付页交给 WebView 加载，页面唤起的 weixin:// 链接在装有微信时交给微信，
 * 支付完成后回到 redirect_url
 */
public class WXH5PayHandler {
    private static final String WX_H5_PAY = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb";
    private static final String WX_PACKAGE = "com.tencent.mm";
    private String redirectUrl;

    public static boolean isWXH5Pay(String url) {
        return url != null && url.startsWith(WX_H5_PAY);
    }

    /**
     * 记下支付完成后的返回页；返回 false 让 WebView 继续加载支付页
     */
    public boolean pay(String url) {
        // A payment URL without redirect_url stores null, so isRedirectUrl then matches nothing.
        redirectUrl = Uri.parse(url).getQueryParameter("redirect_url");
        return false;
    }

    public boolean isWXLaunchUrl(String url) {
        return url != null && url.startsWith("weixin://");
    }

    public void launchWX(WebView view, String url) {
        Context context = view.getContext();
        try {
            // Probing the package first makes a missing app end in a toast instead of a failed
            // launch.
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ShowUtils.showToast("未安装微信");
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public boolean isRedirectUrl(String url) {
        return redirectUrl != null && url != null && url.startsWith(redirectUrl);
    }

    /**
     * 到达返回页：交给 WebView 加载
     */
    public boolean redirect() {
        redirectUrl = null;
        return false;
    }
}
