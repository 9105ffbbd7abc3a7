/*
 * Drives BaseWebActivity through the host from JobTest and checks its WebView page load, title,
 * error page, back handling and spinner view. Each test opens the activity with open() and reaches
 * the WebView through webView(). Robolectric's ShadowWebView then fires the page-load callbacks
 * and fakes history. JobTest.network switches the connection, and host.step() lets posted work run
 * before the views are checked.
 */
package com.dramevik.nutcards.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.widgets.CustomWebViewClient;
import com.dramevik.nutcards.widgets.LoadView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class BaseWebActivityTest extends JobTest {

    private static final String PAGE = "https://h5.app.example/help/index.html";

    /**
     * Starts the activity with a bare intent, so no URL is passed in; each test loads its page
     * through loadUrl afterwards.
     */
    private BaseWebActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        return (BaseWebActivity) host.start(new Intent(app, BaseWebActivity.class));
    }

    /**
     * The WebView is the only child of the frame container and is not looked up by id; the count
     * assertion fails fast if the frame holds none or more than one view.
     */
    private static WebView webView(BaseWebActivity web) {
        ViewGroup parent = (ViewGroup) web.findViewById(R.id.frame_layout_webview);
        assertEquals(1, parent.getChildCount());
        return (WebView) parent.getChildAt(0);
    }

    @Test
    public void pageLoadsWithItsTitleAndBackWalksHistory() {
        BaseWebActivity web = open();
        WebView webView = webView(web);
        ShadowWebView shadow = shadowOf(webView);
        // Set before loadUrl because the shadow fires the client's page-started and page-finished
        // callbacks only on loads made after this call; without it the title and spinner checks
        // would see the loading state.
        shadow.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(PAGE);
        host.step();
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // 页面加载完：标题是 WebView 给出的标题，转圈隐藏
        assertEquals(webView.getTitle(), ((TextView) web.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.loadview).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.ll_error).getVisibility());

        // With two history entries the first back press is taken by goBack and the activity stays
        // open. Once that history is used up, the next press falls through to finishing the
        // activity.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "#faq");
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void offlineShowsErrorAndTapRetriesOnceOnline() {
        BaseWebActivity web = open();
        ShadowWebView shadow = shadowOf(webView(web));
        View error = web.findViewById(R.id.ll_error);
        // Network is off before the load, so the activity shows the error view and loads
        // about:blank in place of the page, as the asserts below show.
        network(false);
        web.loadUrl(PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        // 仍然断网：点了还是错误页
        error.performClick();
        // Lets the click's posted work run; while still offline the retry again ends at
        // about:blank.
        host.step();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        network(true);
        // Callbacks are switched on before the online retry, so the successful load also hides the
        // spinner, which the last assert checks.
        shadow.performSuccessfulPageLoadClientCallbacks();
        error.performClick();
        host.step();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // Checked after the retry: the page loaded through the activity's own CustomWebViewClient
        // and with a chrome client set.
        assertTrue(shadow.getWebViewClient() instanceof CustomWebViewClient);
        assertNotNull(shadow.getWebChromeClient());
        assertEquals(View.GONE, web.findViewById(R.id.loadview).getVisibility());
    }

    @Test
    public void titleBackClosesAndTintsWhilePressed() {
        BaseWebActivity web = open();
        ImageView back = (ImageView) web.findViewById(R.id.title_left_image);
        Drawable icon = back.getDrawable();
        // The icon is taken before the press. The down event puts a colour filter on it as pressed
        // feedback and the up event clears it. The click that finishes the activity runs on the
        // following step.
        touch(back, MotionEvent.ACTION_DOWN);
        assertNotNull(icon.getColorFilter());
        touch(back, MotionEvent.ACTION_UP);
        assertNull(back.getDrawable().getColorFilter());
        host.step();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loadViewSpinsInItsColourWithOrWithoutCircle() {
        BaseWebActivity web = open();
        LoadView load = (LoadView) web.findViewById(R.id.loadview);
        ProgressBar bar = (ProgressBar) load.findViewById(R.id.pg_load);
        View circle = load.findViewById(R.id.fl_load);
        // 布局里是 blue 并带圆形底
        assertEquals(web.getResources().getColor(R.color.color_23bdd9), bar.getIndeterminateTintList().getDefaultColor());
        assertNotNull(circle.getBackground());
        // Both setters act on the inflated view: WHITE retints the indeterminate bar, and turning
        // the background off removes the circle's drawable.
        load.setLoadColor(LoadView.WHITE);
        load.setShowBg(false);
        assertEquals(web.getResources().getColor(R.color.white), bar.getIndeterminateTintList().getDefaultColor());
        assertNull(circle.getBackground());
    }
}
