/*
 * Tests the user-info screen reached from MainActivity's avatar. It shows the store name once the
 * user data loads, and logout sends a LogOut request, clears user_login and user_info, unbinds
 * push and routes to login. When the server refuses logout, the screen stays and the login is
 * kept.
 */
package com.dramevik.nutcards.ui.activity;

import static com.dramevik.nutcards.ui.activity.MainActivityTest.app;
import static com.dramevik.nutcards.ui.activity.MainActivityTest.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.alibaba.sdk.android.push.PushServiceFactory;
import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;

public class UserInfoActivityTest extends JobTest {

    /** 语音设置页点头像 → 个人信息 → 退出登录 */
    @Test
    public void avatarOpensUserInfoAndLogoutReturnsToLogin() {
        storeLogin("13800138000");
        host.launch();
        // Going through the H5 home first binds the push account before the voice screen is
        // started on top of it.
        host.runUntilFront(NutCardsH5Activity.class, 15000);
        MainActivity main = (MainActivity) host.start(new Intent(app(), MainActivity.class));
        assertEquals("10001", PushServiceFactory.getCloudPushService().getBoundAccount());
        main.findViewById(R.id.iv_hy).performClick();
        UserInfoActivity info = awaitInfo();
        // Waiting for the avatar image request shows that the profile response has been handled.
        awaitRequest(host, "GET /files/avatar_10001.png");
        assertEquals("坚果美发沙龙", text(info, R.id.tv_user_store));

        info.findViewById(R.id.bt_logout).performClick();
        host.runUntilFront(LoginActivity.class, 15000);
        assertEquals("Uid=10001", MainActivityTest.last("POST /api/User/LogOut "));
        assertEquals("", SPUtil.getString("user_login", "user_login", ""));
        assertEquals("", SPUtil.getString("user_info", "user_info", ""));
        assertNull(PushServiceFactory.getCloudPushService().getBoundAccount());
    }

    /** 服务器不受理注销时留在本页，登录仍在 */
    @Test
    public void refusedLogoutKeepsLogin() {
        storeLogin("13800138000");
        host.start(new Intent(app(), UserInfoActivity.class));
        UserInfoActivity info = awaitInfo();
        // Resetting the stub server drops the session, so the LogOut request is refused.
        StubServer.reset(); // 会话失效
        info.findViewById(R.id.bt_logout).performClick();
        awaitRequest(host, "POST /api/User/LogOut ");
        // A second of looper time gives any navigation a chance to happen before the test checks
        // that the screen is still in front.
        host.run(1000);
        assertSame(info, host.front());
        assertFalse(SPUtil.getString("user_login", "user_login", "").isEmpty());
    }

    private UserInfoActivity awaitInfo() {
        final UserInfoActivity info = host.runUntilFront(UserInfoActivity.class, 5000);
        // The screen counts as loaded once the user name appears, so callers can read its other
        // fields afterwards.
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return "王店长".equals(text(info, R.id.tv_user_name));
            }
        }, 15000);
        return info;
    }
}
