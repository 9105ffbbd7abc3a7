/*
 * Test screen for a printer device reached through the IZKCService AIDL interface. initData draws
 * a logo preview and binds the service, and the connection callback stores the proxy in the static
 * mIzkcService. The print button checks printer availability and then assembles a sample bill with
 * header and footer bitmaps. The QR button shows a QR code on the device display and clears it
 * five seconds later. The binding is released in onDestroy.
 */
package com.dramevik.nutcards.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.printer.bean.OrderItemBean;
import com.dramevik.nutcards.printer.bean.SupermakerBill;
import com.smartdevice.aidl.IZKCService;

import java.util.ArrayList;

public class PrintActivity extends BaseMVPActivity {
    /**
     * Static, so it outlives this instance. It is set when the service connects, cleared on
     * disconnect, and null before the first connection completes.
     */
    public static IZKCService mIzkcService;
    private static int module_flag = 0;
    /**
     * Filled from the service's getDeviceModel when the connection is made.
     */
    private static int DEVICE_MODEL = 0;
    @BindView(R.id.bt_print)
    Button btPrint;
    @BindView(R.id.bt_qr)
    Button btQr;
    @BindView(R.id.img)
    ImageView img;

    private int imageType = 2;
    /**
     * Disconnection both clears the proxy and tells the user through a toast.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            Log.e("client", "onServiceDisconnected");
            mIzkcService = null;
            Toast.makeText(PrintActivity.this, "服务绑定失败", Toast.LENGTH_SHORT).show();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("client", "onServiceConnected");
            // Right after wrapping the binder, the device model is read and module_flag is pushed
            // to the service; remote failures are only printed.
            mIzkcService = IZKCService.Stub.asInterface(service);
            if (mIzkcService != null) {
                try {
                    DEVICE_MODEL = mIzkcService.getDeviceModel();
                    mIzkcService.setModuleFlag(module_flag);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // Preview: the logo is scaled to 160x160 and drawn 198 px from the left of a 576x160 strip
        // on the color_6b82a9 background.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zkc);
        mBitmap = Bitmap.createScaledBitmap(mBitmap, 160, 160, true);
        Bitmap bgBitmap = Bitmap.createBitmap(576, 160, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bgBitmap);
        canvas.drawColor(getResources().getColor(R.color.color_6b82a9));
        Paint p = new Paint();
        canvas.drawBitmap(mBitmap, 198, 0, p);
        img.setImageBitmap(bgBitmap);
        bindService();
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    /**
     * Builds a fixed sample bill: a store name and eight label/value rows kept in insertion order,
     * where rows 0 and 3 are flagged with setNumber(true). generalBitmap then attaches the header
     * and footer images.
     */
    private void buildPurchaseBill(boolean hasStartPic, boolean hasEndPic) {
        SupermakerBill bill = new SupermakerBill();
        bill.setStoreName("店铺测试");

        ArrayList<OrderItemBean> goosInfos = new ArrayList<>();
        OrderItemBean goodsInfo0 = new OrderItemBean();
        goodsInfo0.setOrderItemName( "业务单号" );
        goodsInfo0.setNumber(true);
        goodsInfo0.setOrderItemValue( "123456" );

        OrderItemBean goodsInfo1 = new OrderItemBean();
        goodsInfo1.setOrderItemName( "交易类型" );
        goodsInfo1.setOrderItemValue( "核减" );

        OrderItemBean goodsInfo2 = new OrderItemBean();
        goodsInfo2.setOrderItemName( "会员卡名称" );
        goodsInfo2.setOrderItemValue( "中级会员卡" );

        OrderItemBean goodsInfo3 = new OrderItemBean();
        goodsInfo3.setOrderItemName( "会员卡卡号" );
        goodsInfo3.setOrderItemValue( "80011505500004" );
        goodsInfo3.setNumber(true);

        OrderItemBean goodsInfo4= new OrderItemBean();
        goodsInfo4.setOrderItemName( "操作人员" );
        goodsInfo4.setOrderItemValue( "职员张三" );

        OrderItemBean goodsInfo5= new OrderItemBean();
        goodsInfo5.setOrderItemName( "交易时间" );
        goodsInfo5.setOrderItemValue( "2020年10月30 13:34" );

        OrderItemBean goodsInfo6= new OrderItemBean();
        goodsInfo6.setOrderItemName( "应付金额" );
        goodsInfo6.setOrderItemValue( "0.2元" );


        OrderItemBean goodsInfo7= new OrderItemBean();
        goodsInfo7.setOrderItemName( "交易类型" );
        goodsInfo7.setOrderItemValue( "POS支付" );

        goosInfos.add(goodsInfo0);
        goosInfos.add(goodsInfo1);
        goosInfos.add(goodsInfo2);
        goosInfos.add(goodsInfo3);
        goosInfos.add(goodsInfo4);
        goosInfos.add(goodsInfo5);
        goosInfos.add(goodsInfo6);
        goosInfos.add(goodsInfo7);

        bill.setGoosInfos(goosInfos);

        generalBitmap(mIzkcService, bill, hasStartPic, hasEndPic);
    }

    /**
     * Generate a bitmap
     *
     * @param mIzkcService The implementation of the AIDL interface
     * @param bill           SupermakerBill
     */
    private void generalBitmap(IZKCService mIzkcService, SupermakerBill bill, boolean display_start_pic, boolean display_end_pic) {

// Specifies whether to display a print image in the document header
        if (display_start_pic) {
            // Header: the unscaled logo is drawn 198 px in on a 576x180 white strip, which also
            // replaces the preview set in initData.
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zkc);

            Bitmap bgBitmap = Bitmap.createBitmap(576, 180, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bgBitmap);
            canvas.drawColor(getResources().getColor(R.color.white));
            Paint p = new Paint();
            canvas.drawBitmap(mBitmap, 198, 0, p);
            bill.setStart_bitmap(bgBitmap);
            img.setImageBitmap(bgBitmap);
        }
// Specifies whether to display a print image in the document footer
        if (display_end_pic) {
            // Stays null if the remote QR call throws; the blank footer strip is still attached.
            Bitmap btMap = null;
            try {
                btMap = mIzkcService.createQRCode("https://weixin.qq.com/r/Ji-t9XzEsCHPrTiW93o0", 300, 300);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            Bitmap bgBitmap = Bitmap.createBitmap(576, 300, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bgBitmap);
            canvas.drawColor(getResources().getColor(R.color.white));
            Paint p = new Paint();
            // 300 px QR at x=138 on a 576 px canvas is centred: (576 - 300) / 2 = 138. A failed
            // QR leaves the strip blank.
            if (btMap != null) {
                canvas.drawBitmap(btMap, 138, 0, p);
            }
            bill.setEnd_bitmap(bgBitmap);
        }
    }


    public void bindService() {
        // Targets the service by action plus explicit package, because Android 5.0 and later
        // reject binding with an implicit intent.
        Intent intent = new Intent("com.zkc.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        unbindService(mServiceConn);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection made in initData.
        unbindService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after the base class's onCreate has run.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_print, R.id.bt_qr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_print:
                try {
                    // A printer service that is not bound (or fails) is reported as a failed
                    // binding.
                    if (mIzkcService.checkPrinterAvailable()) {
                        // Both the header image and the footer QR image are requested.
                        buildPurchaseBill(true, true);
                    } else {
                        Toast.makeText(this, "打印机当前忙碌，不可以打印", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "服务绑定失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_qr:
                if (mIzkcService != null) {
                    try {
                        mIzkcService.openBackLight(1);
                        mIzkcService.showQrCode("http://www.baidu.com", 250, 140, 20);
                        // The QR code stays on the display for 5000 ms, then is cleared; the UI
                        // thread is not held meanwhile.
                        final IZKCService display = mIzkcService;
                        // The Handler belongs to the UI thread's looper, so the clear runs there;
                        // it uses the captured proxy, so it still works if a disconnect nulls the
                        // field.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    display.showCleanAllScreen();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5000);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
