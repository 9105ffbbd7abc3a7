/*
 * Drives a hardware terminal's main screen, which shows either a login QR code or a store screen
 * with a code input field. At start, user info saved under "user_info" decides the path. If the
 * store and user ids are both set, the store data is fetched. Otherwise the QR code is shown and a
 * websocket is opened that waits for a login message, which fills UserInfoClass and then triggers
 * the same store fetch. The shared isReConnect flag decides whether a dropped socket reconnects.
 * Enter in the input field and scan broadcasts each start a different follow-up activity.
 */
package com.dramevik.nutcards.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dramevik.imageloader.ImageLoader;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.StoreManagementBean;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.ApiException;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.update.UpdateManager;
import com.dramevik.nutcards.utils.JWebSocketClient;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.utils.QRCodeUtil;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.UscTTSUtils;

import java.net.URI;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Acts as its own key listener for the input field and its own click listener for the quit,
 * confirm and cancel buttons.
 */
public class HardWareMainActivity extends BaseMVPActivity implements View.OnKeyListener, View.OnClickListener {
    private EditText editText;
    /**
     * Holds "" or "0" when nobody is logged in; initData tests for both. It is filled from saved
     * user info or from the websocket login message, and generateQrCode passes it on.
     */
    private String storeId = "";
    private String uid = "";
    private TextView loginView;
    private ImageView qrCodeView;
    private ImageView confrimButton;
    private ImageView cancleButton;
    private TextView quitText;
    private QRCodeUtil qrCodeUtil = new QRCodeUtil();
    /**
     * When true, onClose reconnects the socket. It is cleared after a login message or a
     * successful store fetch and set again when logout is confirmed; onDestroy closes the client
     * only while it is still true.
     */
    private boolean isReConnect = true;
    private TextView storeNameView;
    private ImageView storeLogoView;
    private URI uri = null;
    private ImageView nutcardsView;
    private ImageView quitButton;
    private TextView infoTextView;
    private View infoView;
    private TextView amountLabelView;
    /**
     * Created in initData but connected only on the QR path or after logout is confirmed, so a
     * start with saved login never opens it.
     */
    private JWebSocketClient client;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hard_ware_main;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    private ScanBroadcastReceiver scanBroadcastReceiver = null;

    /**
     * Holds the last scan result, set by ScanBroadcastReceiver even for scans without
     * "couponCode=". While it is non-empty, Enter shows the wrong-type notice instead of
     * submitting; onStop and that notice reset it.
     */
    private String couponCode = "";
    /**
     * Device identifier, sent as SourceUserID when the socket opens and embedded in the login QR
     * code, so the server can tie a scan to this device.
     */
    private String secureId = "";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initData(Bundle savedInstanceState) {

        uri = URI.create("wss://ws.vendor.example");
        secureId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        editText = (EditText) findViewById(R.id.pwdText);
        storeLogoView = (ImageView) findViewById(R.id.storeLogo);
        editText.setOnKeyListener(this);
        storeNameView = (TextView) findViewById(R.id.storeName);
        nutcardsView = (ImageView) findViewById(R.id.nutcards);
        infoTextView = (TextView) findViewById(R.id.infoText);
        infoView = findViewById(R.id.infoView);
        amountLabelView = (TextView) findViewById(R.id.textView2);
        qrCodeView = (ImageView) findViewById(R.id.qrCode);
        loginView = (TextView) findViewById(R.id.login);
        quitButton = (ImageView) findViewById(R.id.quitButton);
        cancleButton = (ImageView) findViewById(R.id.cancleButton);
        confrimButton = (ImageView) findViewById(R.id.confrimButton);
        quitText = (TextView) findViewById(R.id.quitText);

        quitButton.setOnClickListener(this);
        cancleButton.setOnClickListener(this);
        confrimButton.setOnClickListener(this);
        // Only warns; setup continues without a network.
        if (!NetWorkUtils.isNetworkAvailable(HardWareMainActivity.this)) {
            showNetErrorDialog();
        }

        // An empty string means no earlier login, so storeId and uid keep their "" defaults and
        // the QR path runs.
        String userInfoJson = SPUtil.getString("user_info", "user_info", "");

        if (!TextUtils.isEmpty(userInfoJson)) {
            UserInfo userInfo = JSON.parseObject(userInfoJson, UserInfo.class);
            UserInfoClass.setUserInfo(userInfo);
            storeId = UserInfoClass.getUserInfo().getStoreId() + "";
            uid = UserInfoClass.getId() + "";
        }


        // Callbacks of this anonymous client run on the websocket library's threads, not on the
        // main thread.
        client = new JWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.e("JWebSocketClient", "{\"SourceUserID\":\"" + secureId + "\",\"MsgType\":0}");
                // Registration message with MsgType 0, sent on every open, including each
                // reconnect.
                client.send("{\"SourceUserID\":\"" + secureId + "\",\"MsgType\":0}");
            }

            @Override
            public void onMessage(final String message) {
                try {
                    // Expected shape: MsgType "4" with a Data string whose "Message" field is
                    // itself a JSON string holding StoreId, Uid and SignToken. A missing key
                    // throws, and the catch below drops the message; any other MsgType is ignored.
                    JSONObject rawJsonObject = new JSONObject(message);
                    String data = rawJsonObject.getString("Data");
                    String msgType = rawJsonObject.getString("MsgType");
                    if (data == null) {
                        return;
                    }
                    if (msgType.equals("4")) {
                        String messageStr = new JSONObject(data).getString("Message");
                        JSONObject jObj = new JSONObject(messageStr);

                        storeId = jObj.getString("StoreId");
                        uid = jObj.getString("Uid");
                        String token = jObj.getString("SignToken");

                        UserLogin userLogin = new UserLogin();
                        // A non-numeric Uid or StoreId makes Integer.valueOf throw, so the login
                        // is dropped by the catch.
                        userLogin.setId(Integer.valueOf(uid));
                        userLogin.setSignToken(token);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setStoreId(Integer.valueOf(storeId));
                        UserInfoClass.setUserInfo(userInfo);
                        UserInfoClass.setLoginUserInfo(userLogin);
                        // 登录后不再重连
                        isReConnect = false;
                        // isReConnect is cleared first so that the onClose this close triggers
                        // returns at once instead of reconnecting.
                        client.close();
                        // Reads the id and store id just stored in UserInfoClass.
                        getStoreInfo();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("Socket失去链接", "---->");
                // After login or a store fetch the flag is false, so a closed socket stays closed.
                if (!isReConnect) {
                    return;
                }
                if (client == null) {
                    return;
                }
                // The reconnect runs on a new thread because reconnectBlocking waits for the
                // handshake. Without a network no retry is scheduled, and the socket stays closed
                // until logout is confirmed.
                client.close();
                if (NetWorkUtils.isNetworkAvailable(HardWareMainActivity.this)) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.e("JWebSocketClientService", "开启重连");
                                client.reconnectBlocking();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        };
        // Example: saved storeId "12" and uid "7" skip the QR code and go straight to the store
        // fetch. "0" in either one shows the QR code and connects the socket.
        if (storeId != "" && !"0".equals(storeId) && uid != "" && !"0".equals(uid)) {
            getStoreInfo();
        } else {
            Bitmap bitmap = qrCodeUtil.createQRCode("https://www.vendor.example/business/index.html?type=hardware&id=" + secureId);
            qrCodeView.setImageBitmap(bitmap);
            loginView.setVisibility(View.VISIBLE);
            qrCodeView.setVisibility(View.VISIBLE);
            nutcardsView.setVisibility(View.VISIBLE);
            // Connects on the client's own thread; onOpen registers the screen.
            client.connect();

        }
        // Registered once here and unregistered in onDestroy.
        if (scanBroadcastReceiver == null) {
            scanBroadcastReceiver = new ScanBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zkc.scancode");
            registerReceiver(scanBroadcastReceiver, filter);
        }
        checkNewAPK();
    }

    /**
     * Reads update info cached under "sp_update" and hands it to UpdateManager. Any exception from
     * parsing or showing the dialog is logged and ignored, so a failed update check never stops
     * startup.
     */
    private void checkNewAPK(){
        try {
            //获取更新版本信息
            String updateJson = SPUtil.getString("sp_update","sp_update","");
            UpdateBean updateBean = JSON.parseObject(updateJson, UpdateBean.class);
            UpdateManager.showUpdateDialog(HardWareMainActivity.this,updateBean,null);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * The network check only speaks a warning; the request is sent either way, and its failure
     * goes to onError.
     */
    private void getStoreInfo() {

        boolean networkAvailable = NetWorkUtils.isNetworkAvailable(HardWareMainActivity.this);
        if (!networkAvailable) {
            UscTTSUtils.getInstance().speak("该设备没有联网请检查网络设置");
        }

        // Both arguments come from UserInfoClass, so it must have been filled from saved info or
        // the login message before this runs.
        HttpRequest.getInstance().getHardWareStoreData(UserInfoClass.getId(), UserInfoClass.getUserInfo().getStoreId()).subscribe(new HttpSubscriber<StoreManagementBean>() {

            @Override
            public void onNext(StoreManagementBean storeBean) {
                // A successful fetch switches to the store screen and clears isReConnect, so a
                // later socket drop is not retried.
                if (null != storeBean) {
                    ImageLoader.loadImgCircle(storeLogoView, storeBean.getStoreLogo());
                    isReConnect = false;
                    storeNameView.setText(storeBean.getStoreName());
                    qrCodeView.setVisibility(View.INVISIBLE);
                    loginView.setVisibility(View.INVISIBLE);
                    storeNameView.setVisibility(View.VISIBLE);
                    storeLogoView.setVisibility(View.VISIBLE);
                    nutcardsView.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    infoTextView.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.VISIBLE);
                    amountLabelView.setVisibility(View.VISIBLE);
                    storeLogoView.setVisibility(View.VISIBLE);
                    quitButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the three auth error codes handled in reLogin show a dialog; other errors
                // get only the base subscriber handling.
                super.onError(e);
                reLogin(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Quit does not log out yet: it hides the input area and shows the confirm and cancel
        // controls.
        if (R.id.quitButton == v.getId()) {
            editText.setVisibility(View.INVISIBLE);
            infoTextView.setVisibility(View.INVISIBLE);
            infoView.setVisibility(View.INVISIBLE);
            amountLabelView.setVisibility(View.INVISIBLE);
            confrimButton.setVisibility(View.VISIBLE);
            quitText.setVisibility(View.VISIBLE);
            cancleButton.setVisibility(View.VISIBLE);

        } else if (R.id.confrimButton == v.getId()) {
            // Confirming logout empties the saved user info, so the next start takes the QR path,
            // and turns reconnection back on.
            SPUtil.put("user_info", "user_info", "");
            UserInfoClass.setUserInfo(null);
            isReConnect = true;
            if (client != null) {
                // A socket never connected, as after a start with saved login, needs connect. A
                // closing or closed one needs reconnect. An open one is left as it is.
                if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                    try {
                        client.connect();
                    } catch (Exception e) {

                    }
                } else if (client.getReadyState().equals(ReadyState.CLOSING)
                        || client.getReadyState().equals(ReadyState.CLOSED)) {
                    client.reconnect();
                }
            }
            // Rebuilds the same QR content as initData, then hides every store-screen view.
            Bitmap bitmap = qrCodeUtil.createQRCode("https://www.vendor.example/business/index.html?type=hardware&id=" + secureId);
            qrCodeView.setImageBitmap(bitmap);
            qrCodeView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.VISIBLE);
            confrimButton.setVisibility(View.INVISIBLE);
            quitText.setVisibility(View.INVISIBLE);
            cancleButton.setVisibility(View.INVISIBLE);
            storeNameView.setVisibility(View.INVISIBLE);
            storeLogoView.setVisibility(View.INVISIBLE);
            editText.setVisibility(View.INVISIBLE);
            infoTextView.setVisibility(View.INVISIBLE);
            infoView.setVisibility(View.INVISIBLE);
            amountLabelView.setVisibility(View.INVISIBLE);
            storeLogoView.setVisibility(View.INVISIBLE);
            quitButton.setVisibility(View.INVISIBLE);

        } else if (R.id.cancleButton == v.getId()) {
            // Cancel restores the input area and hides the confirm controls, leaving the login
            // untouched.
            editText.setVisibility(View.VISIBLE);
            infoTextView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.VISIBLE);
            amountLabelView.setVisibility(View.VISIBLE);
            confrimButton.setVisibility(View.INVISIBLE);
            quitText.setVisibility(View.INVISIBLE);
            cancleButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * pda扫描界面的按键事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false in every branch, so the EditText still handles each key normally.
        Log.e("keycode 的值是---->", keyCode + "");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {

                // No pending scan result means the typed text is submitted. A pending one, left by
                // a scan without "couponCode=", is treated as the wrong code type: it is cleared,
                // then a dialog, a toast and speech report it.
                if (couponCode.length() <= 0) {
                    generateQrCode();
                } else {
                    couponCode = "";
                    editText.setText("");

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("二维码类型不正确，请核对后重试！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                    Toast.makeText(HardWareMainActivity.this, "二维码类型不正确，请核对后重试！", Toast.LENGTH_LONG).show();
                    UscTTSUtils.getInstance().speak("二维码类型不正确请核对后重试");
                }
                return false;

            } else if (keyCode == 136 && event.getRepeatCount() == 0) {
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("com.zkc.keycode");
                intentBroadcast.putExtra("keyvalue", 136);
                sendBroadcast(intentBroadcast);
                return false;
            }
        }
        return false;
    }

    /**
     * Empty input does nothing. Otherwise the typed value and the current storeId are passed to
     * HardWareCodeActivity.
     */
    private void generateQrCode() {
        String value = editText.getText().toString();
        if (value == null || "".equals(value)) {
            return;
        }
        Intent intent = new Intent(HardWareMainActivity.this, HardWareCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        bundle.putString("storeId", storeId);
        intent.putExtras(bundle);
        HardWareMainActivity.this.startActivity(intent);
    }

    private void showNetErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HardWareMainActivity.this);
        builder.setTitle("提示");
        builder.setMessage("该设备没有联网,请检查网络设置！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Only an ApiException with one of the three auth codes prompts a new login; every other error
     * is ignored here.
     */
    private void reLogin(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int code = apiException.getCode();
            if (code == ApiException.TOKEN_INVALID || code == ApiException.UNAUTHORIZED || code == ApiException.REQUEST_ILLEGAL) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("当前登录状态失效，请重新扫码登录");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses; confirm hands over to the application's login
                        // flow.
                        DramevikFitApplication.goLogin();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Clears the input and the pending scan result so that a return to this screen starts empty.
     */
    @Override
    protected void onStop() {
        super.onStop();
        editText.setText("");
        couponCode = "";
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy; initData always registers the receiver, so it is
        // registered here.
        unregisterReceiver(scanBroadcastReceiver);
        super.onDestroy();
        // The client is closed only while reconnection is still enabled. The flag is cleared first
        // so that onClose does not start a reconnect thread.
        if (isReConnect) {

            if (client != null) {
                isReConnect = false;
                client.close();
                client = null;
            }

        }
    }

    class ScanBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The scan text arrives in the "code" extra of the "com.zkc.scancode" broadcast.
            String decodeResult = intent.getExtras().getString("code");
            Log.e("扫描结果返回-->", decodeResult);

            // Strips a short trailing brace suffix. Example: for "x?couponCode=AB12{ok}", the last
            // "{" and "}" are 3 apart, which is under 5, so the text is cut to
            // "x?couponCode=AB12".
            if (decodeResult.contains("{") && decodeResult.contains("}")) {
                int i = decodeResult.lastIndexOf("{");
                int j = decodeResult.lastIndexOf("}");
                if (i > -1 && j > -1 && (j - i) < 5) {
                    decodeResult.substring(i + 1, j);
                    decodeResult = decodeResult.substring(0, i);
                }
            }
            try {
                // Stored before the check, so a scan without "couponCode=" stays pending and makes
                // the next Enter show the wrong-type notice.
                couponCode = decodeResult;
                if (!decodeResult.contains("couponCode=")) {
                    return;
                }
                // Takes the text after the first "couponCode=": "x?couponCode=AB12" gives "AB12".
                // If nothing follows the marker, the split yields one element, the index throws,
                // the catch swallows it and no activity starts.
                couponCode = decodeResult.split("couponCode=")[1];

                // Clears the input before opening CheckCouponActivity with the extracted code.
                editText.setText("");
                Intent couponIntent = new Intent(HardWareMainActivity.this, CheckCouponActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("couponCode", HardWareMainActivity.this.couponCode);
                couponIntent.putExtras(bundle);
                HardWareMainActivity.this.startActivity(couponIntent);

            } catch (Exception e) {

            }
        }
    }


}
