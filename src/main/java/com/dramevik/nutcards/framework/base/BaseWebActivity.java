/*
 * Shows a web page in a WebView that is created in code and added to the bound container, along
 * with a loading indicator, a page-title header and an offline error panel. Callers set the page
 * through loadUrl, which checks connectivity first; tapping the error panel retries the last URL.
 * The activity is also exposed to page script. Back presses step through the WebView history, and
 * onDestroy tears the WebView down.
 */
package com.dramevik.nutcards.framework.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.utils.JsUtils;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.widgets.CustomWebViewClient;
import com.dramevik.nutcards.widgets.LoadView;

public class BaseWebActivity extends BaseMVPActivity {

    @BindView(R.id.frame_layout_webview)
    LinearLayout mLlParent;
    protected WebView mWebView;

    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.loadview)
    LoadView mLoadView;

    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    protected String mUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_outer_webview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The WebView is created here rather than in the layout, so onDestroy must detach and
        // destroy it explicitly.
        mWebView = new WebView(this);
        supportJs();
        JsUtils.setWebView(this, mWebView);
        // This client controls the loader and the header title until another client replaces it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final String urlTitle = view.getTitle();
                if (!TextUtils.isEmpty(urlTitle)) {
                    mTitleTxt.setText(urlTitle);
                }
                mLoadView.setVisibility(View.GONE);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mLlParent.addView(mWebView);
    }

    @SuppressLint("JavascriptInterface")
    private void supportJs() {
        // Makes this activity reachable from page JavaScript under the name linkfit.
        mWebView.addJavascriptInterface(this, "linkfit");
    }

    public void loadUrl(String url) {
        // Stored even when offline, so that showNetState can retry it later.
        mUrl = url;
        if (NetWorkUtils.isNetworkAvailable(this)) {
            mWebView.loadUrl(url);
        } else {
            // When offline, a plain client replaces the one set in initData, so from then on page
            // loads no longer toggle the loader or set the title through that client.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl("about:blank");
            mLlError.setVisibility(View.VISIBLE);
            mLoadView.setVisibility(View.GONE);
        }
    }

    /**
     * No presenter is used; BaseMVPActivity's onDestroy skips it because it is null.
     */
    @Override
    protected IPresenter getPresenter() {
        return null;
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and finishes the activity only at the first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @OnClick({R.id.title_left_image, R.id.ll_error})
    public void onClickBack(View view) {
        switch (view.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.ll_error:
                showNetState();
                break;
        }
    }

    private void showNetState() {
        mLlError.setVisibility(View.GONE);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // A retry reloads the last URL and installs a CustomWebViewClient and a default
            // WebChromeClient. If the network is still down, the error panel comes back over a
            // blank page.
            if (!TextUtils.isEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            }
            mWebView.setWebViewClient(new CustomWebViewClient(this, mLoadView));
            mWebView.setWebChromeClient(new WebChromeClient());
            mLlError.setVisibility(View.GONE);
        } else {
            mWebView.loadUrl("about:blank");
            mLlError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy releases the bound views, but mWebView is not a bound field, so it can
        // still be used here. Any exception during teardown is logged, not thrown.
        try {
            // The WebView is removed from its parent before destroy, and the blank load and
            // stopLoading end any pending load.
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
