/*
 * Runs as a foreground service that prints order receipts on the built-in printer: each start
 * intent carrying an orderId checks the printer state, fetches the order's details over HTTP,
 * turns them into a bill of labelled rows and passes it to the print helper. The store logo is
 * downloaded on a background thread and kept in a field, so later orders print with it straight
 * away. Until the logo exists, printing goes through a main-thread handler once the download ends.
 * Printer setup and teardown follow the service's create and destroy calls. Failures show up as
 * toasts, a spoken prompt or a re-login dialog.
 */
package com.dramevik.nutcards.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.OrderDetail;
import com.dramevik.nutcards.net.ApiException;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.printer.bean.OrderItemBean;
import com.dramevik.nutcards.printer.bean.SupermakerBill;
import com.dramevik.nutcards.printer.sunmi.SunmiPrintHelper;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.utils.UscTTSUtils;
import com.sunmi.peripheral.printer.InnerResultCallbcak;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NutCardSunMiService extends Service {
    private static final int FOREGROUND_ID = 1000;
    /**
     * Set from each start intent and overwritten by the next one.
     */
    private String orderId;
    /**
     * Scaled logo shared by all later orders. It stays null until a download decodes an image, so
     * each order that arrives while it is null starts another download.
     */
    private Bitmap storeLogoBitmap = null;
    /**
     * Bill of the most recently fetched order, replaced on every fetch. Code that prints later
     * must hold its own reference, as NetImageHandler does.
     */
    private SupermakerBill bill = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Binds the printer service once per service instance; onDestroy releases it.
        SunmiPrintHelper.getInstance().initSunmiPrinterService(getApplicationContext());
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built on every start so the service keeps foreground status while printing. The id is
        // fixed, so repeat starts reuse the same notification slot.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle("坚果卡包");
        mBuilder.setContentText("坚果卡包");
        mBuilder.setWhen(System.currentTimeMillis());
        Notification notification = mBuilder.build();
        // 参数一：唯一的通知标识；参数二：通知消息。
        startForeground(FOREGROUND_ID, notification);

        // A null intent, which a restarted sticky service can receive, or an empty orderId skips
        // printing entirely.
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                LogUtil.e("打印id是======" + orderId);
                try {
                    // Only state 1 goes on to fetch and print. States 3, 4, 505 and 507 each get
                    // their own message, and any other value gets the busy message. An exception
                    // thrown here, including one from starting the fetch, shows the generic
                    // failure toast instead.
                    int state = SunmiPrintHelper.getInstance().getPrinterState(getApplicationContext());
                    if (state == 1){
                        getOrderInfo(orderId);
                    }else if (state == 3){
                        this.showServiceToast("打印机通讯异常");
                    }else if (state == 4){
                        this.showServiceToast("打印机缺纸");
                    }else if (state == 505){
                        this.showServiceToast("未检测到打印机");
                    }else if (state == 507){
                        this.showServiceToast("打印机固件升级失败");
                    }else {
                        this.showServiceToast("打印机当前忙碌，不可以打印");
                    }
                } catch (Exception e) {
                    this.showServiceToast("打印失败");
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

    /**
     * Requests the order detail for the logged-in user's store and, on success, builds the bill
     * and prints it. The offline check only speaks a warning: the request is still made, and its
     * failure reaches onError.
     */
    private void getOrderInfo(String orderId) {

        if (!NetWorkUtils.isNetworkAvailable(getApplicationContext())) {
            UscTTSUtils.getInstance().speak("该设备没有联网请检查网络设置");
        }
        LogUtil.e("获取订单详情");
        HttpRequest.getInstance().printOrder(UserInfoClass.getId(), UserInfoClass.getUserInfo().getStoreId(), orderId).subscribe(new HttpSubscriber<OrderDetail>() {
            @Override
            public void onNext(OrderDetail orderDetail) {
                // A null detail prints nothing. With a cached logo the bill prints at once.
                // Otherwise the download thread hands it to the handler when it finishes, with or
                // without a logo.
                if (orderDetail != null) {
                    buildPurchaseBill(orderDetail);
                    if (storeLogoBitmap == null) {
                        // Created right after buildPurchaseBill, so the runnable's field captures
                        // this order's bill.
                        Thread imageViewHander = new Thread(new NetImageHandler());
                        imageViewHander.start();
                    } else {
                        bill.setStart_bitmap(storeLogoBitmap);
                        SunmiPrintHelper.getInstance().printOrderTrans(getApplicationContext(), mCallback, bill);
                    }
                }

            }

            // An error leads further only when reLogin recognises it as an expired or rejected
            // session.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reLogin(e);
            }
        });

    }

    /**
     * Asks the user to log in again, but only for an ApiException whose code is TOKEN_INVALID,
     * UNAUTHORIZED or REQUEST_ILLEGAL; other errors are dropped here. Confirming calls
     * DramevikFitApplication.goLogin, and cancelling just closes the dialog.
     */
    private void reLogin(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int code = apiException.getCode();
            if (code == ApiException.TOKEN_INVALID || code == ApiException.UNAUTHORIZED || code == ApiException.REQUEST_ILLEGAL) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                builder.setTitle("提示");
                builder.setMessage("当前登录状态失效，请重新登录");

                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DramevikFitApplication.goLogin();
                    }
                });
                final AlertDialog dialog = builder.create();
                // The dialog is built from the application context, so it needs a system window
                // type to appear. Showing it is posted to the main looper so it runs on the UI
                // thread, whichever thread delivered the error.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
            }
        }
    }


    /**
     * Turns an order into the ordered label/value rows the printer lays out. Header rows come
     * first, then optional payment, member, card and coupon rows. Rows that depend on consumption
     * type 0, 1 or 2 follow, then balance rows and remaining points. The checks run in this fixed
     * sequence, which is also the print order.
     */
    private void buildPurchaseBill(OrderDetail orderDetail) {
        if (bill != null){
            bill = null;
        }
        // A new bill for each order; older bills already captured by a download thread are left
        // untouched.
        bill = new SupermakerBill();
        bill.setStoreName(UserInfoClass.getUserInfo().getStoreName());
        bill.setQrCodeStr("https://weixin.qq.com/r/example");
        ArrayList<OrderItemBean> goosInfos = new ArrayList<OrderItemBean>();
        //业务单号
        OrderItemBean goodsOrder = new OrderItemBean();
        goodsOrder.setOrderItemName("业务单号");
        // The same flag is set on the card number row below.
        goodsOrder.setNumber(true);
        goodsOrder.setOrderItemValue("" + orderDetail.getConsumptionId());
        goosInfos.add(goodsOrder);
        //交易类型
        OrderItemBean goodsOrderType = new OrderItemBean();
        goodsOrderType.setOrderItemName("交易类型");
        goodsOrderType.setOrderItemValue(orderDetail.getConsumptionTag());
        goosInfos.add(goodsOrderType);
        //付款方式
        if (orderDetail.getOperationType() == 0) {
            OrderItemBean goodsPayType = new OrderItemBean();
            goodsPayType.setOrderItemName("付款方式");

            goodsPayType.setOrderItemValue(orderDetail.getPayType());
            goosInfos.add(goodsPayType);
        }
        //会员
        String userName = "";
        // The member name falls back from remark name, to store-side user name, to user name. If
        // all are empty, the row still prints with an empty value.
        if (!TextUtils.isEmpty(orderDetail.getRemarkName())) {
            userName = orderDetail.getRemarkName();
        } else {
            if (!TextUtils.isEmpty(orderDetail.getUserStoreName())) {
                userName = orderDetail.getUserStoreName();
            } else {
                if (!TextUtils.isEmpty(orderDetail.getUserName())) {
                    userName = orderDetail.getUserName();
                }
            }
        }
        OrderItemBean goodsMember = new OrderItemBean();
        goodsMember.setOrderItemName("会员");
        goodsMember.setOrderItemValue(userName);
        goosInfos.add(goodsMember);
        //会员卡名称
        if (!TextUtils.isEmpty(orderDetail.getCardName())) {
            OrderItemBean goodsInfo = new OrderItemBean();
            goodsInfo.setOrderItemName("会员卡名称");
            goodsInfo.setOrderItemValue(orderDetail.getCardName());
            goosInfos.add(goodsInfo);
        }
        //会员卡卡号
        if (!TextUtils.isEmpty(orderDetail.getCardNumber())) {
            OrderItemBean goodsInfo = new OrderItemBean();
            goodsInfo.setOrderItemName("会员卡卡号");
            goodsInfo.setOrderItemValue(orderDetail.getCardNumber());
            goodsInfo.setNumber(true);
            goosInfos.add(goodsInfo);
        }
        //优惠券
        if (orderDetail.getIsCoupon() == 1) {
            OrderItemBean goodsCoupon = new OrderItemBean();
            goodsCoupon.setOrderItemName("优惠券");
            String content = "无";
            if (orderDetail.getCoupons() != null && orderDetail.getCoupons().size() > 0) {
                content = orderDetail.getCoupons().size() + "张";
            }
            goodsCoupon.setOrderItemValue(content);
            goosInfos.add(goodsCoupon);
        }
        //操作人员
        if (orderDetail.getOperationType() == 1) {
            OrderItemBean goodsInfo = new OrderItemBean();
            goodsInfo.setOrderItemName("操作人员");
            String name = "";
            if (!TextUtils.isEmpty(orderDetail.getStoreUserName())) {
                name = orderDetail.getStoreUserName();
            } else {
                if (!TextUtils.isEmpty(orderDetail.getUserName())) {
                    name = orderDetail.getUserName();
                }
            }
            goodsInfo.setOrderItemValue(name);
            goosInfos.add(goodsInfo);
        }
        //交易时间
        OrderItemBean goodsCreateDate = new OrderItemBean();
        goodsCreateDate.setOrderItemName("交易时间");
        goodsCreateDate.setOrderItemValue(orderDetail.getCreateDate());
        goosInfos.add(goodsCreateDate);
        // Type 0 lists each service item with a positive consumption value as name, count and "次"
        // with no separator, e.g. "Yoga" with value 2 gives "Yoga2次". Items with zero or less are
        // skipped.
        if (orderDetail.getConsumptionType() == 0) {
            if (orderDetail.getIsService()) {
                if (orderDetail.getService().size() > 0) {
                    for (int i = 0; i < orderDetail.getService().size(); i++) {
                        OrderDetail.ServiceBean item = orderDetail.getService().get(i);
                        if (item.getConsumptionValue() > 0) {
                            OrderItemBean xm = new OrderItemBean();
                            xm.setOrderItemName("项目");
                            xm.setOrderItemValue(item.getItemName() + item.getConsumptionValue() + "次");
                            goosInfos.add(xm);
                        }

                    }
                }
            }
        } else if (orderDetail.getConsumptionType() == 1) {

            // Type 1 adds the amount due only when present, the actual amount every time, then the
            // detail rows.
            if (!TextUtils.isEmpty(orderDetail.getTotalPrice())) {
                OrderItemBean yjje = new OrderItemBean();
                yjje.setOrderItemName("应付金额");
                yjje.setOrderItemValue(orderDetail.getTotalPrice());
                goosInfos.add(yjje);
            }

            //实际金额
            OrderItemBean goodsPayPrice = new OrderItemBean();
            goodsPayPrice.setOrderItemName("实际金额");
            goodsPayPrice.setOrderItemValue(orderDetail.getConsumptionValue());
            goosInfos.add(goodsPayPrice);

            if (orderDetail.getIsService() || orderDetail.getIsProduct()) {
                if (orderDetail.getIsService()) {
                    if (orderDetail.getService().size() > 0) {
                        for (int i = 0; i < orderDetail.getService().size(); i++) {
                            OrderDetail.ServiceBean item = orderDetail.getService().get(i);
                            if (item.getConsumptionValue() > 0) {
                                OrderItemBean fkmx = new OrderItemBean();
                                fkmx.setOrderItemName("付款明细");
                                // A count prefix appears only above 1. Value 3 and pay price 90
                                // give "Yoga x3 90元"; value 1 gives "Yoga 90元".
                                fkmx.setOrderItemValue(item.getItemName() + " " + (item.getConsumptionValue() > 1 ? "x" + item.getConsumptionValue() + " " : "") + item.getPayPrice() + "元");
                                goosInfos.add(fkmx);
                            }

                        }
                    }
                }
                if (orderDetail.getIsProduct()) {
                    if (orderDetail.getProducts().size() > 0) {
                        for (int i = 0; i < orderDetail.getProducts().size(); i++) {
                            OrderDetail.ProductsBean item = orderDetail.getProducts().get(i);
                            if (item.getProductSum() > 0) {
                                OrderItemBean fkmx = new OrderItemBean();
                                fkmx.setOrderItemName("付款明细");
                                // Product rows follow the same pattern without the 元 suffix and
                                // skip products whose sum is 0 or less.
                                fkmx.setOrderItemValue(item.getProductTitle() + " " + (item.getProductSum() > 1 ? "x" + item.getProductSum() + " " : "") + item.getPayPrice());
                                goosInfos.add(fkmx);
                            }
                        }
                    }
                }
            }

        } else if (orderDetail.getConsumptionType() == 2) {
            // Type 2 prints only the adjusted points value; any other type adds no rows in this
            // block.
            OrderItemBean jf = new OrderItemBean();
            jf.setOrderItemName("调整积分");
            jf.setOrderItemValue(orderDetail.getConsumptionValue());
            goosInfos.add(jf);
        }

        // Balance rows are left out when the card type is 3.
        if (orderDetail.getCardType() != 3) {

            if (orderDetail.getConsumptionType() == 0) {
                if (orderDetail.getService().size() > 0) {
                    for (int i = 0; i < orderDetail.getService().size(); i++) {
                        OrderDetail.ServiceBean item = orderDetail.getService().get(i);
                        // An after-value below 10000 prints name, value and unit, e.g. "Yoga 5 次".
                        // At 10000 or more, only the item name prints.
                        if (item.getAfterValue() < 10000) {
                            OrderItemBean ye = new OrderItemBean();
                            ye.setOrderItemName("余额");
                            ye.setOrderItemValue(item.getItemName() + " " + item.getAfterValue() + " " + item.getItemUnit());
                            goosInfos.add(ye);
                        } else {
                            OrderItemBean ye = new OrderItemBean();
                            ye.setOrderItemName("余额");
                            ye.setOrderItemValue(item.getItemName());
                            goosInfos.add(ye);
                        }
                    }
                }

            } else if (orderDetail.getConsumptionType() == 1) {
                OrderItemBean ye = new OrderItemBean();
                ye.setOrderItemName("余额");
                ye.setOrderItemValue(orderDetail.getAfterValue());
                goosInfos.add(ye);
            }
        }
        // Remaining points print only when the value is non-empty.
        if (!TextUtils.isEmpty(orderDetail.getAfterIntegral())) {
            OrderItemBean syjj = new OrderItemBean();
            syjj.setOrderItemName("剩余积分");
            syjj.setOrderItemValue(orderDetail.getAfterIntegral());
            goosInfos.add(syjj);
        }
        // Replaces the bill's rows; printing happens in the caller or the handler, not here.
        bill.setGoosInfos(goosInfos);
    }

    // Downloads the store logo, scales it and then triggers printing via the handler
    class NetImageHandler implements Runnable {
        // The bill built for this download's order; a later order builds its own.
        private final SupermakerBill mBill = bill;

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                // The logo URL is read from the current user info at download time.
                URL url = new URL(UserInfoClass.getUserInfo().getStoreLogo());
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // Written straight into the shared field, so this becomes the cached logo for
                // every later order.
                storeLogoBitmap = BitmapFactory.decodeStream(is);
                // Scaled to exactly 160x160 regardless of the source aspect ratio. A body that is
                // not an image leaves no logo.
                if (storeLogoBitmap != null) {
                    storeLogoBitmap = Bitmap.createScaledBitmap(storeLogoBitmap,160,160,true);
                }
                is.close();
            } catch (IOException e) {
                // After an IOException the code still falls through to printing below, using
                // whatever the field then holds.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Printing is handed back through the handler, with or without the logo.
            handler.obtainMessage(0, mBill).sendToTarget();
        }
    }

    /**
     * Created on the thread that constructs the service, which is the main thread, so prints
     * triggered by a download run there. Only message code 0 is handled.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 0){
                // Prints the bill of the order that started the download.
                SupermakerBill bill = (SupermakerBill) msg.obj;
                bill.setStart_bitmap(NutCardSunMiService.this.storeLogoBitmap);
                SunmiPrintHelper.getInstance().printOrderTrans(getApplicationContext(),mCallback,bill);
            }
        }
    };

    /**
     * Result callback shared by every print. Only a non-zero onPrintResult code is acted on; the
     * other callbacks do nothing.
     */
    InnerResultCallbcak mCallback = new InnerResultCallbcak() {


        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {

        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            if (code != 0){
                showServiceToast("打印失败");
            }
        }
    };

    /**
     * Posts the toast to the main looper so callers on network, download or printer-callback
     * threads can use it.
     */
    private void showServiceToast(final String toastStr) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(getApplicationContext(), toastStr, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the printer binding made in onCreate.
        SunmiPrintHelper.getInstance().deInitSunmiPrinterService(getApplicationContext());
    }

}
