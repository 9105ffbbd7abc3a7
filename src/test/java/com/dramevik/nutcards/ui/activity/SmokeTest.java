package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void startActivityOpens() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(a);
        System.out.println("APP=" + app.getClass() + " next=" + Shadows.shadowOf(app).getNextStartedActivity());
    }
}
