/*
 * Singleton around the Sunmi inner printer service. initSunmiPrinterService binds the service, and
 * the shared callback stores it in a volatile field once connected. getPrinterState and
 * printOrderTrans read that field, and deInitSunmiPrinterService unbinds the service. A bill
 * prints as one buffered transaction of head image, store name, item rows, signature line, and a
 * QR code or tail image.
 */
package com.dramevik.nutcards.printer.sunmi;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dramevik.nutcards.printer.bean.OrderItemBean;
import com.dramevik.nutcards.printer.bean.SupermakerBill;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallbcak;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/**
 * 商米 V2 内置打印机：连接、状态、打印小票（排版同 alps/PrinterHelper）
 */
public class SunmiPrintHelper {
    private static final String TAG = "SunmiPrintHelper";

    /** 未检测到打印机 */
    private static final int STATE_NO_PRINTER = 505;
    /** 打印机通讯异常 */
    private static final int STATE_COMM_ERROR = 3;

    //分割线
    private final static String CUT_OFF_RULE = "--------------------------------\n";
    /**
     * Column widths in full-width characters: 6 for the name and 9 for the value area, padded by
     * spaces() at two spaces per character.
     */
    private static final int ORDER_NAME = 6;
    private static final int ORDER_VALUE = 9;

    private static final SunmiPrintHelper sInstance = new SunmiPrintHelper();

    /** Null until the printer service connects, and again after it is lost or released. */
    private volatile SunmiPrinterService mPrinterService;

    /**
     * One callback instance serves both bind and unbind, so unBindService can match the binding.
     */
    private final InnerPrinterCallback mConnectCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            mPrinterService = service;
        }

        @Override
        protected void onDisconnected() {
            mPrinterService = null;
        }
    };

    private SunmiPrintHelper() {
    }

    public static SunmiPrintHelper getInstance() {
        return sInstance;
    }

    /**
     * 连接打印机服务
     */
    public void initSunmiPrinterService(Context context) {
        // Binding is asynchronous: the service is usable only after onConnected, and until then
        // the state reads 505 and printing reports no printer.
        if (!InnerPrinterManager.getInstance().bindService(context, mConnectCallback)) {
            Log.e(TAG, "bind printer service failed");
        }
    }

    /**
     * 断开打印机服务
     */
    public void deInitSunmiPrinterService(Context context) {
        if (mPrinterService != null) {
            InnerPrinterManager.getInstance().unBindService(context, mConnectCallback);
            // Cleared here directly, so state and print calls see no printer right after
            // unbinding.
            mPrinterService = null;
        }
    }

    /**
     * 打印机状态：1 正常，3 通讯异常，4 缺纸，505 未检测到打印机，507 固件升级失败，其他为忙碌
     */
    public int getPrinterState(Context context) {
        // Read once into a local so that a disconnect on another thread cannot turn it null
        // between the check and the call.
        SunmiPrinterService printer = mPrinterService;
        if (printer == null) {
            return STATE_NO_PRINTER;
        }
        try {
            return printer.updatePrinterState();
        } catch (RemoteException e) {
            Log.e(TAG, "updatePrinterState", e);
            // A failed remote call is reported as communication error 3.
            return STATE_COMM_ERROR;
        }
    }

    /**
     * 以事务方式打印小票，结果回调 callback.onPrintResult（0 为成功）
     */
    public void printOrderTrans(Context context, InnerResultCallbcak callback, SupermakerBill bill) {
        SunmiPrinterService printer = mPrinterService;
        try {
            if (printer == null) {
                if (callback != null) {
                    callback.onPrintResult(STATE_NO_PRINTER, "未检测到打印机");
                }
                return;
            }
            // Starts a transaction buffer; true clears any earlier buffered content, and nothing
            // prints until exitPrinterBufferWithCallback commits.
            printer.enterPrinterBuffer(true);

            //绘制首图
            printer.printText("\n\n", null);
            if (bill.getStart_bitmap() != null) {
                // Alignment 1 centres the image, and 0 restores left alignment for the text that
                // follows.
                printer.setAlignment(1, null);
                printer.printBitmap(bill.getStart_bitmap(), null);
                printer.setAlignment(0, null);
            }

            //绘制小票头部
            printer.printText("\n\n", null);
            printer.setAlignment(1, null);
            printer.printTextWithFont(bill.getStoreName() + "\n\n", null, 36, null);
            printer.setAlignment(0, null);
            printer.printText(CUT_OFF_RULE, null);

            //商品信息
            for (OrderItemBean item : bill.getGoosInfos()) {
                printer.printText(formatRow(item), null);
            }
            printer.printText(CUT_OFF_RULE, null);

            //签字确认
            printer.printText("签字确认\n", null);
            printer.printText(CUT_OFF_RULE, null);

            //尾部：二维码，没有时用尾图
            printer.printText("\n\n", null);
            printer.setAlignment(1, null);
            if (!TextUtils.isEmpty(bill.getQrCodeStr())) {
                // A non-empty QR string wins over the tail image; with neither, only blank lines
                // are printed.
                printer.printQRCode(bill.getQrCodeStr(), 8, 3, null);
            } else if (bill.getEnd_bitmap() != null) {
                printer.printBitmap(bill.getEnd_bitmap(), null);
            }
            printer.setAlignment(0, null);
            printer.printText("\n\n\n\n", null);

            // Commits the buffered job and hands the result to callback.
            printer.exitPrinterBufferWithCallback(true, callback);
        } catch (RemoteException e) {
            Log.e(TAG, "printOrderTrans", e);
        }
    }

    /**
     * 一行：名称左对齐（不足 6 个字补空格），金额靠右；名称超过 6 个字时余下的另起一行。
     * 数字按半个字宽计算（isNumber）。
     */
    private static String formatRow(OrderItemBean item) {
        String name = item.getOrderItemName() == null ? "" : item.getOrderItemName();
        String value = item.getOrderItemValue() == null ? "" : item.getOrderItemValue();

        int valueLength;
        if (item.isNumber()) {
            double length = 0;
            for (int i = 0; i < value.length(); i++) {
                length += Character.isDigit(value.charAt(i)) ? 0.5 : 1;
            }
            // Digits count as half a character. "12.50" has four digits and a dot, so 4×0.5+1 = 3
            // and valueLength is 3; "123" gives 1.5, which rounds to 2.
            valueLength = (int) Math.round(length);
        } else {
            valueLength = value.length();
        }
        // 9 - 3 = 6 gives 12 spaces before "12.50"; a value wider than 9 gives a negative count
        // and no padding.
        String valueSpace = spaces(ORDER_VALUE - valueLength);

        if (name.length() > ORDER_NAME) {
            // A 9-character name prints its first 6 characters with the value, then the remaining
            // 3 on a line of their own.
            return name.substring(0, ORDER_NAME) + valueSpace + value + "\n"
                    + name.substring(ORDER_NAME) + "\n";
        }
        return name + spaces(ORDER_NAME - name.length()) + valueSpace + value + "\n";
    }

    /** 每个字宽两个空格 */
    private static String spaces(int chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }
}
