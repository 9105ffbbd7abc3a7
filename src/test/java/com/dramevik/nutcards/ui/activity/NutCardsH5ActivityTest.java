/*
 * Tests the H5 home screen's WebView and its JavaScript bridge through Robolectric's
 * ShadowWebView. follow simulates the page navigating and then returns the object registered as
 * "androidObject". The tests use that bridge to check three things: the login JSON is handed out
 * only on the home origin, printOrder starts a device-specific service only from home, and logOut
 * asks for confirmation, unbinds the push account and routes to login.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.PushServiceFactory;
import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.push.PushManager;
import com.dramevik.nutcards.service.NutCardAlpsService;
import com.dramevik.nutcards.service.NutCardSunMiService;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.stub.host.AppHost;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

public class NutCardsH5ActivityTest extends JobTest {

    static final String HOME = "https://bweb.shop.example/#/pages/index/index";

    /** The page follows a link (the WebView reports the page start and keeps the history), then talks to the bridge. */
    public static NutCardsH5Activity.WebAppInterface follow(NutCardsH5Activity h5, String url) {
        WebView web = h5.findViewById(R.id.web_view);
        ShadowWebView shadow = Shadows.shadowOf(web);
        shadow.performSuccessfulPageLoadClientCallbacks();
        // The WebView client must claim every web link by returning true; a false result fails the
        // helper at this point.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
        ShadowLooper.idleMainLooper();
        // Pushing the URL onto the shadow history is what makes web.getUrl() and goBack reflect
        // the link that was followed.
        shadow.pushEntryToHistory(url);
        return (NutCardsH5Activity.WebAppInterface) shadow.getJavascriptInterface("androidObject");
    }

    public static NutCardsH5Activity openHome(AppHost host) {
        host.launch();
        return host.runUntilFront(NutCardsH5Activity.class, 15000);
    }

    @Test
    public void homeLoadsAndBridgeGivesLoginOnlyOnHomeOrigin() {
        storeLogin("13800138000");
        NutCardsH5Activity h5 = openHome(host);
        WebView web = h5.findViewById(R.id.web_view);
        assertEquals(HOME, Shadows.shadowOf(web).getLastLoadedUrl());

        NutCardsH5Activity.WebAppInterface bridge = follow(h5, "https://bweb.shop.example/#/pages/order/list");
        // On the home origin the bridge returns the stored user_login string unchanged.
        assertEquals(SPUtil.getString("user_login", "user_login", ""), bridge.androidMethod());
        assertTrue(bridge.androidMethod().contains("\"Id\":10001"));
        // Each URL differs from home in one part of the origin (scheme, port or host), and for
        // each one the bridge must answer an empty string.
        String[] foreign = {"http://bweb.shop.example/#/pages/index/index", "https://bweb.shop.example:8443/",
                "https://www.shop.example/promo"};
        for (String url : foreign) {
            follow(h5, url);
            assertEquals(url, "", bridge.androidMethod());
        }
        // 网页链接留在 WebView 里，返回键先走网页历史
        assertEquals("https://www.shop.example/promo", web.getUrl());
        // A tel: link is not claimed by the client and is left to the WebView.
        assertFalse(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:057188880001"));
        // The back key is consumed by one step back in web history, to the URL followed before the
        // last one, so the activity stays open.
        assertTrue(h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
        assertEquals("https://bweb.shop.example:8443/", web.getUrl());
        assertFalse(h5.isFinishing());
    }

    @Test
    public void printOrderStartsTheTerminalsServiceOnlyFromHome() {
        storeLogin("13800138000");
        NutCardsH5Activity h5 = openHome(host);
        NutCardsH5Activity.WebAppInterface bridge = follow(h5, HOME);
        // 手机上不打印
        bridge.printOrder("5838");
        host.step();
        assertFalse(host.isServiceRunning(NutCardSunMiService.class) || host.isServiceRunning(NutCardAlpsService.class));

        AppHost.setDevice("sunmiv2");
        // An empty order id and a print from a page other than home start nothing; the assertion
        // after the next step covers both cases.
        bridge.printOrder("");
        follow(h5, "https://www.shop.example/");
        bridge.printOrder("5838");
        host.step();
        assertFalse(host.isServiceRunning(NutCardSunMiService.class));
        // Only from home, with a terminal device string, does printOrder start a service, and the
        // device string decides which of the two.
        follow(h5, HOME);
        bridge.printOrder("5838");
        host.step();
        assertTrue(host.isServiceRunning(NutCardSunMiService.class));
        assertFalse(host.isServiceRunning(NutCardAlpsService.class));

        AppHost.setDevice("pc900s");
        bridge.printOrder("5838");
        host.step();
        assertTrue(host.isServiceRunning(NutCardAlpsService.class));
    }

    @Test
    public void noStoredLoginGoesToLogin() {
        host.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NutCardsH5Activity.class));
        host.runUntilFront(LoginActivity.class, 15000);
    }

    /** The page calls logOut; the WebView runs bridge calls on a thread of its own. */
    private void onBridgeThread(final NutCardsH5Activity.WebAppInterface bridge) throws InterruptedException {
        // The call thread is joined and the host stepped, so the dialog posted from the bridge
        // thread is showing before the test reads it.
        Thread call = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.logOut();
            }
        }, "JavaBridge");
        call.start();
        call.join();
        host.step();
    }

    @Test
    public void logOutAsksThenUnbindsAndGoesToLoginAndNextLoginBindsAgain() throws InterruptedException {
        storeLogin("13800138000");
        NutCardsH5Activity h5 = openHome(host);
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());
        // 绑定成功后不再绑定
        PushManager.bindAccount("10002");
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());

        NutCardsH5Activity.WebAppInterface bridge = follow(h5, HOME);
        onBridgeThread(bridge);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗", Shadows.shadowOf(dialog).getMessage().toString());
        // Cancelling keeps the H5 screen in front and leaves the login in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.step();
        assertTrue(host.front() == h5);

        onBridgeThread(bridge);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntilFront(LoginActivity.class, 15000);
        assertTrue(h5.isDestroyed());
        // Confirming clears user_login and unbinds the push account.
        assertEquals("", SPUtil.getString("user_login", "user_login", ""));
        assertEquals(null, PushServiceFactory.getCloudPushService().getBoundAccount());

        storeLogin("13900139000");
        // Starting the H5 screen with the new login binds its account, so the rule against a
        // second bind no longer applies after logout.
        host.start(new android.content.Intent(h5, NutCardsH5Activity.class));
        assertEquals("10002", PushServiceFactory.getCloudPushService().getBoundAccount());
    }
}
