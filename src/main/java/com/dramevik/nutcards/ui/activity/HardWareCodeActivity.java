/*
 * Shows a payment QR code and waits on a websocket for the payment result. initData builds the
 * code from the "storeId" and "value" extras plus the device's ANDROID_ID, then connects a
 * JWebSocketClient that registers that same id on open. A MsgType 6 message is parsed on the
 * socket thread and handed to handler, which updates the views on the main thread, speaks the
 * result and closes the socket. isReConnect is shared by onClose, handler and onDestroy: while it
 * is true a dropped socket is reopened, and clearing it before close stops reconnection.
 */
package com.dramevik.nutcards.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.utils.JWebSocketClient;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.utils.QRCodeUtil;
import com.dramevik.nutcards.utils.UscTTSUtils;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class HardWareCodeActivity extends BaseMVPActivity {

    private ImageView imageView;
    private ImageView nutcards;
    private ImageView success;
    private TextView titleText;
    private TextView valueText;
    private QRCodeUtil qrCodeUtil = new QRCodeUtil();
    private String offLineQRCodeUrl = "https://open.weixin.qq.com/sns/getexpappinfo?appid=YOUR_WECHAT_APP_ID&path=";
    /**
     * Base to which the query string built in initData is appended.
     */
    private String onLineQRCodeUrl = "https://www.shop.example/pay/index.html?";
    private String qrCodeUrlStr = "";
    /**
     * Decides whether onClose reopens the socket; cleared after payment and in onDestroy.
     */
    private boolean isReConnect = true;
    private JWebSocketClient client;
    private URI uri = null;
    /**
     * Requested amount from the "value" extra; it goes into the QR code and is compared with the
     * paid amount in handler.
     */
    private String rawMoney = "";
    /**
     * Once true, onStart no longer speaks the scan prompt.
     */
    private boolean isPaySuccess = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hard_ware_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            showNetErrorDialog();
        }
        uri = URI.create("wss://ws.shop.example");
        /**
         * 获取Extras
         */
        Bundle extras = getIntent().getExtras();
        rawMoney = extras.getString("value");
        String storeId = extras.getString("storeId");

        imageView = (ImageView) findViewById(R.id.imageView);
        nutcards = (ImageView) findViewById(R.id.nutcards);
        success = (ImageView) findViewById(R.id.success);
        titleText = (TextView) findViewById(R.id.title);
        valueText = (TextView) findViewById(R.id.value);
        // The same device id goes into the QR code and into the socket registration message.
        String secureId = Settings.System.getString(this.getContentResolver(),
                Settings.System.ANDROID_ID);
        try {
            // With storeId "12" and value "30" the text becomes the base followed by
            // "storeId=12&value=30&id=" and the device id. If code creation throws, the error is
            // only printed and no code is shown.
            qrCodeUrlStr = onLineQRCodeUrl + "storeId=" + storeId + "&value=" + rawMoney + "&id=" + secureId;
            Bitmap qrBitmap = QRCodeUtil.createQRCode(qrCodeUrlStr,250);
            imageView.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        client = new JWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.e("JWebSocketClient", "{\"SourceUserID\":\"" + secureId + "\",\"MsgType\":0}");
                // Registers this device on every open, including after a reconnect, with a MsgType
                // 0 message carrying the device id.
                HardWareCodeActivity.this.client.send("{\"SourceUserID\":\"" + secureId + "\",\"MsgType\":0}");
            }

            @Override
            public void onMessage(String message) {
                Log.e("JWebSClientService---->", message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only MsgType 6 is handled. Data is a JSON string whose Message field is
                    // itself a JSON string holding PayWay and PayMoney; malformed JSON or a
                    // missing key throws JSONException, and that message is dropped.
                    if (jsonObject.getInt("MsgType") == 6) {
                        String dataString = jsonObject.getString("Data");
                        JSONObject json = new JSONObject(dataString);
                        String messageString = json.getString("Message");
                        JSONObject messageJson = new JSONObject(messageString);
                        String payType = messageJson.getString("PayWay");
                        String payValue = messageJson.getString("PayMoney");

                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("payType", payType);
                        data.putString("payValue", payValue);
                        msg.setData(data);
                        // Callbacks run on the socket's thread, so the views are updated through
                        // handler on the main thread.
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("Socket失去链接", "---->");
                // No reconnect once isReConnect is cleared or the client is gone, which is how
                // handler and onDestroy stop the loop.
                if (!isReConnect) {
                    return;
                }
                if (HardWareCodeActivity.this.client == null) {
                    return;
                }
                HardWareCodeActivity.this.client.close();
                // Reconnects only when the network is up; otherwise the socket stays closed.
                // reconnectBlocking waits for the connection, so it runs on its own thread.
                if (NetWorkUtils.isNetworkAvailable(HardWareCodeActivity.this)) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.e("JWebSocketClientService", "开启重连");
                                HardWareCodeActivity.this.client.reconnectBlocking();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        };

        // Connects on the client's own thread; onOpen registers the screen.
        client.connect();
    }

    /**
     * Created with the activity, so it runs on the main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String payType = data.getString("payType");
            String payValue = data.getString("payValue");
            // The default label uses the green color; payType "card" selects the member-card label
            // in orange, the one other recognised value selects a third label in blue, and
            // anything else keeps the default.
            String PayWay = "微信支付";
            valueText.setTextColor(Color.parseColor("#78BC6E"));
            if (payType.equals("card")) {
                PayWay = "会员卡支付";
                valueText.setTextColor(Color.parseColor("#E9A648"));
            } else if (payType.equals("alipay")) {
                PayWay = "支付宝支付";
                valueText.setTextColor(Color.parseColor("#0E8EE9"));
            }

            // If the requested amount exceeds the amount paid, only "<way>成功" is shown; otherwise
            // the paid amount is shown. With rawMoney "50": payValue "45" gives the success text,
            // and payValue "50" gives the way, ":50" and 元.
            if (Double.valueOf(rawMoney) > Double.valueOf(payValue)) {
                valueText.setText(PayWay + "成功");
                UscTTSUtils.getInstance().speak(PayWay + "成功");
            } else {
                valueText.setText(PayWay + ":" + payValue + "元");
                UscTTSUtils.getInstance().speak(PayWay + payValue + "元");
            }
            isPaySuccess = true;
            imageView.setVisibility(View.INVISIBLE);
            success.setVisibility(View.VISIBLE);
            nutcards.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            valueText.setVisibility(View.VISIBLE);
            // The flag must be cleared before close, otherwise onClose would reconnect the socket
            // just closed.
            isReConnect = false;
            if (client != null) {
                client.close();
            }
        }
    };

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isPaySuccess) {
            UscTTSUtils.getInstance().speak("请用微信扫码");
        }
    }

    // The socket stays open in the background, so a payment made meanwhile is still shown.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("CodeActivity", "onDestroy");
        // After a payment, handler has already closed the socket and cleared the flag, so this
        // only runs when no payment arrived. The flag is cleared and the client nulled so onClose
        // does not reconnect.
        if (isReConnect && client != null) {
            isReConnect = false;
            client.close();
            client = null;
        }
    }

    /**
     * Tells the user the device is offline; confirm and cancel both only dismiss it, and nothing
     * is retried.
     */
    private void showNetErrorDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该设备没有联网,请检查网络设置！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
