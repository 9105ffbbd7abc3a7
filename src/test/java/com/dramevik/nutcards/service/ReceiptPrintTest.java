/*
 * Checks receipts printed by NutCardSunMiService and NutCardAlpsService for orders served by
 * StubServer. Printing is started from the H5 home bridge, from TestServiceActivity, or directly
 * by print(). Output is read as lines from SunmiPrinterService or host.alpsPrinter. waitSunmi and
 * waitAlps run the host until at least that many lines are out, and rows() reduces a receipt to
 * its label=value body. Other tests cover printer states, an expired login, logos that are not
 * images or are empty, and the PrintActivity demo screen.
 */
package com.dramevik.nutcards.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.ui.activity.LoginActivity;
import com.dramevik.nutcards.ui.activity.NutCardsH5Activity;
import com.dramevik.nutcards.ui.activity.PrintActivity;
import com.dramevik.nutcards.ui.activity.TestServiceActivity;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.dramevik.nutcards.ui.activity.NutCardsH5ActivityTest.follow;
import static com.dramevik.nutcards.ui.activity.NutCardsH5ActivityTest.openHome;

public class ReceiptPrintTest extends JobTest {

    /**
     * The separator printed around a receipt's body; rows() takes the lines between its first two
     * occurrences.
     */
    private static final String CUT = "--------------------------------";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The rows between the first two separators of a receipt, padding shown as "=". */
    private static List<String> rows(List<String> lines) {
        // The receipt must hold two separators: with none, from is 0 and the second lookup gives
        // -1, so subList throws.
        int from = lines.indexOf(CUT) + 1;
        List<String> rows = new ArrayList<>();
        // The end is searched for only after the first separator and then shifted by from. For
        // example, with separators at indices 7 and 23, from is 8 and the body is indices 8 to 22.
        for (String line : lines.subList(from, from + lines.subList(from, lines.size()).indexOf(CUT))) {
            // Runs of two or more spaces become one "=", so column padding of any width compares
            // equal, while single spaces inside values such as "烫发 168.0元" stay.
            rows.add(line.replaceAll(" {2,}", "="));
        }
        return rows;
    }

    /**
     * Waits for at least, not exactly, the given count, so later lines may already be printed when
     * the checks start.
     */
    private void waitSunmi(final int lines) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return SunmiPrinterService.getPrintedLines().size() >= lines;
            }
        }, 15000);
    }

    private void waitAlps(final int lines) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return host.alpsPrinter.getPrintedLines().size() >= lines;
            }
        }, 15000);
    }

    private void print(Class<?> service, String orderId) {
        // The order id goes in the "orderId" extra; step lets the service's start work run on the
        // main looper.
        app.startService(new Intent(app, service).putExtra("orderId", orderId));
        host.step();
    }

    /**
     * n spaces, used to spell out the Alps column padding exactly.
     */
    private static String sp(int n) {
        char[] c = new char[n];
        Arrays.fill(c, ' ');
        return new String(c);
    }

    @Test
    public void sunmiPrintsOrderFromH5Home() {
        AppHost.setDevice("sunmiv2");
        storeLogin("13800138000");
        // The order detail page reached from home prints through the page's JavaScript bridge;
        // once 28 lines are out, the whole receipt can be checked, trailer included.
        follow(openHome(host), "https://bweb.shop.example/#/pages/order/detail").printOrder("632696");
        waitSunmi(28);
        List<String> lines = SunmiPrinterService.getPrintedLines();
        // Index 2 is the store logo at the Sunmi size. The second order checks it again after
        // clearPrinted, by which time the logo has already been downloaded.
        assertEquals("[image 160x160]", lines.get(2));
        assertEquals("坚果美发沙龙", lines.get(5));
        assertEquals(Arrays.asList("业务单号=632696", "交易类型=储值消费", "付款方式=储值卡", "会员=老客户周先生",
                "会员卡名称=金卡", "会员卡卡号=NC20240002", "优惠券=1张", "交易时间=2024-06-02 19:05:41",
                "应付金额=298.00", "实际金额=268.00", "付款明细=烫发 168.0元", "付款明细=护理 x2.0 40.0元",
                "付款明细=护发精油 x2 60.00元", "余额=1262.00", "剩余积分=2680"), rows(lines));
        assertTrue(lines.contains("签字确认"));
        assertTrue(lines.contains("[qr https://weixin.qq.com/r/example]"));
        // 第二单用已下载的 logo
        SunmiPrinterService.clearPrinted();
        print(NutCardSunMiService.class, "5838");
        waitSunmi(25);
        assertEquals("[image 160x160]", SunmiPrinterService.getPrintedLines().get(2));
    }

    @Test
    public void testScreenStartPrintsOrder5838AndStopStopsIt() {
        AppHost.setDevice("sunmiv2");
        storeLogin("13800138000");
        TestServiceActivity screen = (TestServiceActivity) host.start(new Intent(app, TestServiceActivity.class));
        // Binding and then unbinding leaves no service running and the test screen in front; only
        // the start button then prints order 5838.
        screen.findViewById(R.id.bind_service).performClick();
        host.step();
        screen.findViewById(R.id.unbind_service).performClick();
        host.step();
        assertFalse(host.isServiceRunning(NutCardSunMiService.class));
        assertTrue(host.front() == screen);

        screen.findViewById(R.id.start_service).performClick();
        waitSunmi(30);
        // The body of order 5838 lists each item's uses and each remaining balance as separate
        // rows.
        assertEquals(Arrays.asList("业务单号=5838", "交易类型=次卡消费", "会员=陈女士", "会员卡名称=洗剪吹10次卡",
                "会员卡卡号=NC20240001", "操作人员=王店长", "交易时间=2024-05-18 14:32:10", "项目=洗剪吹1.0次",
                "项目=头皮护理1.0次", "余额=洗剪吹 7.0 次", "余额=头皮护理", "余额=染发 3.0 次", "剩余积分=120"),
                rows(SunmiPrinterService.getPrintedLines()));

        screen.findViewById(R.id.stop_service).performClick();
        host.step();
        assertFalse(host.isServiceRunning(NutCardSunMiService.class));
    }

    /** The store's logo as the stored login gives it. */
    private static void storeLogo(String url) {
        // Sets the logo on the current user and writes it back through setUserInfo, so the next
        // receipt is built with the new URL.
        UserInfo user = UserInfoClass.getUserInfo();
        user.setStoreLogo(url);
        UserInfoClass.setUserInfo(user);
    }

    /** 门店 logo 不是图片，或没有 logo：小票照样打印，只是没有 logo */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 真的解码：不是图片时得到 null
    public void sunmiPrintsWithoutALogoThatIsNoImageOrMissing() {
        storeLogin("15000150000");
        // One URL names a file that is not an image and the other is empty; for each, the receipt
        // still reaches "签字确认" with the store name but no logo image.
        String[] logos = {"https://oss.app.example/files/nutcards-1.8.0.apk", ""};
        for (String logo : logos) {
            storeLogo(logo);
            SunmiPrinterService.clearPrinted();
            print(NutCardSunMiService.class, "7001");
            host.runUntil(new AppHost.Condition() {
                @Override
                public boolean met() {
                    return SunmiPrinterService.getPrintedLines().contains("签字确认");
                }
            }, 15000);
            assertTrue(SunmiPrinterService.getPrintedLines().contains("果壳咖啡"));
            assertFalse(SunmiPrinterService.getPrintedLines().contains("[image 160x160]"));
        }
    }

    @Test
    public void sunmiPointsOrderUsesFallbackNamesAndNoBalance() {
        storeLogin("15000150000");
        print(NutCardSunMiService.class, "7001");
        waitSunmi(25);
        List<String> lines = SunmiPrinterService.getPrintedLines();
        // This login's store prints its own name at index 5; the body has no balance row and shows
        // the points change instead.
        assertEquals("果壳咖啡", lines.get(5));
        assertEquals(Arrays.asList("业务单号=7001", "交易类型=积分调整", "会员=孙悦", "会员卡名称=咖啡积分卡",
                "操作人员=孙悦", "交易时间=2024-06-10 09:15:00", "调整积分=+50", "剩余积分=350"), rows(lines));
    }

    @Test
    public void sunmiPrinterStatesAndExpiredLoginPrintNothing() {
        storeLogin("13800138000");
        // Each printer state is paired with the toast expected for it, checked right after one
        // step, before any order is fetched.
        int[] states = {3, 4, 505, 507, 2};
        String[] toasts = {"打印机通讯异常", "打印机缺纸", "未检测到打印机", "打印机固件升级失败", "打印机当前忙碌，不可以打印"};
        for (int i = 0; i < states.length; i++) {
            SunmiPrinterService.setPrinterState(states[i]);
            print(NutCardSunMiService.class, "5838");
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        SunmiPrinterService.setPrinterState(1);
        // reset drops the server's sessions, so the next order request is refused. The service
        // then shows the re-login dialog and prints nothing, and its positive button leads to
        // LoginActivity.
        StubServer.reset(); // 服务端登录失效
        print(NutCardSunMiService.class, "5838");
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing();
            }
        }, 15000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前登录状态失效，请重新登录", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(0, SunmiPrinterService.getPrintedLines().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntilFront(LoginActivity.class, 15000);
    }

    @Test
    public void alpsPrintsOrdersFromH5Home() {
        AppHost.setDevice("pc900s");
        storeLogin("13800138000");
        NutCardsH5Activity.WebAppInterface bridge = follow(openHome(host), "https://bweb.shop.example/");
        // 服务刚创建时打印机还没绑定上：连上后打印
        bridge.printOrder("632696");
        waitAlps(25);
        // Full Alps layout of order 632696, 25 lines in all: blank lines, the wide logo, the store
        // name, padded label-value rows between separators, the signature, and the 576x300 QR
        // strip.
        assertEquals(Arrays.asList("", "", "[image 576x100]", "", "", "坚果美发沙龙", "", CUT,
                "业务单号" + sp(16) + "632696", "交易类型" + sp(14) + "储值消费", "会员卡名称" + sp(16) + "金卡",
                "会员卡卡号" + sp(8) + "NC20240002", "操作人员" + sp(18) + "小李", "应付金额" + sp(14) + "298.00",
                "交易时间" + sp(4) + "2024-06-02 19:05:41", CUT, "签字确认", CUT, "", "", "[image 576x300]", "", "", "", ""),
                host.alpsPrinter.getPrintedLines());
        // 之后的订单用已补白的 logo 与二维码条
        bridge.printOrder("5838");
        // The second receipt starts at index 25, right after the first; its logo and card number
        // sit at the same indices as in the first receipt.
        waitAlps(49);
        List<String> second = host.alpsPrinter.getPrintedLines().subList(25, host.alpsPrinter.getPrintedLines().size());
        assertEquals("[image 576x100]", second.get(2));
        assertEquals("会员卡卡号" + sp(8) + "NC20240001", second.get(11));
        assertEquals("[image 576x300]", second.get(19));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alpsBusyPrinterToastsAndOrderWithANonImageLogoPrints() {
        AppHost.setDevice("pc900s");
        storeLogin("15000150000");
        storeLogo("https://oss.app.example/files/nutcards-1.8.0.apk");
        // An empty order id first starts the service so that the printer can bind. The busy
        // printer then gives the busy toast. Once the printer is available, order 7001 prints
        // without a logo image, because the logo URL is not an image.
        print(NutCardAlpsService.class, "");
        host.alpsPrinter.setPrinterAvailable(false);
        print(NutCardAlpsService.class, "7001");
        assertEquals("打印机当前忙碌，不可以打印", ShadowToast.getTextOfLatestToast());
        host.alpsPrinter.setPrinterAvailable(true);
        print(NutCardAlpsService.class, "7001");
        waitAlps(20);
        // On Alps the body of 7001 has fewer rows than on Sunmi: no member, operator or points
        // rows.
        assertEquals(Arrays.asList("业务单号=7001", "交易类型=积分调整", "会员卡名称=咖啡积分卡",
                "交易时间=2024-06-10 09:15:00"), rows(host.alpsPrinter.getPrintedLines()));
        assertFalse(host.alpsPrinter.getPrintedLines().contains("[image 576x100]"));
    }

    @Test
    public void printDemoBuildsBillAndShowsQrOnCustomerDisplay() {
        PrintActivity demo = (PrintActivity) host.start(new Intent(app, PrintActivity.class));
        ImageView img = demo.findViewById(R.id.img);
        // The demo's header bitmap is 576 by 160 on open. A print on a busy printer only toasts;
        // on an available printer it replaces the image with one 180 high.
        Bitmap header = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertEquals(576, header.getWidth());
        assertEquals(160, header.getHeight());

        host.alpsPrinter.setPrinterAvailable(false);
        demo.findViewById(R.id.bt_print).performClick();
        assertEquals("打印机当前忙碌，不可以打印", ShadowToast.getTextOfLatestToast());
        host.alpsPrinter.setPrinterAvailable(true);
        host.step();
        demo.findViewById(R.id.bt_print).performClick();
        assertEquals(180, ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight());
        host.step();
        demo.findViewById(R.id.bt_qr).performClick();
        // 顾客屏上的二维码留 5 秒，其间界面照常
        assertEquals("http://www.baidu.com", host.alpsPrinter.getDisplayedQrCode());
        assertEquals(1, host.alpsPrinter.getBackLight());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(host.alpsPrinter.getDisplayedQrCode());
    }
}
