/*
 * Runs as a foreground service that prints purchase receipts through a bound printer service.
 * onCreate binds to the printer AIDL service, and onStartCommand takes an orderId extra. Once the
 * printer is connected and free, getOrderInfo fetches that order over HTTP. buildPurchaseBill
 * turns the order into a bill with a QR-code footer, and the bill is printed with the store logo
 * as its header. For the first order the logo is downloaded on a worker thread and handed to the
 * main-thread handler, which centres it and caches the strip. The logo and QR strips are then
 * reused for later orders.
 */
package com.dramevik.nutcards.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.OrderDetail;
import com.dramevik.nutcards.net.ApiException;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.printer.alps.PrinterHelper;
import com.dramevik.nutcards.printer.bean.OrderItemBean;
import com.dramevik.nutcards.printer.bean.SupermakerBill;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.utils.UscTTSUtils;
import com.smartdevice.aidl.IZKCService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/* Alps设备打印服务 */
public class NutCardAlpsService  extends Service {

    /**
     * This is static and set only by the connection callbacks; null means the printer service is
     * not yet connected or has been lost.
     */
    private static IZKCService mIzkcService;
    /**
     * This value is passed to setModuleFlag on every connection.
     */
    private static int module_flag = 0;
    /**
     * startForeground needs a non-zero id; reusing the same id on every start keeps a single
     * ongoing notification.
     */
    private static final int FOREGROUND_ID = 1000;

    /**
     * Null until the first download. After handleMessage runs it holds the whole 576 x 100 header
     * strip, so later orders skip the download.
     */
    private Bitmap storeLogoBitmap = null;
    /**
     * Created once through the printer service and reused as the footer of every later bill.
     */
    private Bitmap qrCodeBitMap = null;
    private static int DEVICE_MODEL = 0;
    /**
     * buildPurchaseBill rebuilds this for each fetched order; both print paths read it.
     */
    private SupermakerBill bill = null;  //交易单据
    private String orderId;
    /**
     * An order that arrived before the printer service connected; printed on connect.
     */
    private String pendingOrderId;

    //定义onServiceConnected 和 onServiceDisconnected 两个方法
    //都是在主线程里执行的

    /* 绑定打印机服务 */
    public void bindService(){
        // The printer service is reached by its action and package; BIND_AUTO_CREATE starts it if
        // it is not already running.
        Intent intent = new Intent("com.zkc.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        bindService(intent,mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /*解绑打印机服务*/
    public void unbindService(){
        unbindService(mServiceConn);
    }

    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("client","onServiceDisconnected");
            // Clearing the reference makes later start commands queue their order until the
            // service reconnects.
            mIzkcService = null;
            showServiceToast("打印初始化异常");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("client","onServiceConnected");
            mIzkcService = IZKCService.Stub.asInterface(service);
            if (null != mIzkcService) {
                try {
                    // A RemoteException here is only logged; the queued order below is still
                    // fetched.
                    DEVICE_MODEL =  mIzkcService.getDeviceModel();
                    mIzkcService.setModuleFlag(module_flag);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Prints the order queued by onStartCommand while unbound. Only the latest order
                // is kept, because each start overwrites pendingOrderId.
                if (pendingOrderId != null) {
                    getOrderInfo(pendingOrderId);
                    pendingOrderId = null;
                }
            }
        }
    };

    /*负责service提示的Toast*/
    private void showServiceToast(final String toastStr){
        // Posting to the main looper lets callers on any thread show the toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable () {
            @Override
            public void run () {
                Toast.makeText(getApplicationContext(),toastStr,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Built without a looper argument, so it uses the looper of the thread that creates the
     * service, the main thread; the logo thread posts here so that composing and printing run on
     * that thread.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==0){
                // The bill of the order that started the download. Without a logo it prints
                // without one, and the next order downloads again.
                SupermakerBill bill = (SupermakerBill) msg.obj;
                if (storeLogoBitmap != null) {
                    // The 180 x 100 logo is drawn at x = 198, which centres it on the
                    // 576-pixel-wide strip: (576 - 180) / 2 = 198.
                    Bitmap bgBitmap =Bitmap.createBitmap(576, 100, Bitmap.Config.RGB_565);
                    Canvas canvas=new Canvas(bgBitmap);
                    canvas.drawColor(getResources().getColor(R.color.white));
                    Paint p = new Paint();
                    canvas.drawBitmap(storeLogoBitmap, 198,0, p);
                    // Replacing the cached logo with the finished strip means this composing
                    // happens once; later orders print the strip as it is.
                    storeLogoBitmap=bgBitmap;
                }
                bill.setStart_bitmap(storeLogoBitmap);
                PrinterHelper.getInstance(getApplicationContext()).printPurchaseBillModelOne(mIzkcService, bill);
            }
        }
    };

    @Override
    public void onCreate(){
        super.onCreate();
        bindService();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service goes to the foreground on every start, before any order handling, so it
        // keeps running while it waits for the printer and the network.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("坚果卡包");
        builder.setContentText("坚果卡包正在运行");
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        startForeground(FOREGROUND_ID, notification);
        // A sticky service restarted by the system can receive a null intent; in that case only
        // the notification is shown.
        if(intent != null) {
            orderId = intent.getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                LogUtil.e("打印id是======" + orderId);
                try {
                    if (mIzkcService == null) {
                        // 打印服务还没连上：连上后再打印
                        pendingOrderId = orderId;
                    } else if (mIzkcService.checkPrinterAvailable()) {
                        getOrderInfo(orderId);
                    } else {
                        showServiceToast("打印机当前忙碌，不可以打印");
                    }
                } catch (Exception e) {
                    // Any failure, including a RemoteException from the availability check, only
                    // shows a toast, and the order is not retried.
                    showServiceToast("打印失败");
                }
            }
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService();
    }

    /*查询购买凭条信息*/
    private void getOrderInfo(String orderId){
        // Without a network the device only speaks a warning; the request is still sent, and its
        // failure reaches onError.
        if(!NetWorkUtils.isNetworkAvailable(getApplicationContext())){
            UscTTSUtils.getInstance().speak("该设备没有联网请检查网络设置");
        }
        LogUtil.e("获取订单详情");
        // UserInfoClass must already hold user info, because getUserInfo() is dereferenced to
        // supply the store id.
        HttpRequest.getInstance().printOrder(UserInfoClass.getId(),UserInfoClass.getUserInfo().getStoreId(),orderId).subscribe(new HttpSubscriber<OrderDetail>(){
            @Override
            public void onNext(OrderDetail orderDetail) {
                if (orderDetail != null){
                    buildPurchaseBill(orderDetail);
                    // On the first order the bill waits for the logo download and is printed from
                    // handleMessage; later orders print at once with the cached strip.
                    if(storeLogoBitmap == null) {
                        Thread imageViewHander = new Thread(new NetImageHandler());
                        imageViewHander.start();
                    }else {
                        bill.setStart_bitmap(storeLogoBitmap);
                        PrinterHelper.getInstance(getApplicationContext()).printPurchaseBillModelOne(mIzkcService, bill);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the subscriber's own error handling runs, authentication failures also
                // bring up the re-login dialog.
                reLogin(e);
            }
        });
    }

    /*登录状态失效时提示重新登录*/
    private void reLogin(Throwable e){
        if (e instanceof ApiException){
            ApiException apiException = (ApiException) e;
            int code = apiException.getCode();
            // Only the token-invalid, unauthorized and illegal-request codes prompt a re-login;
            // other errors show nothing here.
            if (code == ApiException.TOKEN_INVALID || code == ApiException.UNAUTHORIZED || code == ApiException.REQUEST_ILLEGAL){
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                builder.setTitle("提示");
                builder.setMessage("当前登录状态失效，请重新登录");
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DramevikFitApplication.goLogin();
                    }
                });
                final AlertDialog dialog = builder.create();
                // A dialog built on the application context has no activity window, so it is given
                // the system-alert window type so a service can show it.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                Handler handler = new Handler(Looper.getMainLooper());
                // show is posted to the main looper so it runs on the main thread, whatever thread
                // calls reLogin.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
            }
        }
    }

    /*生成购买凭条*/
    private void buildPurchaseBill(OrderDetail orderDetail){
        if(bill != null){
            bill = null;
        }
        // Each order gets a new bill. A running NetImageHandler keeps a reference to the previous
        // bill, so that bill is replaced here and never changed.
        bill = new SupermakerBill();
        bill.setStoreName(UserInfoClass.getUserInfo().getStoreName());
        // Rows print in this order: business number and transaction type, then card name, card
        // number, operator and amount when they are non-empty, then transaction time.
        // setNumber(true) marks the number, card number and amount rows.
        ArrayList<OrderItemBean> goosInfos = new ArrayList<>();
        OrderItemBean goodsInfo0 = new OrderItemBean();
        goodsInfo0.setOrderItemName("业务单号");
        goodsInfo0.setNumber(true);
        goodsInfo0.setOrderItemValue(""+orderDetail.getConsumptionId());
        goosInfos.add(goodsInfo0);
        OrderItemBean goodsInfo1 = new OrderItemBean();
        goodsInfo1.setOrderItemName("交易类型");
        goodsInfo1.setOrderItemValue(orderDetail.getConsumptionTag());
        goosInfos.add(goodsInfo1);
        if (!TextUtils.isEmpty(orderDetail.getCardName())){
            OrderItemBean goodsInfo2 = new OrderItemBean();
            goodsInfo2.setOrderItemName("会员卡名称");
            goodsInfo2.setOrderItemValue(orderDetail.getCardName());
            goosInfos.add(goodsInfo2);
        }

        if(!TextUtils.isEmpty(orderDetail.getCardNumber())){
            OrderItemBean goodsInfo3 = new OrderItemBean();
            goodsInfo3.setOrderItemName("会员卡卡号");
            goodsInfo3.setOrderItemValue(orderDetail.getCardNumber());
            goodsInfo3.setNumber(true);
            goosInfos.add(goodsInfo3);
        }

        if (!TextUtils.isEmpty(orderDetail.getStoreUserName())){
            OrderItemBean goodsInfo4 = new OrderItemBean();
            goodsInfo4.setOrderItemName("操作人员");
            goodsInfo4.setOrderItemValue(orderDetail.getStoreUserName());
            goosInfos.add(goodsInfo4);
        }

        if(!TextUtils.isEmpty(orderDetail.getTotalPrice())){
            OrderItemBean goodsInfo5 = new OrderItemBean();
            goodsInfo5.setOrderItemName("应付金额");
            goodsInfo5.setOrderItemValue(orderDetail.getTotalPrice());
            goodsInfo5.setNumber(true);
            goosInfos.add(goodsInfo5);
        }

        OrderItemBean goodsInfo6 = new OrderItemBean();
        goodsInfo6.setOrderItemName("交易时间");
        goodsInfo6.setOrderItemValue(orderDetail.getCreateDate());
        goosInfos.add(goodsInfo6);
        //设置商品信息
        bill.setGoosInfos(goosInfos);

        if(qrCodeBitMap == null){
            Bitmap btMap = null;
            try {
                // mIzkcService must be connected here; getOrderInfo runs only after a connection
                // or after a non-null check in onStartCommand.
                btMap = mIzkcService.createQRCode("https://wechat-qr.example/r/store-account", 300, 300);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Without a QR code this bill has no strip, and the next bill tries again.
            if (btMap != null) {
                // The 300 x 300 code is drawn at x = 138 on a 576 x 300 white strip, which centres
                // it: (576 - 300) / 2 = 138.
                qrCodeBitMap= Bitmap.createBitmap(576, 300, Bitmap.Config.RGB_565);
                Canvas canvas=new Canvas(qrCodeBitMap);
                canvas.drawColor(getResources().getColor(R.color.white));
                Paint p = new Paint();
                canvas.drawBitmap(btMap, 138,0, p);
            }
            bill.setEnd_bitmap(qrCodeBitMap);
        }else {
            bill.setEnd_bitmap(qrCodeBitMap);
        }

    }


    /**
     * Downloads the store logo off the main thread, then hands this order's bill to handler for
     * printing. The logo field is written here and read on the main thread.
     */
    class NetImageHandler implements Runnable{
        // The bill built for this download's order; a later order builds its own.
        private final SupermakerBill mBill = bill;

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                // getStoreLogo must hold a valid URL. A malformed one throws
                // MalformedURLException, which is an IOException, so the bill prints without a
                // logo.
                URL url = new URL(UserInfoClass.getUserInfo().getStoreLogo());
                conn = (HttpURLConnection)url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                storeLogoBitmap= BitmapFactory.decodeStream(is);
                // Scaled to 180 x 100 so it fits the 576 x 100 header strip built in
                // handleMessage. A body that is not an image leaves no logo.
                if (storeLogoBitmap != null) {
                    storeLogoBitmap = Bitmap.createScaledBitmap(storeLogoBitmap, 180, 100, true);
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // This message is sent after success or failure, and what = 0 matches handleMessage,
            // so every order that started a download still gets printed.
            handler.obtainMessage(0, mBill).sendToTarget();
        }
    }
}
