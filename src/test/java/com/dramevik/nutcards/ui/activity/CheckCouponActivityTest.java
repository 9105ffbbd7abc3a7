/*
 * Drives the coupon write-off screen end to end inside a hosted app, against a stub server that
 * answers for coupons by code. Tests reach the screen either through a scanner broadcast received
 * by the main terminal screen, or by starting it directly with a couponCode extra. They then wait
 * on text views and compare the shown strings, text colours and the last spoken phrase. Each test
 * first stores a logged-in user. The stub server, network switch and speech capture come from the
 * base class.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dramevik.nutcards.R;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CheckCouponActivityTest extends TerminalJobTest {

    /**
     * Starts the screen with only the couponCode extra, so the screen loads the coupon itself; the
     * started activity is cast to its concrete type.
     */
    private CheckCouponActivity open(String couponCode) {
        return (CheckCouponActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), CheckCouponActivity.class)
                .putExtra("couponCode", couponCode));
    }

    private static TextView text(CheckCouponActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void scannedCouponIsWrittenOffOnce() {
        storeLogin("13800138000");
        host.launch();
        HardWareMainActivity main = host.runUntilFront(HardWareMainActivity.class, WAIT);
        waitVisible(main.findViewById(R.id.storeName));
        // The scanner delivers a full URL, so the coupon screen that opens must take the
        // couponCode query parameter out of it to show the discount checked below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zkc.scancode")
                .putExtra("code", "https://www.shop.example/coupon?couponCode=880020010002"));
        CheckCouponActivity check = host.runUntilFront(CheckCouponActivity.class, WAIT);
        waitText(text(check, R.id.tv_coupon_content), "8.5折");
        assertEquals("会员折扣券", text(check, R.id.tv_coupon_type).getText().toString());
        // Called before the button press so that the spoken result of the write-off can be read
        // back afterwards.
        speechReady();

        TextView result = text(check, R.id.tv_check_result);
        check.findViewById(R.id.button_scan).performClick();
        waitText(result, "核销成功");
        assertEquals(Color.parseColor("#78BC6D"), result.getCurrentTextColor());
        assertEquals("核销成功", lastSpoken());

        // A second press on the same coupon must fail, which shows the first write-off consumed
        // it; the failure must not appear as an expired-session dialog.
        check.findViewById(R.id.button_scan).performClick();
        waitText(result, "核销失败");
        assertEquals(Color.parseColor("#ff0000"), result.getCurrentTextColor());
        assertEquals("核销失败", lastSpoken());
        assertNull(dialogWith("当前登录状态失效"));
    }

    @Test
    public void couponsShowByType() {
        storeLogin("13800138000");
        // Each code is a different coupon type: a cash amount, a service name, and a gift, which
        // shows an icon and leaves the content text empty.
        waitText(text(open("880020010001"), R.id.tv_coupon_content), "20.0元");
        waitText(text(open("880020010003"), R.id.tv_coupon_content), "美发-洗剪吹");
        CheckCouponActivity gift = open("880020010004");
        waitText(text(gift, R.id.tv_coupon_type), "到店礼品");
        assertEquals(View.VISIBLE, gift.findViewById(R.id.iv_coupon_gift).getVisibility());
        assertEquals("", text(gift, R.id.tv_coupon_content).getText().toString());
    }

    @Test
    public void usedOrUnknownCouponIsNotUsable() {
        storeLogin("13800138000");
        // One code is already used and the other is unknown to the stub; both must give the same
        // unusable message in the error colour with the scan button gone.
        for (String code : new String[]{"880020010005", "880029999999"}) {
            CheckCouponActivity check = open(code);
            TextView error = text(check, R.id.tv_coupon_error);
            waitVisible(error);
            assertEquals("该优惠券不可用", error.getText().toString());
            assertEquals(Color.parseColor("#ff0000"), error.getCurrentTextColor());
            assertEquals(View.GONE, check.findViewById(R.id.button_scan).getVisibility());
            // Finishing and stepping the host clears this screen so the next iteration's screen is
            // the one in front.
            check.finish();
            host.step();
        }
    }

    @Test
    public void loggedOutTokenAsksToLogInAgain() {
        storeLogin("13800138000");
        // Clearing the stub drops the session behind the stored login, so loading the coupon gets
        // an expired-session answer.
        StubServer.reset(); // 会话失效
        open("880020010001");
        AlertDialog dialog = (AlertDialog) waitDialog("当前登录状态失效，请重新扫码登录");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog is confirmed, waits up to WAIT for the main screen to be in front with
        // its login QR code visible.
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return host.front() instanceof HardWareMainActivity
                        && host.front().findViewById(R.id.qrCode).getVisibility() == View.VISIBLE;
            }
        }, WAIT);
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        storeLogin("13800138000");
        network(false);
        CheckCouponActivity check = open("880020010001");
        // The warning does not block loading: once it is dismissed the coupon content still
        // appears.
        assertNotNull(dialogWith("该设备没有联网,请检查网络设置！"));
        dialogWith("该设备没有联网").dismiss();
        waitText(text(check, R.id.tv_coupon_content), "20.0元");
        // 核销时仍无网络：再提示，不核销
        check.findViewById(R.id.button_scan).performClick();
        assertNotNull(dialogWith("该设备没有联网,请检查网络设置！"));
        // Running 500 of host time gives any write-off request room to finish; an empty result
        // text and the same front screen show that none was made.
        host.run(500);
        assertEquals("", text(check, R.id.tv_check_result).getText().toString());
        assertTrue(check == host.front());
    }
}
