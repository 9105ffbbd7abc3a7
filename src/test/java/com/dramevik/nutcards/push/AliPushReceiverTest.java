/*
 * Sends push intents built by MessageReceiver as broadcasts and checks what the app does on each
 * kind of device: speech, receipt printing, system-message counts, the voice switch and opening
 * the app. notice() builds the extras map carrying a NoticeType, and deliver() broadcasts the
 * intent, then steps the host so the receiver runs. Each test picks its device with
 * AppHost.setDevice. Printing is watched through SunmiPrinterService's printed lines or
 * host.alpsPrinter, and speech through speechReady and lastSpoken.
 */
package com.dramevik.nutcards.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.presenter.RemindManager;
import com.dramevik.nutcards.service.NutCardAlpsService;
import com.dramevik.nutcards.service.NutCardSunMiService;
import com.dramevik.nutcards.ui.activity.MainActivity;
import com.dramevik.nutcards.ui.activity.NutCardsH5Activity;
import com.dramevik.nutcards.ui.activity.NutCardsH5ActivityTest;
import com.dramevik.nutcards.ui.activity.StartActivity;
import com.dramevik.nutcards.ui.view.MySwitch;
import com.dramevik.stub.host.AppHost;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class AliPushReceiverTest extends JobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tests use NoticeType "1" for payment notices that are spoken, "0" for system messages
     * that are counted, and "9", which is neither spoken nor counted.
     */
    private static Map<String, String> notice(String type) {
        return Collections.singletonMap("NoticeType", type);
    }

    private void deliver(Intent push) {
        app.sendBroadcast(push);
        host.step();
    }

    @Test
    public void notificationOnSunmiPrintsOrderAndSpeaks() {
        AppHost.setDevice("sunmiv2");
        storeLogin("13800138000");
        NutCardsH5ActivityTest.openHome(host);
        // speechReady completes engine start-up after delivery, and only then is the notice text
        // expected as the last spoken text.
        deliver(MessageReceiver.notificationIntent(app, "收款通知", "微信收款128元", notice("1")));
        speechReady();
        assertEquals("微信收款128元", lastSpoken());
        // Waits for the QR line before checking the order number, since printing follows an order
        // fetch and that line comes late in the receipt.
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return SunmiPrinterService.getPrintedLines().contains("[qr https://weixin.qq.com/r/example]");
            }
        }, 15000);
        assertTrue(SunmiPrinterService.getPrintedLines().contains("业务单号                632696"));
    }

    /** 终端重启后推送先到：用存着的登录取单打印 */
    @Test
    public void notificationToARestartedSunmiPrintsWithTheStoredLogin() {
        AppHost.setDevice("sunmiv2");
        storeLogin("13800138000");
        // With the in-memory user cleared and no home page opened, only the login stored in
        // preferences is left for fetching the order.
        forgetUserInMemory();
        deliver(MessageReceiver.notificationIntent(app, "收款通知", "微信收款128元", notice("1")));
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return SunmiPrinterService.getPrintedLines().contains("签字确认");
            }
        }, 15000);
        assertTrue(SunmiPrinterService.getPrintedLines().contains("坚果美发沙龙"));
    }

    /**
     * "签字确认" is printed once per receipt, so the wait ends when exactly that many receipts are
     * out.
     */
    private void awaitAlpsReceipts(final int receipts) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return Collections.frequency(host.alpsPrinter.getPrintedLines(), "签字确认") == receipts;
            }
        }, 15000);
    }

    @Test
    public void notificationOnAlpsPrintsEachPushAndInAppOnlyDispatches() {
        AppHost.setDevice("pc900s");
        storeLogin("13800138000");
        NutCardsH5ActivityTest.openHome(host);
        // 打印服务还没连上时到的第一条，连上后打印
        deliver(MessageReceiver.notificationIntent(app, "系统消息", "门店审核通过", notice("0")));
        // The count rises at delivery and the Alps service is already running, while the receipt
        // follows once the service has connected.
        assertEquals(1, RemindManager.getSystemMessageCount());
        assertTrue(host.isServiceRunning(NutCardAlpsService.class));
        awaitAlpsReceipts(1);

        // A system message with an empty body still prints a second receipt and adds to the count.
        deliver(MessageReceiver.notificationIntent(app, "系统消息", "", notice("0")));
        awaitAlpsReceipts(2);
        assertEquals(2, RemindManager.getSystemMessageCount());

        // The in-app payment notice is spoken but must print nothing; running 1000 ms gives any
        // print a chance to appear before the line count is compared.
        int printed = host.alpsPrinter.getPrintedLines().size();
        deliver(MessageReceiver.notificationInAppIntent(app, "收款通知", "会员卡消费268元", notice("1"), 1, null, null));
        speechReady();
        assertEquals("会员卡消费268元", lastSpoken());
        host.run(1000);
        assertEquals(printed, host.alpsPrinter.getPrintedLines().size());
    }

    @Test
    public void notificationOnPhoneOnlyDispatches() {
        storeLogin("13800138000");
        NutCardsH5ActivityTest.openHome(host);
        // speechReady comes before delivery here, so a null lastSpoken means nothing was spoken,
        // not that the engine was still starting. Neither the empty "1" notice nor the "9" notice
        // is spoken.
        speechReady();
        deliver(MessageReceiver.notificationIntent(app, "收款通知", "", notice("1")));
        deliver(MessageReceiver.notificationIntent(app, "其他", "不播报", notice("9")));
        assertNull(lastSpoken());
        assertEquals(0, RemindManager.getSystemMessageCount());
        // On a phone only the in-app system message is counted, and neither printing service is
        // started.
        deliver(MessageReceiver.notificationInAppIntent(app, "系统消息", "x", notice("0"), 1, null, null));
        assertEquals(1, RemindManager.getSystemMessageCount());
        assertFalse(host.isServiceRunning(NutCardSunMiService.class) || host.isServiceRunning(NutCardAlpsService.class));
    }

    @Test
    public void silentMessagesSetVoiceSwitchOnPhoneOnly() {
        storeLogin("13800138000");
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        final MySwitch voice = main.findViewById(R.id.sw_isvoice);
        // Waits for the voice switch to come on from its start-up state before the silent messages
        // change it.
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return voice.isCheck();
            }
        }, 15000);
        // Trace: MessType 2 with Content "0" turns the switch off; MessType 3 leaves it off;
        // MessType 2 with "1" turns it back on; on sunmiv2 the same "0" message leaves it on.
        deliver(MessageReceiver.messageIntent(app, "", "{\"MessType\":2,\"Content\":\"0\"}"));
        assertFalse(voice.isCheck());
        deliver(MessageReceiver.messageIntent(app, "", "{\"MessType\":3,\"Content\":\"1\"}"));
        assertFalse(voice.isCheck());
        deliver(MessageReceiver.messageIntent(app, "", "{\"MessType\":2,\"Content\":\"1\"}"));
        assertTrue(voice.isCheck());
        AppHost.setDevice("sunmiv2");
        deliver(MessageReceiver.messageIntent(app, "", "{\"MessType\":2,\"Content\":\"0\"}"));
        assertTrue(voice.isCheck());
    }

    @Test
    public void tapInBackgroundOpensTheApp() {
        storeLogin("13800138000");
        // The no-action intent starts StartActivity with NoticeType in its extras. idleMainLooper
        // runs the broadcast before the started intent is peeked, and the app then comes to
        // NutCardsH5Activity in front.
        app.sendBroadcast(MessageReceiver.notificationNoActionIntent(app, "收款通知", "微信收款128元", notice("1")));
        ShadowLooper.idleMainLooper();
        Intent open = Shadows.shadowOf(app).peekNextStartedActivity();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("NoticeType"));
        host.runUntilFront(NutCardsH5Activity.class, 15000);
    }
}
