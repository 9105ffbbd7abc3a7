/*
 * Tests StartActivity's routing. It fetches a config from the configuration service, caches it
 * under sp_update and rewrites the stored base URLs. It then opens login, the H5 home or the
 * terminal home, depending on the stored login and the device string. A failed or empty config
 * must still route, and refused permissions must close the app before the push service is set up.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.alibaba.sdk.android.push.PushServiceFactory;
import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class StartActivityTest extends JobTest {

    @Test
    public void phoneWithoutLoginRoutesToLoginAndCachesConfig() {
        host.launch();
        host.runUntilFront(LoginActivity.class, 15000);
        // The cached config is the raw response text and contains the API base URL.
        assertTrue(SPUtil.getString("sp_update", "sp_update", "").contains("https://api.app.example/"));
    }

    @Test
    public void phoneWithStoredLoginRoutesToH5Home() {
        storeLogin("13800138000");
        host.launch();
        host.runUntilFront(NutCardsH5Activity.class, 15000);
    }

    @Test
    public void alps2409RoutesToTerminalHomeWithOrWithoutLogin() {
        // With this terminal device string, the terminal home opens whether or not a login is
        // stored.
        AppHost.setDevice("alps2409");
        host.launch();
        // The first terminal home is finished and the host stepped before the second launch.
        host.runUntilFront(HardWareMainActivity.class, 15000).finish();
        host.step();
        storeLogin("13800138000");
        host.launch();
        host.runUntilFront(HardWareMainActivity.class, 15000);
    }

    @Test
    public void configReplacesStoredBaseUrlsBeforeTheNextScreen() {
        // These old values must be replaced by the fetched config before login opens.
        HttpRequest.putBaseUrl("default_base_url", "https://old-api.app.example/");
        HttpRequest.putBaseUrl("default_h5_url", "https://old-h5.app.example/");
        host.launch();
        host.runUntilFront(LoginActivity.class, 15000);
        assertEquals("https://api.app.example/", HttpRequest.getBaseUrl("default_base_url"));
        assertEquals("https://h5.app.example/", HttpRequest.getBaseUrl("default_h5_url"));
        assertEquals("2.3.1", HttpRequest.getBaseUrl("default_h5_version"));
    }

    @Test
    public void failedOrEmptyConfigStillRoutes() {
        // 配置服务连不上
        HttpRequest.putBaseUrl("domain_conf_key", "https://down.app.example/");
        host.launch();
        host.runUntilFront(LoginActivity.class, 15000).finish();
        assertEquals("", SPUtil.getString("sp_update", "sp_update", ""));
        // 配置服务回答里没有 Data：旧缓存删掉，照样跳转
        HttpRequest.putBaseUrl("domain_conf_key", "https://conf.app.example/");
        SPUtil.put("sp_update", "sp_update", "{\"ApiUrl\":\"https://old-api.app.example/\"}");
        // dropConfig makes the stub answer without Data, so the old cached entry must be removed
        // rather than kept.
        StubServer.dropConfig();
        host.launch();
        host.runUntilFront(LoginActivity.class, 15000);
        // Reading with a null default tells a removed key apart from one holding an empty string.
        assertNull(SPUtil.getSP("sp_update").getString("sp_update", null));
    }

    @Test
    public void refusedPermissionsCloseTheAppAllowedRoute() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = (StartActivity) host.launch();
        // Both denied permissions are requested in a single call.
        assertEquals(2, Shadows.shadowOf(start).getLastRequestedPermission().requestedPermissions.length);
        // Refusing closes the app: nothing is in front, no external intent is sent and the push
        // service is never created.
        host.answerPermissions(false);
        assertNull(host.front());
        assertEquals(0, host.externalIntents.size());
        assertNull(PushServiceFactory.getCloudPushService());
        host.launch();
        // Granting on the next launch creates the push service and goes on to login.
        host.answerPermissions(true);
        assertNotNull(PushServiceFactory.getCloudPushService());
        host.runUntilFront(LoginActivity.class, 15000);
    }
}
