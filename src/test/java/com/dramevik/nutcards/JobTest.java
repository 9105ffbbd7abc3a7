package com.dramevik.nutcards;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.push.PushManager;
import com.dramevik.nutcards.service.NutCardAlpsService;
import com.dramevik.nutcards.ui.activity.MainActivity;
import com.dramevik.nutcards.ui.activity.PrintActivity;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.UscTTSUtils;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

/**
 * Base of the job tests: the stand-in backend with fresh data, a device, and the host that runs
 * the app. Each test is a new process for the app, so the app's static state starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected AppHost host;

    @Before
    public void startHost() {
        StubServer.start();
        StubServer.reset();
        AppHost.setDevice(device());
        // 新进程：应用的静态状态清空
        forgetUserInMemory();
        ReflectionHelpers.setStaticField(PushManager.class, "sHasBind", false);
        // 基础地址回到 HttpRequest 建立时的初始值
        ReflectionHelpers.setStaticField(HttpRequest.class, "sBaseUrls", new HashMap<String, String>());
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                HttpRequest.class.getName() + "$Singleton"), "sHttpRequest", ReflectionHelpers.callConstructor(HttpRequest.class));
        ReflectionHelpers.setStaticField(UscTTSUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PushServiceFactory.class, "sService", null);
        ReflectionHelpers.setStaticField(NutCardAlpsService.class, "mIzkcService", null);
        PrintActivity.mIzkcService = null;
        MainActivity.instance = null;
        Glide.tearDown(); // 图片内存缓存也随进程清空
        // 上个进程的页面与 application 不再收事件
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "mSubscribers")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(DramevikFitApplication.class, "sActivities")).clear();
        EventBus.getDefault().register(RuntimeEnvironment.getApplication());
        UMShareAPI.clearAccounts();
        SunmiPrinterService.clearPrinted();
        SunmiPrinterService.setPrinterState(1);
        host = new AppHost().grantPermissions();
    }

    /** The process is killed: what the app still runs is destroyed, its sockets close. */
    @After
    public void stopHost() {
        host.shutdown();
        StubServer.dropTerminals(); // 进程的连接随进程断开
    }

    /** The process restarted: the login it stored stays, the copy in memory is gone. */
    protected static void forgetUserInMemory() {
        ReflectionHelpers.setStaticField(UserInfoClass.class, "sUserInfo", null);
        ReflectionHelpers.setStaticField(UserInfoClass.class, "sSignToken", null);
        ReflectionHelpers.setStaticField(UserInfoClass.class, "sRCToken", null);
    }

    /** phone, alps2409, pc900s or sunmiv2 */
    protected String device() {
        return "phone";
    }

    /** A login stored as LoginActivity stores it after a phone login. */
    protected UserLogin storeLogin(String phone) {
        String json = StubServer.signIn(phone);
        UserLogin login = JSON.parseObject(json, UserLogin.class);
        UserInfoClass.setLoginUserInfo(login);
        SPUtil.put("user_login", "user_login", JSON.toJSONString(login));
        SPUtil.put("login_type", "login_type", "0");
        return login;
    }

    /** The speech engine finishes starting (Robolectric never calls onInit by itself). */
    protected static void speechReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) {
            Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    protected static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : Shadows.shadowOf(tts).getLastSpokenText();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Wi-Fi connected or not, as ConnectivityManager reports it to the app. */
    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, on, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A finger down or up on the view. */
    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
