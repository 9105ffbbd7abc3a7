/*
 * Tests the login screen for phone-code login and third-party login, from app launch through to
 * the web screen that follows a successful login. Phone login is driven by typing into fields and
 * tapping, reading the SMS code the stub server recorded, and checking validation messages in
 * Snackbars. Third-party login registers an account with UMShareAPI for one platform and taps its
 * icon. After login the tests read the user_login, login_type and user_info preferences, then go
 * back to login to see what is remembered. Helpers at the end space taps apart, wait for text by
 * pattern and find the newest Snackbar text.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends JobTest {

    @Test
    public void phoneLoginFromLaunchAndPhoneRememberedNextVisit() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_gomobile);
        type(login, R.id.login_phone_ed, "13800138000");
        tap(login, R.id.login_get_code_tv);
        // The button turning into a countdown is the sign the code was sent, so the stub's last
        // SMS code for the number can be read.
        awaitText(login, R.id.login_get_code_tv, "重新发送\\(\\d+\\)");
        type(login, R.id.login_code_ed, StubServer.lastSmsCode("13800138000"));
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        tap(login, R.id.tv_login_go);
        // Right after the tap the button shows a loading state; once the next screen is in front
        // the login screen must be destroyed.
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_loading).getVisibility());
        assertEquals("登录中…", text(login, R.id.tv_login_go));
        host.runUntilFront(NutCardsH5Activity.class, 15000);
        assertTrue(login.isDestroyed());
        assertEquals(10001, JSON.parseObject(SPUtil.getString("user_login", "user_login", "")).getIntValue("Id"));
        // login_type is "0" for phone; the third-party tests expect "1", "2" and "3" for WeChat,
        // QQ and Weibo.
        assertEquals("0", SPUtil.getString("login_type", "login_type", ""));
        assertTrue(SPUtil.getString("user_info", "user_info", "").contains("坚果美发沙龙"));
        // 退出登录后再来：手机号已填好
        DramevikFitApplication.goLogin();
        assertEquals("13800138000", text(host.runUntilFront(LoginActivity.class, 15000), R.id.login_phone_ed));
    }

    @Test
    public void getCodeChecksPhoneAndNetworkThenCountsDown() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_gomobile);
        tap(login, R.id.login_get_code_tv);
        // Checks run in this order: empty phone, then format (a 10-digit number fails), then no
        // active network, each reported in a Snackbar before any code is sent.
        assertEquals(login.getString(R.string.login_phone_null), snackbar(login));
        type(login, R.id.login_phone_ed, "1380013800");
        tap(login, R.id.login_get_code_tv);
        assertEquals(login.getString(R.string.login_phone_style), snackbar(login));
        type(login, R.id.login_phone_ed, "13900139000");
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network on the Robolectric ConnectivityManager shadow makes the
        // screen see no network; the saved info is put back right after.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        tap(login, R.id.login_get_code_tv);
        assertEquals(login.getString(R.string.no_network), snackbar(login));
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        tap(login, R.id.login_get_code_tv);
        assertEquals("发送中…", text(login, R.id.login_get_code_tv));
        awaitText(login, R.id.login_get_code_tv, "重新发送\\(\\d+\\)");
        String code = StubServer.lastSmsCode("13900139000");
        assertNotNull(code);
        // 倒计时中点了也不再发
        tap(login, R.id.login_get_code_tv);
        // A tap during the countdown must send nothing, so the stub's last code stays the same.
        host.run(300);
        assertEquals(code, StubServer.lastSmsCode("13900139000"));
        assertTrue(text(login, R.id.login_get_code_tv).matches("重新发送\\(\\d+\\)"));
        // Advancing the main looper by 61 seconds runs the countdown out and restores the button's
        // idle text.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(login, R.id.login_get_code_tv));
        // 倒计时后的按钮只查是否为空：服务端拒绝的号码发送失败，按钮复原
        type(login, R.id.login_phone_ed, "12345");
        tap(login, R.id.login_get_code_tv);
        awaitText(login, R.id.login_get_code_tv, "获取验证码");
        assertEquals(login.getString(R.string.send_msg_fail), snackbar(login));
    }

    @Test
    public void loginNeedsBothFieldsGoodPhonePrivacyAndRightCode() {
        LoginActivity login = openLogin();
        tap(login, R.id.tv_login_gomobile);
        View go = login.findViewById(R.id.tv_login_go);
        // The login button stays disabled until both phone and code are non-empty; then both the
        // text and its surrounding layout are enabled.
        assertFalse(go.isEnabled());
        type(login, R.id.login_phone_ed, "1390013900");
        assertFalse(go.isEnabled());
        type(login, R.id.login_code_ed, "000000");
        assertTrue(go.isEnabled() && login.findViewById(R.id.rl_login_go).isEnabled());
        tap(login, R.id.tv_login_go);
        // Login validation order: phone format first, then the privacy box, then the server's
        // check of the code, where 000000 ends with the login tip and nothing stored.
        assertEquals(login.getString(R.string.login_phone_style), snackbar(login));
        type(login, R.id.login_phone_ed, "13900139000");
        tap(login, R.id.rl_login_go);
        assertEquals(login.getString(R.string.checked_protocol), snackbar(login));
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        tap(login, R.id.tv_login_go);
        // The button is disabled while the request runs; afterwards the loading image is gone and
        // both controls are enabled again.
        assertFalse(go.isEnabled());
        awaitText(login, R.id.tv_login_go, "登录");
        assertEquals(login.getString(R.string.login_tip), snackbar(login));
        assertTrue(go.isEnabled() && login.findViewById(R.id.rl_login_go).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.img_loading).getVisibility());
        assertEquals("", SPUtil.getString("user_login", "user_login", ""));
        assertEquals(LoginActivity.class, host.front().getClass());
    }

    @Test
    public void terminalsShowOnlyPhoneLogin() {
        // For each terminal device name only the phone login block is visible; the device name is
        // the assertion message, so a failure names the device.
        for (String device : new String[]{"pc900s", "sunmiv2"}) {
            AppHost.setDevice(device);
            LoginActivity login = openLogin();
            assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_mobile).getVisibility());
            for (int id : new int[]{R.id.ll_login_wechat, R.id.ll_line_thridlogin, R.id.ll_thrid_icon}) {
                assertEquals(device, View.GONE, login.findViewById(id).getVisibility());
            }
            login.finish();
        }
    }

    @Test
    public void wechatLoginFromLaunch() {
        UMShareAPI.addAccount(SHARE_MEDIA.WEIXIN, profile("oWX_wang_10001", "wx_union_1", "王", "https://wx.example/mm/abc/132"));
        LoginActivity login = openLogin();
        JSONObject user = thirdLogin(login, R.id.iv_wx_wx);
        assertEquals(10001, user.getIntValue("Id"));
        assertEquals("1", SPUtil.getString("login_type", "login_type", ""));
    }

    @Test
    public void thirdPartyWithoutAccountsRefuse() {
        LoginActivity login = openLogin();
        tap(login, R.id.iv_wx_wx);
        // With no account registered, WeChat and QQ answer with a toast, while Weibo reports
        // failure in a Snackbar.
        assertEquals(login.getString(R.string.no_weixin), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.iv_qq);
        assertEquals(login.getString(R.string.no_qq), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.iv_wb);
        assertEquals(login.getString(R.string.login_failed), snackbar(login));
        assertEquals(LoginActivity.class, host.front().getClass());
    }

    @Test
    public void qqLoginCreatesThenFindsItsUserAndIsOutlinedNextVisit() {
        UMShareAPI.addAccount(SHARE_MEDIA.QQ, profile("QQ_new_1", "QQ_union_1", "小周", "https://qq.example/qqapp/1/ABC/100"));
        JSONObject created = thirdLogin(openLogin(), R.id.iv_qq);
        assertEquals("小周", created.getString("UserName"));
        // The QQ avatar URL's trailing size segment 100 is stored as 0.
        assertEquals("https://qq.example/qqapp/1/ABC/0", created.getString("UserImg"));
        assertEquals("2", SPUtil.getString("login_type", "login_type", ""));
        DramevikFitApplication.goLogin();
        LoginActivity login = host.runUntilFront(LoginActivity.class, 15000);
        // The next visit marks the last used platform's icon with a background and leaves the
        // other icons without one.
        assertNotNull(login.findViewById(R.id.iv_qq).getBackground());
        assertNull(login.findViewById(R.id.iv_wb).getBackground());
        // A second QQ login with the same account finds the user created above: the ids match.
        assertEquals(created.getIntValue("Id"), thirdLogin(login, R.id.iv_qq).getIntValue("Id"));
    }

    @Test
    public void weiboLoginUsesUidAndRewritesCropAvatar() {
        // No openid is passed for Weibo, so the uid WB_zhao_10003 alone leads to user 10003.
        UMShareAPI.addAccount(SHARE_MEDIA.SINA, profile(null, "WB_zhao_10003", "赵", "https://wb.example/crop.0.0.180.180.180/zhao.jpg"));
        assertEquals(10003, thirdLogin(openLogin(), R.id.iv_wb).getIntValue("Id"));
        assertEquals("3", SPUtil.getString("login_type", "login_type", ""));
        DramevikFitApplication.goLogin();
        LoginActivity login = host.runUntilFront(LoginActivity.class, 15000);
        assertNotNull(login.findViewById(R.id.iv_wb).getBackground());
        assertNull(login.findViewById(R.id.iv_qq).getBackground());
        UMShareAPI.addAccount(SHARE_MEDIA.SINA, profile(null, "WB_new_1", "新博", "https://wb.example/crop.0.0.180.180.180/new.jpg"));
        // A Weibo crop avatar has its five crop numbers rewritten to 0: crop.0.0.180.180.180
        // becomes crop.0.0.0.0.0.
        assertEquals("https://wb.example/crop.0.0.0.0.0/new.jpg", thirdLogin(login, R.id.iv_wb).getString("UserImg"));
    }

    private LoginActivity openLogin() {
        host.launch();
        return host.runUntilFront(LoginActivity.class, 15000);
    }

    /**
     * Returns the stored user_login JSON once the web screen is in front, waiting up to 15000.
     */
    private JSONObject thirdLogin(LoginActivity login, int icon) {
        tap(login, icon);
        host.runUntilFront(NutCardsH5Activity.class, 15000);
        return JSON.parseObject(SPUtil.getString("user_login", "user_login", ""));
    }

    /**
     * Builds the profile registered with UMShareAPI; openid is left out when null, as for Weibo.
     */
    private static Map<String, String> profile(String openid, String uid, String name, String iconurl) {
        Map<String, String> p = new HashMap<>();
        if (openid != null) {
            p.put("openid", openid);
        }
        p.put("uid", uid);
        p.put("name", name);
        p.put("iconurl", iconurl);
        return p;
    }

    /** 点一下（与上次点击隔开防抖间隔），不等网络 */
    private void tap(Activity a, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        View v = a.findViewById(id);
        // Asserting enabled first makes a tap on a disabled control fail the test instead of doing
        // nothing.
        assertTrue(v.isEnabled());
        v.performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits up to 15000 for the view text to match a regex rather than equal a string, so
     * countdown numbers may vary.
     */
    private void awaitText(final Activity a, final int id, final String regex) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return text(a, id).matches(regex);
            }
        }, 15000);
    }

    /** 最新的 Snackbar 文字 */
    private String snackbar(Activity a) {
        // One host step lets a Snackbar that was just requested be added to the view tree before
        // the search.
        host.step();
        return snackbar(a.getWindow().getDecorView());
    }

    private static String snackbar(View v) {
        // Depth-first search from the decor view; a later match replaces an earlier one, so the
        // last Snackbar text in child order is returned, or null when there is none.
        String found = v.getId() == android.support.design.R.id.snackbar_text ? ((TextView) v).getText().toString() : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = snackbar(((ViewGroup) v).getChildAt(i));
                found = s != null ? s : found;
            }
        }
        return found;
    }
}
