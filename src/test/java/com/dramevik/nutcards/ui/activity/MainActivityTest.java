/*
 * Tests the voice-reminder screen under Robolectric. Each test stores a login through storeLogin,
 * then drives the app through the shared host (launch, start, runUntil and so on). It then checks
 * views, the push account binding, spoken text and the request log kept by StubServer. The static
 * helpers at the bottom are reused by other test classes. last and count scan recorded requests by
 * prefix, awaitRequest and awaitDialog poll the host until a condition holds or 15 s pass, and
 * click presses a button on the latest dialog.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.PushServiceFactory;
import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.ui.view.MySwitch;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends JobTest {

    /**
     * Each prefix ends with a space because a recorded request puts its body straight after the
     * method and path. last() strips the whole prefix, so it returns the bare form body, for
     * example "Uid=10003&StoreId=2002&IsVoice=true&IsApp=true".
     */
    public static final String SET_VOICE = "POST /api/User/BusinessSetIsVoice ";
    public static final String APP_REQUEST = "POST /api/User/AppRequestVoice ";
    public static final String STORE_DATA = "POST /api/Store/BusinessGetStoreManagementData ";

    /** 赵老板的店没开语音：H5 首页提示 → 语音设置 → 打开开关 */
    @Test
    public void voiceOffStoreOpensFromH5PromptAndTurnsVoiceOn() {
        storeLogin("15000150000");
        host.launch();
        host.runUntilFront(NutCardsH5Activity.class, 15000);
        // The H5 home shows this prompt when the store's voice flag is off, and its positive
        // button is the way into MainActivity.
        awaitDialog(host, "语音提醒还未开启");
        click(DialogInterface.BUTTON_POSITIVE);
        final MainActivity main = host.runUntilFront(MainActivity.class, 15000);
        // Waiting for the store image request shows that the store data has been handled before
        // the name is read.
        awaitRequest(host, "GET /files/store_2002.png");
        assertEquals("果壳咖啡", text(main, R.id.tv_store_name));
        // The push account is bound to the logged-in user's id, the same Uid that appears in the
        // request bodies below.
        assertEquals("10003", PushServiceFactory.getCloudPushService().getBoundAccount());
        MySwitch sw = main.findViewById(R.id.sw_isvoice);
        assertFalse(sw.isCheck());
        assertLabel(main, R.string.voice_close, R.color.black1);

        speechReady();
        sw.performClick();
        // A successful switch-on finishes the screen, so waiting for finishing marks the end of
        // the request round trip. The H5 home is then expected in front again.
        host.runUntil(finishing(main), 15000);
        assertTrue(sw.isCheck());
        assertLabel(main, R.string.voice_open, R.color.color_78bc6d);
        assertEquals("语音开启成功！", lastSpoken());
        // The tap from the user carries IsApp=true. The push-driven report in
        // pushAppRequestReportsOnlyWhenTurningOn goes to a different path and has no IsApp field.
        assertEquals("Uid=10003&StoreId=2002&IsVoice=true&IsApp=true", last(SET_VOICE));
        host.runUntilFront(NutCardsH5Activity.class, 5000);
    }

    @Test
    public void notificationsOffWarnsOpensAppSettingsAndSendsNothing() {
        // With notifications disabled, a tap must leave the switch as it is and instead show a
        // dialog that leads to the app's details settings page.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(nm).setNotificationsEnabled(false);
        storeLogin("15000150000");
        MainActivity main = openMain();
        MySwitch sw = main.findViewById(R.id.sw_isvoice);

        sw.performClick();
        awaitDialog(host, app().getString(R.string.open_notifications));
        click(DialogInterface.BUTTON_POSITIVE);
        host.run(500);
        // The newest entry in externalIntents is the one fired by the positive button.
        Intent settings = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dramevik.nutcards", settings.getDataString());
        assertFalse(sw.isCheck());

        // The second round presses the negative button: no request is sent, nothing is spoken and
        // the screen stays open.
        sw.performClick();
        awaitDialog(host, app().getString(R.string.open_notifications));
        click(DialogInterface.BUTTON_NEGATIVE);
        host.run(500);
        assertFalse(sw.isCheck());
        assertLabel(main, R.string.voice_close, R.color.black1);
        assertNull(last(SET_VOICE));
        assertNull(lastSpoken());
        assertFalse(main.isFinishing());
    }

    /** 王店长的店已开语音：开关与文字随服务器；说明链接；关掉 */
    @Test
    public void voiceOnStoreShowsOnHelpLinkOpensAndTapOffSendsFalse() {
        storeLogin("13800138000");
        final MainActivity main = openMain();
        final MySwitch sw = main.findViewById(R.id.sw_isvoice);
        // The switch follows the store data from the server, which can arrive after openMain
        // returns, so the test polls for up to 15 s rather than asserting at once.
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return sw.isCheck();
            }
        }, 15000);
        assertLabel(main, R.string.voice_open, R.color.color_78bc6d);

        TextView help = main.findViewById(R.id.tv_voice_help);
        Spanned text = (Spanned) help.getText();
        // Index 0 takes the first clickable span in the help text, and the text it covers must be
        // the link title.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("查看开通说明", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(help);
        ProtocolActivity page = host.runUntilFront(ProtocolActivity.class, 5000);
        assertEquals("voice_help", page.getIntent().getStringExtra("page_type"));
        page.finish();
        host.runUntilFront(MainActivity.class, 5000);

        // Tapping the checked switch turns voice off, finishes the screen and sends IsVoice=false.
        sw.performClick();
        host.runUntil(finishing(main), 15000);
        assertLabel(main, R.string.voice_close, R.color.black1);
        assertEquals("Uid=10001&StoreId=2001&IsVoice=false&IsApp=true", last(SET_VOICE));
    }

    /** 推送 MessType 2：内容 1 上报并打开开关，其他只关开关 */
    @Test
    public void pushAppRequestReportsOnlyWhenTurningOn() {
        storeLogin("15000150000");
        MainActivity main = openMain();
        final MySwitch sw = main.findViewById(R.id.sw_isvoice);
        // A push message with MessType 2 and Content "1" turns the switch on and reports through
        // APP_REQUEST. Content "0" in the next message only turns the switch off.
        app().sendBroadcast(MessageReceiver.messageIntent(app(), "语音", "{\"MessType\":2,\"Content\":\"1\"}"));
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return sw.isCheck() && last(APP_REQUEST) != null;
            }
        }, 15000);
        assertEquals("Uid=10003&StoreId=2002&IsVoice=true", last(APP_REQUEST));

        app().sendBroadcast(MessageReceiver.messageIntent(app(), "语音", "{\"MessType\":2,\"Content\":\"0\"}"));
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return !sw.isCheck();
            }
        }, 15000);
        // The extra half second gives a late request time to arrive, so that count can show the
        // turn-off sent no second report.
        host.run(500);
        assertEquals(1, count(APP_REQUEST));
        // Neither push-driven change sent anything to SET_VOICE, and neither one finished the
        // screen.
        assertNull(last(SET_VOICE));
        assertFalse(main.isFinishing());
    }

    /** 没有门店的用户：名字代替店名 */
    @Test
    public void userWithoutStoreShowsUserName() {
        storeLogin("18600186000");
        MainActivity main = openMain();
        // Without a store, the store name field shows the user's own name.
        assertEquals("刘新", text(main, R.id.tv_store_name));
        assertLabel(main, R.string.voice_close, R.color.black1);
    }

    @Test
    public void withoutStoredLoginGoesToLogin() {
        // With no stored login, starting MainActivity hands over to LoginActivity.
        host.start(new Intent(app(), MainActivity.class));
        host.runUntilFront(LoginActivity.class, 15000);
    }

    // ---- helpers ----

    private MainActivity openMain() {
        // openMain waits for the store-data request and then one more second of looper time, so
        // the views reflect the response before a test reads them.
        MainActivity main = (MainActivity) host.start(new Intent(app(), MainActivity.class));
        awaitRequest(host, STORE_DATA);
        host.run(1000);
        return main;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Text and color are compared together, so the on and off states are told apart by both their
     * wording and their color resource.
     */
    public static void assertLabel(Activity a, int text, int color) {
        TextView label = a.findViewById(R.id.tv_voice_text);
        assertEquals(a.getString(text), label.getText().toString());
        assertEquals(a.getResources().getColor(color), label.getCurrentTextColor());
    }

    public static AppHost.Condition finishing(final Activity a) {
        return new AppHost.Condition() {
            @Override
            public boolean met() {
                // isDestroyed also counts, in case the activity was already past finishing when
                // the condition was polled.
                return a.isFinishing() || a.isDestroyed();
            }
        };
    }

    /** Body of the latest request that starts with prefix, or null. */
    public static String last(String prefix) {
        // The loop runs over the whole log without breaking, so the last matching request wins; if
        // no request has the prefix, the result is null.
        String body = null;
        for (String r : StubServer.requests()) {
            if (r.startsWith(prefix)) {
                body = r.substring(prefix.length());
            }
        }
        return body;
    }

    /**
     * Counts matches over the entire log, which lets a test catch a duplicate send.
     */
    public static int count(String prefix) {
        int n = 0;
        for (String r : StubServer.requests()) {
            if (r.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    public static void awaitRequest(AppHost host, final String prefix) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return last(prefix) != null;
            }
        }, 15000);
    }

    /** Waits for a showing dialog whose texts contain the given text. */
    public static void awaitDialog(AppHost host, final String text) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                // Only the latest dialog is checked, so an older dialog still showing underneath
                // it never matches.
                Dialog d = ShadowDialog.getLatestDialog();
                if (d == null || !d.isShowing()) {
                    return false;
                }
                StringBuilder sb = new StringBuilder();
                // Texts are gathered from the whole decor view, so the title, the message or a
                // button label can each supply the match.
                AppHost.collectTexts(d.getWindow().getDecorView(), sb);
                return sb.toString().contains(text);
            }
        }, 15000);
    }

    public static void click(int which) {
        // Dialogs here are either the support-library AlertDialog or the framework one, each with
        // its own getButton, so the cast is chosen by type. Any other Dialog type fails the cast
        // in the else branch.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
    }
}
