/*
 * Keeps one WebView in a static field, created on the first initWebView(Context) call with that
 * context and reused afterwards.
 */
package com.dramevik.nutcards.presenter;

import android.content.Context;
import android.webkit.WebView;

/**
 * 提前创建一个webview组件
 */

public class WebViewManager {

    private static WebView sWebView;

    public static void initWebView(Context context,String url) {
    }

    public static void initWebView(Context context){
        if (sWebView == null){
            sWebView = new WebView(context);
        }
    }
}
