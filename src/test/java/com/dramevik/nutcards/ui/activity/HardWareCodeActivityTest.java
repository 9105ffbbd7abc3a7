/*
 * Tests the pay-QR screen, which shows a payment code for an amount and then reports the payment
 * once it arrives. Payment is simulated by reading the URL back out of the shown QR image and
 * posting it to the stub server with a pay method and amount, once the stub reports this terminal
 * connected. Each test then checks the result text, its colour and the spoken phrase, which differ
 * per pay method. The last two tests check that a slow server or a trip to the background does not
 * hold the screen up, and that no network raises a dialog.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.nutcards.R;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HardWareCodeActivityTest extends TerminalJobTest {

    /**
     * Opens the screen directly with an amount and store id 2001, without going through the main
     * screen's amount entry.
     */
    private HardWareCodeActivity open(String value) {
        return (HardWareCodeActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), HardWareCodeActivity.class)
                .putExtra("value", value).putExtra("storeId", "2001"));
    }

    /** The customer scans the shown QR and pays; returns the result text view once shown. */
    private TextView pay(HardWareCodeActivity code, String payWay, String money) throws Exception {
        // awaitTerminal must succeed before the payment is posted, so the payment is only made
        // once the stub sees this device connected.
        String url = readQr((ImageView) code.findViewById(R.id.imageView));
        assertTrue(StubServer.awaitTerminal(DEVICE_ID, WAIT));
        assertEquals(200, StubServer.openPayQr(url, payWay, money));
        TextView value = (TextView) code.findViewById(R.id.value);
        waitVisible(value);
        // After payment the QR image is hidden but keeps its space, while the success mark and the
        // value text are shown.
        assertEquals(View.VISIBLE, code.findViewById(R.id.success).getVisibility());
        assertEquals(View.INVISIBLE, code.findViewById(R.id.imageView).getVisibility());
        return value;
    }

    @Test
    public void amountEntryShowsPayQrAndWechatResult() throws Exception {
        storeLogin("13800138000");
        host.launch();
        HardWareMainActivity main = host.runUntilFront(HardWareMainActivity.class, WAIT);
        waitVisible(main.findViewById(R.id.storeName));
        EditText amount = (EditText) main.findViewById(R.id.pwdText);
        amount.setText("12.5");
        // Enter on the amount field opens the pay screen; the expected URL carries store id 2001
        // and the typed amount as typed.
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        HardWareCodeActivity code = host.runUntilFront(HardWareCodeActivity.class, WAIT);
        assertEquals("https://www.shop.example/pay/index.html?storeId=2001&value=12.5&id=" + DEVICE_ID,
                readQr((ImageView) code.findViewById(R.id.imageView)));
        speechReady();
        assertEquals("请用微信扫码", lastSpoken());

        TextView value = pay(code, "wechat", "12.5");
        assertEquals("微信支付:12.5元", value.getText().toString());
        assertEquals(Color.parseColor("#78BC6E"), value.getCurrentTextColor());
        assertEquals("微信支付12.5元", lastSpoken());
    }

    @Test
    public void cardPaidBelowTheAmountSaysSuccessInOrange() throws Exception {
        HardWareCodeActivity code = open("30");
        speechReady();
        // Paying 20 against an amount of 30 by card still reads as success, in a colour different
        // from the wallet payments.
        TextView value = pay(code, "card", "20");
        assertEquals("会员卡支付成功", value.getText().toString());
        assertEquals(Color.parseColor("#E9A648"), value.getCurrentTextColor());
        assertEquals("会员卡支付成功", lastSpoken());
    }

    @Test
    public void alipayShowsInBlue() throws Exception {
        HardWareCodeActivity code = open("8.8");
        speechReady();
        TextView value = pay(code, "alipay", "8.8");
        assertEquals("支付宝支付:8.8元", value.getText().toString());
        assertEquals(Color.parseColor("#0E8EE9"), value.getCurrentTextColor());
        assertEquals("支付宝支付8.8元", lastSpoken());
    }

    /** 通道服务器慢：收款码立刻显示；退到后台再回来，付款照样显示 */
    @Test
    public void slowServerAndATripToTheBackgroundStillShowThePayment() throws Exception {
        // Terminal responses are delayed by 6000 ms, yet the screen must open in under 3000 ms, so
        // that connection cannot hold up startup.
        StubServer.delayTerminals(6000);
        long start = System.currentTimeMillis();
        HardWareCodeActivity code = open("30");
        assertTrue(System.currentTimeMillis() - start < 3000);
        // Starting and finishing another activity on top sends the pay screen to the background
        // and back; it must be in front again and still receive the payment.
        host.start(new Intent(code, Main2Activity.class)).finish();
        host.step();
        assertTrue(host.front() == code);
        speechReady();
        TextView value = pay(code, "wechat", "30");
        assertEquals("微信支付:30元", value.getText().toString());
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        network(false);
        open("5");
        assertNotNull(dialogWith("该设备没有联网,请检查网络设置！"));
    }
}
