/*
 * Shows one fixed web page chosen by the "page_type" extra, such as the user agreement, privacy
 * policy, service terms or voice help. The title is set to match, and missing or unknown types
 * load about:blank. The WebView is built in code with the base context, configured, and added to
 * mLlParent before loading. Back navigates the page history first. On destroy the view is detached
 * and destroyed.
 */
package com.dramevik.nutcards.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.SystemUtil;

public class ProtocolActivity extends BaseMVPActivity {
    @BindView(R.id.title_left_image)
    ImageView mLeftImage;
    @BindView(R.id.title_txt)
    TextView mTitle;
    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;

    private WebView mWebView;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_blank;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Default page when page_type is absent or matches none of the four cases.
        String url = "about:blank";
        String pageType = getIntent().getStringExtra("page_type");
        if (TextUtils.equals(pageType, "user_agreement")) {
            mTitle.setText(R.string.protocol);
            url = "http://www.shop.example/jgyhxy.html";
        } else if (TextUtils.equals(pageType, "privacy")) {
            mTitle.setText("隐私政策");
            url = "https://www.shop.example/webs/privacy.html";
        } else if (TextUtils.equals(pageType, "service")) {
            mTitle.setText("服务协议");
            url = "https://www.shop.example/webs/service.html";
        } else if (TextUtils.equals(pageType, "voice_help")) {
            mTitle.setText(R.string.voiceapphelp);
            String phoneBrand = SystemUtil.getDeviceBrand();
            String phoneType;
            // The match is case-sensitive, so "Xiaomi" maps to xiaomi but "xiaomi" or any other
            // brand falls to "other"; the result becomes the phoneType query parameter.
            switch (phoneBrand) {
                case "samsung":
                    phoneType = "samsung";
                    break;
                case "HUAWEI":
                    phoneType = "huawei";
                    break;
                case "vivo":
                    phoneType = "vivo";
                    break;
                case "OPPO":
                    phoneType = "oppo";
                    break;
                case "Xiaomi":
                    phoneType = "xiaomi";
                    break;
                default:
                    phoneType = "other";
                    break;
            }
            url = "http://www.shop.example/voicehelp.htm?phoneType=" + phoneType;
        }
        mLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created here rather than from the layout, so it is added to mLlParent by hand with
        // MATCH_PARENT size.
        mWebView = new WebView(getBaseContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        // Every load comes from the network, never from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an https page may load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A plain client keeps link navigation inside this view instead of handing it to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mLlParent.addView(mWebView);
        mWebView.loadUrl(url);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent, blanked and stopped, its clients are dropped, and
        // then it is destroyed. Any exception is logged so onDestroy still completes, and the null
        // field makes later onKeyDown calls skip the WebView.
        if (mWebView != null) {
            try {
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.loadUrl("about:blank");
                mWebView.stopLoading();
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers key events after onDestroy has cleared the field.
        if (mWebView != null && mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
