/*
 * Intercepts WebView navigations to route WeChat H5 payment URLs and non-web schemes. Empty or
 * unparsable URLs are blocked. A non-network URL goes to the active WXH5PayHandler if that handler
 * recognises it, and otherwise to an ACTION_VIEW intent. A web URL that is a WeChat H5 pay URL
 * starts a new handler. The next web URL either finishes that handler's redirect or ends the
 * tracked payment.
 */
package com.draronix.view.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWebViewClient extends WebViewClient {

    /**
     * The payment now being tracked; it is null when no payment is in progress.
     */
    private WXH5PayHandler mWXH5PayHandler;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        /***********************判断微信支付**************************/
        if (TextUtils.isEmpty(url)) {
            // Returning true stops the WebView from loading the URL.
            return true;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return true;
        }

        // Android L and above WebView on long press may invoke
        // shouldOverrideUrlLoading with address that contains no protocol
        // So check if it's a regular URL and let WebView handle it
        if (!URLUtil.isNetworkUrl(url)) {
            // While a payment is tracked, its own launch URL is handed to the handler instead of a
            // generic intent.
            if (mWXH5PayHandler != null && mWXH5PayHandler.isWXLaunchUrl(url)) {
                mWXH5PayHandler.launchWX(view, url);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                //activity和tab都不存在的情况
                e.printStackTrace();
            }
            // True is returned even when no activity matched, so the WebView never tries to load a
            // non-network scheme itself.
            return true;
        }

        if (WXH5PayHandler.isWXH5Pay(url)) {
            mWXH5PayHandler = new WXH5PayHandler();
            // The handler's pay result decides whether the WebView loads this URL.
            return mWXH5PayHandler.pay(url);
        }

        // 有交易在进行，有返回跳转页，或者有continueUrl
        if (mWXH5PayHandler != null) {
            if (mWXH5PayHandler.isRedirectUrl(url)) {
                boolean result = mWXH5PayHandler.redirect();
                mWXH5PayHandler = null;
                // The tracked payment ends after its redirect is handled, whatever the result.
                return result;
            }

            // Any other web URL also ends the tracked payment before normal loading.
            mWXH5PayHandler = null;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }



}
