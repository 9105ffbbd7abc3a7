/*
 * Tests the terminal's main screen in its two states: a login QR code while no user is stored, and
 * the store view with an amount field once logged in. Login happens either by the stub server
 * opening the QR's URL with a phone number, or by a login stored before launch. The tests then
 * check which views are shown and what is saved under the user_info preference. Others cover
 * quitting, an expired session, no network, and how scanner broadcasts and key presses on the
 * amount field lead to the coupon and pay screens.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class HardWareMainActivityTest extends TerminalJobTest {

    /**
     * Launches the app from its entry point and waits up to WAIT for the main screen to be in
     * front.
     */
    private HardWareMainActivity launchMain() {
        host.launch();
        return host.runUntilFront(HardWareMainActivity.class, WAIT);
    }

    /**
     * Keys are sent to the amount field, since its key handling is what the tests check.
     */
    private static void key(HardWareMainActivity main, int keyCode) {
        main.findViewById(R.id.pwdText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** 通道服务器慢也立刻显示登录二维码 */
    @Test
    public void qrLoginOverASlowServerShowsTheStore() throws Exception {
        // The login QR must appear in under 3000 ms even with terminal responses delayed by 6000
        // ms.
        StubServer.delayTerminals(6000);
        long start = System.currentTimeMillis();
        HardWareMainActivity main = launchMain();
        assertTrue(System.currentTimeMillis() - start < 3000);
        ImageView qr = (ImageView) main.findViewById(R.id.qrCode);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        String url = readQr(qr);
        assertEquals("https://www.vendor.example/business/index.html?type=hardware&id=" + DEVICE_ID, url);
        assertTrue(StubServer.awaitTerminal(DEVICE_ID, WAIT));
        // Simulates scanning the login QR with a phone number; the stub answers with user 10001 of
        // store 2001, checked below.
        assertEquals(200, StubServer.openLoginQr(url, "13800138000"));

        TextView storeName = (TextView) main.findViewById(R.id.storeName);
        waitVisible(storeName);
        assertEquals("坚果美发沙龙", storeName.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.storeLogo).getVisibility());
        assertEquals(View.INVISIBLE, qr.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pwdText).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.infoText).getVisibility());
        // 登录存下，下次启动即显示门店
        UserInfo stored = JSON.parseObject(SPUtil.getString("user_info", "user_info", ""), UserInfo.class);
        assertEquals(10001, stored.getId());
        assertEquals(2001, stored.getStoreId());
        assertFalse(stored.getSignToken().isEmpty());
    }

    @Test
    public void storedLoginShowsStoreThenQuitCancelAndConfirm() throws Exception {
        storeLogin("13900139000");
        HardWareMainActivity main = launchMain();
        TextView storeName = (TextView) main.findViewById(R.id.storeName);
        waitVisible(storeName);
        assertEquals("坚果美发沙龙", storeName.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.qrCode).getVisibility());

        // Quit swaps the amount field for confirm and cancel; cancel brings the field back, and a
        // second quit followed by confirm clears the stored user and returns to the login QR.
        main.findViewById(R.id.quitButton).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.confrimButton).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cancleButton).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pwdText).getVisibility());
        main.findViewById(R.id.cancleButton).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.pwdText).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.confrimButton).getVisibility());

        main.findViewById(R.id.quitButton).performClick();
        main.findViewById(R.id.confrimButton).performClick();
        assertEquals("", SPUtil.getString("user_info", "user_info", ""));
        ImageView qr = (ImageView) main.findViewById(R.id.qrCode);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals(View.INVISIBLE, storeName.getVisibility());
        // 通道重新连上：再扫码即可登录
        assertTrue(StubServer.awaitTerminal(DEVICE_ID, WAIT));
        assertEquals(200, StubServer.openLoginQr(readQr(qr), "15000150000"));
        waitText(storeName, "果壳咖啡");
    }

    @Test
    public void loggedOutTokenAsksToLogInAgain() {
        storeLogin("13800138000");
        // Reset drops the session behind the stored login, so launching gets an expired-session
        // answer.
        StubServer.reset(); // 会话失效
        launchMain();
        AlertDialog dialog = (AlertDialog) waitDialog("当前登录状态失效，请重新扫码登录");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(new com.dramevik.stub.host.AppHost.Condition() {
            @Override
            public boolean met() {
                return host.front() instanceof HardWareMainActivity
                        && host.front().findViewById(R.id.qrCode).getVisibility() == View.VISIBLE;
            }
        }, WAIT);
        // Confirming that dialog clears the stored user as well as showing the QR.
        assertEquals("", SPUtil.getString("user_info", "user_info", ""));
    }

    @Test
    public void scannerAndKeys() {
        storeLogin("13800138000");
        HardWareMainActivity main = launchMain();
        waitVisible(main.findViewById(R.id.storeName));
        Application app = RuntimeEnvironment.getApplication();
        EditText amount = (EditText) main.findViewById(R.id.pwdText);

        // 不是优惠券的码：不打开页面；随后的确认键提示二维码类型不正确
        app.sendBroadcast(new Intent("com.zkc.scancode").putExtra("code", "6901234567892"));
        host.step();
        assertTrue(host.front() instanceof HardWareMainActivity);
        amount.setText("12.5");
        key(main, KeyEvent.KEYCODE_ENTER);
        host.step();
        assertNotNull(dialogWith("二维码类型不正确，请核对后重试！"));
        assertEquals("", amount.getText().toString());
        assertTrue(host.front() instanceof HardWareMainActivity);
        speechReady();
        assertEquals("二维码类型不正确请核对后重试", lastSpoken());

        // 键 136 转成 com.zkc.keycode 广播
        key(main, 136);
        // The newest broadcast recorded by the Robolectric application shadow is the one the key
        // produced, with the key code in its keyvalue extra.
        Intent sent = Shadows.shadowOf(app).getBroadcastIntents().get(Shadows.shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.zkc.keycode", sent.getAction());
        assertEquals(136, sent.getIntExtra("keyvalue", 0));

        // 确认键：没有金额什么也不做；有金额打开收款码
        key(main, KeyEvent.KEYCODE_ENTER);
        host.step();
        assertTrue(host.front() instanceof HardWareMainActivity);
        amount.setText("12.5");
        key(main, KeyEvent.KEYCODE_ENTER);
        HardWareCodeActivity code = host.runUntilFront(HardWareCodeActivity.class, WAIT);
        assertEquals("12.5", code.getIntent().getStringExtra("value"));
        assertEquals("2001", code.getIntent().getStringExtra("storeId"));
        code.finish();
        host.runUntilFront(HardWareMainActivity.class, WAIT);

        // 优惠券码打开核销页（扫码头加在末尾的 {..} 去掉）
        app.sendBroadcast(new Intent("com.zkc.scancode").putExtra("code",
                "https://www.shop.example/coupon?couponCode=880020010001{01}"));
        CheckCouponActivity check = host.runUntilFront(CheckCouponActivity.class, WAIT);
        assertEquals("880020010001", check.getIntent().getStringExtra("couponCode"));
    }

    @Test
    public void noNetworkShowsTheNetworkDialogAndSaysSo() {
        storeLogin("13800138000");
        network(false);
        HardWareMainActivity main = launchMain();
        // With no network and a stored login, the warning dialog and spoken message appear, yet
        // the store still shows and no expired-session dialog is raised.
        assertNotNull(waitDialog("该设备没有联网,请检查网络设置！"));
        speechReady();
        assertEquals("该设备没有联网请检查网络设置", lastSpoken());
        waitVisible(main.findViewById(R.id.storeName));
        assertNull(dialogWith("当前登录状态失效"));
    }
}
