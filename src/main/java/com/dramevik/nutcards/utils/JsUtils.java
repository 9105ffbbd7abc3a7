/*
 * Applies the WebView settings that the web pages rely on: JavaScript, DOM storage, UTF-8 as the
 * default text encoding, and a plain WebChromeClient.
 */
package com.dramevik.nutcards.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class JsUtils {

    /**
     * 网页页面需要的 WebView 设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // This encoding is used when a page does not declare its own charset.
        settings.setDefaultTextEncodingName("UTF-8");
        // 有 WebChromeClient 才能收到网页标题
        webView.setWebChromeClient(new WebChromeClient());
    }
}
