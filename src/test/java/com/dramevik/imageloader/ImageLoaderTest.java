/*
 * Checks ImageLoader by starting activities in the host, waiting until a network bitmap is shown,
 * and then inspecting the file request paths that StubServer recorded. The paths reveal the
 * image-processing query each call builds: a fill resize at the view's pixel size for circle
 * images, no query on terminal screens, resize plus blur and brightness from a Builder, and no
 * request at all for non-positive sizes.
 */
package com.dramevik.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.stub.host.AppHost;
import com.dramevik.nutcards.ui.activity.CheckCouponActivity;
import com.dramevik.nutcards.ui.activity.HardWareMainActivity;
import com.dramevik.nutcards.ui.activity.Main2Activity;
import com.dramevik.nutcards.ui.activity.MainActivity;
import com.dramevik.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageLoaderTest extends JobTest {

    private static final String FILES = "https://oss.app.example/files/";

    private Activity open(Class<? extends Activity> cls, Intent intent) {
        // Each activity is started with the given intent, retargeted to the class under test.
        return host.start(intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    /** 等到网络图片（不是占位图）设到 ImageView 上 */
    private void awaitImage(final ImageView view) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                Drawable d = view.getDrawable();
                // A TransitionDrawable means a crossfade is under way, so its last layer, which is
                // the incoming image, is the one checked.
                if (d instanceof TransitionDrawable) {
                    TransitionDrawable t = (TransitionDrawable) d;
                    d = t.getDrawable(t.getNumberOfLayers() - 1);
                }
                return d instanceof BitmapDrawable;
            }
        }, 20000);
    }

    @Test
    public void storeLogoComesCircleCroppedWithTheOssSize() {
        storeLogin("13800138000");
        MainActivity main = (MainActivity) open(MainActivity.class, new Intent());
        ImageView logo = (ImageView) main.findViewById(R.id.iv_store_img);
        awaitImage(logo);
        // The expected width and height come from the base120dp dimension in pixels, so the check
        // holds at any screen density.
        int px = main.getResources().getDimensionPixelSize(R.dimen.base120dp);
        assertTrue(StubServer.fileRequests().toString(), StubServer.fileRequests().contains(
                "/files/store_2001.png?x-oss-process=image/resize,limit_0,m_fill,w_" + px + ",h_" + px));
    }

    @Test
    public void terminalStoreLogoAndCouponImageComeFromTheStandIn() {
        // The device is set before login and before the activity starts, so the screen is created
        // under it.
        AppHost.setDevice("alps2409");
        storeLogin("13800138000");
        Activity terminal = open(HardWareMainActivity.class, new Intent());
        awaitImage((ImageView) terminal.findViewById(R.id.storeLogo));
        // The path must match with no query at all, so the terminal screen fetches the file
        // unprocessed.
        assertTrue(StubServer.fileRequests().contains("/files/store_2001.png"));

        Activity coupon = open(CheckCouponActivity.class, new Intent().putExtra("couponCode", "880020010004"));
        awaitImage((ImageView) coupon.findViewById(R.id.iv_coupon_gift));
        assertTrue(StubServer.fileRequests().contains("/files/gift_towel.png"));
    }

    /** Builder：网址只要模糊时由网址模糊；视图记着请求，clearLoad 取消它 */
    @Test
    public void builderLoadsABlurredUrlAndClearLoadCancelsItsRequest() {
        Activity screen = open(Main2Activity.class, new Intent());
        ImageView blurred = new ImageView(screen);
        ImageLoader.loadImg(blurred, new ImageLoader.Builder(FILES + "store_2001.png", 120, 90)
                .setTransTypes(TransType.BLUR).setBlur(10, 2));
        ImageView cleared = new ImageView(screen);
        ImageLoader.loadImg(cleared, new ImageLoader.Builder(FILES + "store_2002.png", 120, 90));
        // clearLoad runs right after loadImg and before the host processes anything, so the
        // cleared view must stay empty.
        ImageLoader.clearLoad(cleared);
        awaitImage(blurred);
        // Builder(url, 120, 90) with setBlur(10, 2) yields resize,w_120,h_90, then blur,r_10,s_2,
        // followed by bright,-10.
        assertTrue(StubServer.fileRequests().contains(
                "/files/store_2001.png?x-oss-process=image/resize,w_120,h_90/blur,r_10,s_2/bright,-10"));
        // Running 2000 ms more gives a late delivery to the cleared view time to show up.
        host.run(2000);
        assertNull(cleared.getDrawable());
    }

    @Test
    public void nonPositiveSizeLoadsNothing() {
        Activity screen = open(Main2Activity.class, new Intent());
        ImageView view = new ImageView(screen);
        // Each of the three calls below has one non-positive size: width 0, height -1, and a
        // second float of 0f.
        ImageLoader.loadImgCircle(view, FILES + "store_2002.png", 0, 120);
        ImageLoader.loadImg(view, FILES + "store_2002.png", 120, -1, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        ImageLoader.loadImg(view, FILES + "store_2002.png", 0.5f, 0f);
        // 对照：尺寸为正的同一调用在它们之后照常加载
        ImageView control = new ImageView(screen);
        ImageLoader.loadImgCircle(control, FILES + "store_2001.png", 120, 120);
        awaitImage(control);
        // The exact single-element list shows that none of the three earlier calls reached the
        // server.
        assertNull(view.getDrawable());
        assertEquals("[/files/store_2001.png?x-oss-process=image/resize,limit_0,m_fill,w_120,h_120]",
                StubServer.fileRequests().toString());
    }
}
