package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.utils.SPUtil;

import org.junit.Test;

public class StartActivityTest extends JobTest {

    @Test
    public void phoneWithoutLoginRoutesToLoginAndCachesConfig() {
        host.launch();
        host.runUntilFront(LoginActivity.class, 15000);
        assertTrue(SPUtil.getString("sp_update", "sp_update", "").contains("https://api.app.example/"));
    }

    @Test
    public void phoneWithStoredLoginRoutesToH5Home() {
        storeLogin("13800138000");
        host.launch();
        host.runUntilFront(NutCardsH5Activity.class, 15000);
    }

    @Test
    public void deniedPermissionsCloseTheApp() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartActivity start = (StartActivity) host.launch();
        org.robolectric.Shadows.shadowOf(start).grantPermissions();
        start.onRequestPermissionsResult(10000, start.getPermissions(), new int[]{-1, -1});
        assertTrue(start.isFinishing());
        assertEquals(0, host.externalIntents.size());
    }
}
