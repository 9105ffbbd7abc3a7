/*
 * Hosts the shop's web front end in a WebView and exposes a JavaScript bridge named androidObject
 * that returns the stored login record, starts ticket printing and offers logout. On create it
 * reads the saved login string. If that string is empty it starts the login flow; otherwise it
 * binds the push account and asks the server whether voice reminders are on. The WebViewClient
 * records each starting page URL in currentUrl, and the bridge methods check it with isHomeOrigin
 * before handing out data or starting a print service. On destroy the WebView's databases, history
 * and form data are cleared and the view is destroyed.
 */
package com.dramevik.nutcards.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.StoreManagementBean;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.push.PushManager;
import com.dramevik.nutcards.service.NutCardAlpsService;
import com.dramevik.nutcards.service.NutCardSunMiService;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.StringUtils;

public class NutCardsH5Activity extends AppCompatActivity {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Login record read from preferences in onCreate and returned verbatim to the page by
     * androidMethod; it stays empty when no login is stored.
     */
    private String rawInfo = "";
    private static final String HOME_URL = "https://bweb.shop.example/#/pages/index/index";
    /**
     * Written on the UI thread in onPageStarted and read on the JavaScript bridge thread, hence
     * volatile; it is null until the first page starts, which isHomeOrigin rejects.
     */
    private volatile String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nut_cards_h5);
        rawInfo = SPUtil.getString("user_login","user_login","");
        // An empty record starts the login flow, but the WebView below is still set up and loads
        // the home page.
        if (TextUtils.isEmpty(rawInfo)) {
            DramevikFitApplication.goLogin();
        } else {
            // Push binding and the voice-reminder check run only when a login record exists.
            PushManager.bindAccount(String.valueOf(UserInfoClass.getId()));
            checkStoreInvoice();
        }

        // initView touches webView and progressBar, so the views must be bound before it is
        // called.
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        WebSettings webSettings = webView.getSettings();
        //设置支持JS
        webSettings.setJavaScriptEnabled(true);
        //设置存储空间
        webSettings.setDomStorageEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(false);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js弹出窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.loadUrl(HOME_URL);
        // The page reaches these methods as window.androidObject; each method gates on currentUrl,
        // not on who calls it.
        webView.addJavascriptInterface(new WebAppInterface(), "androidObject");
        //设置WebView不使用默认浏览器
        webView.setWebViewClient(new WebViewClient() {
            //页面加载完成时
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            //页面开始加载时
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded first, so bridge calls from the page that is starting are checked
                // against its own URL.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);

            }

            //在现在所在的页面跳转新的url页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For other schemes, returning false lets the WebView handle the load itself; http
                // and https links are loaded into this same view instead of leaving the app.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts that load instead of proceeding, so the page does
                // not appear.
                handler.cancel();
            }

        });
    }


    private static boolean isHomeOrigin(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri home = Uri.parse(HOME_URL);
        return "https".equalsIgnoreCase(uri.getScheme())
                && home.getHost() != null
                && home.getHost().equalsIgnoreCase(uri.getHost())
                && home.getPort() == uri.getPort();
    }

    /**
     * 检查语音提醒开启情况
     */
    private void checkStoreInvoice() {
        // Queries the store settings for the logged-in user's id and store id. Only a non-null
        // response with voice turned off shows the dialog, whose confirm button opens
        // MainActivity.
        HttpRequest.getInstance().getStoreManagementData(UserInfoClass.getId(),
                UserInfoClass.getUserInfo().getStoreId()).subscribe(new HttpSubscriber<StoreManagementBean>() {
            @Override
            public void onNext(StoreManagementBean storeBean) {
                if (storeBean != null && !storeBean.getIsVoice()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NutCardsH5Activity.this);
                    builder.setTitle("提示");
                    builder.setMessage("语音提醒还未开启，打印小票将不能使用，是否前往开启？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(NutCardsH5Activity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to the base subscriber's handling; no dialog is shown.
                super.onError(e);
            }
        });
    }

    /**
     * 处理安卓方法
     */
    public class WebAppInterface {
        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String androidMethod() {
            // A page outside the home origin, or a call before any page has started, gets an empty
            // string instead of the login record.
            if (!isHomeOrigin(currentUrl)) {
                return "";
            }
            return rawInfo;
        }

        /**
         * 打印小票
         */
        @JavascriptInterface
        public void printOrder(String orderId) {
            // An empty order id or a foreign origin does nothing. The two device checks are
            // independent, and each matching one starts its own service with the id under the
            // extra "orderId".
            if (!TextUtils.isEmpty(orderId) && isHomeOrigin(currentUrl)) {
                if (StringUtils.isAlpsPC900S()) {
                    Intent intent = new Intent(NutCardsH5Activity.this, NutCardAlpsService.class);
                    intent.putExtra("orderId", orderId);
                    startService(intent);
                }
                if (StringUtils.isSUNMIV2()) {
                    Intent intent = new Intent(NutCardsH5Activity.this, NutCardSunMiService.class);
                    intent.putExtra("orderId", orderId);
                    startService(intent);
                }
            }
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void logOut() {
            // Confirm before leaving: on OK the login flow starts and this activity finishes.
            // Cancel only dismisses. Bridge calls come on a WebView thread, so the dialog is
            // shown on the UI thread.
            final AlertDialog.Builder builder = new AlertDialog.Builder(NutCardsH5Activity.this);
            builder.setTitle("提示");
            builder.setMessage("确定要退出登录吗");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DramevikFitApplication.goLogin();
                    finish();
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }

    //可以回退网页的webView回退事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; with no history left, the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回前一个页面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A failure here is only printed, so the WebView teardown below still runs.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // History, form data and child views are cleared before destroy, after which the view is
        // no longer used.
        webView.clearHistory();
        webView.clearFormData();
        webView.removeAllViews();
        webView.destroy();
    }
}
