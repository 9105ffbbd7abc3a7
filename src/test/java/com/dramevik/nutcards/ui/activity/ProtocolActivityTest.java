/*
 * Checks ProtocolActivity's title and loaded URL for each page_type extra, and checks that the
 * login screen's protocol links open it. tapLink finds the clickable span covering the first
 * character of a title and clicks it. assertPage reads the title view and takes the last child of
 * ll_parent as the WebView, whose last loaded URL comes from the shadow.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;

public class ProtocolActivityTest extends JobTest {

    @Test
    public void loginProtocolLinksOpenPrivacyAndServiceBackCloses() {
        host.launch();
        LoginActivity login = host.runUntilFront(LoginActivity.class, 15000);
        tapLink((TextView) login.findViewById(R.id.tv_wechat_protocol), "《隐私政策》");
        ProtocolActivity page = host.runUntilFront(ProtocolActivity.class, 5000);
        assertPage(page, "隐私政策", "https://www.shop.example/webs/privacy.html");
        // The left image in the title bar closes the page and returns to login.
        page.findViewById(R.id.title_left_image).performClick();
        host.runUntilFront(LoginActivity.class, 5000);
        tapLink((TextView) login.findViewById(R.id.tv_protocol), "《服务协议》");
        assertPage(host.runUntilFront(ProtocolActivity.class, 5000), "服务协议", "https://www.shop.example/webs/service.html");
    }

    @Test
    public void pageTypesLoadTheirPages() {
        assertPage(open("user_agreement"), "用户协议", "http://www.shop.example/jgyhxy.html");
        // The voice help page adds a phoneType parameter that depends on the device brand; the
        // brand set through ShadowBuild.setBrand below gives "other".
        assertPage(open("voice_help"), "语音提醒开通说明", "http://www.shop.example/voicehelp.htm?phoneType=xiaomi");
        ShadowBuild.setBrand("Meizu");
        assertPage(open("voice_help"), "语音提醒开通说明", "http://www.shop.example/voicehelp.htm?phoneType=other");
        // A page type with no matching page gets an empty title and about:blank.
        assertPage(open("help"), "", "about:blank");
    }

    private ProtocolActivity open(String pageType) {
        return (ProtocolActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class)
                .putExtra("page_type", pageType));
    }

    private static void tapLink(TextView view, String title) {
        Spanned text = (Spanned) view.getText();
        // indexOf gives the first character of the title, and a one-character range starting there
        // is enough to hit the link span.
        int at = text.toString().indexOf(title);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    private static void assertPage(ProtocolActivity page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.title_txt)).getText().toString());
        ViewGroup parent = page.findViewById(R.id.ll_parent);
        // The WebView is taken to be the last child of ll_parent.
        WebView web = (WebView) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
