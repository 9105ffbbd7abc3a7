/*
 * Shows the given LoadView when a page starts loading and hides it when the page finishes, on top
 * of WebViewClient's default handling. A null LoadView leaves only that default behaviour.
 */
package com.dramevik.nutcards.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载时显示 LoadView，加载完成后隐藏。
 */
public class CustomWebViewClient extends WebViewClient {

    private final LoadView mLoadView;

    public CustomWebViewClient(Context context, LoadView loadView) {
        mLoadView = loadView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mLoadView != null) {
            mLoadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mLoadView != null) {
            // GONE rather than INVISIBLE also frees the view's layout space.
            mLoadView.setVisibility(View.GONE);
        }
    }
}
