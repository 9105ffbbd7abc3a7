/*
 * Prints a purchase receipt through an IZKCService printer service. It lays out a SupermakerBill
 * as an optional top image, the store name, a dashed block of name/value rows, a signature line
 * and an optional bottom image. Callers get the shared PrinterHelper from getInstance, then call
 * printPurchaseBillModelOne with the service and a filled bill. The bill and its OrderItemBean
 * rows are only read. Output is sent as successive text and image calls, so the order of calls is
 * the order on paper.
 */
package com.dramevik.nutcards.printer.alps;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.dramevik.nutcards.printer.bean.OrderItemBean;
import com.dramevik.nutcards.printer.bean.SupermakerBill;
import com.smartdevice.aidl.IZKCService;

public class PrinterHelper {
    private Context mContext;
    /**
     * Created lazily by getInstance and never reset here, so later calls get the first instance
     * and the Context it was built with.
     */
    private static PrinterHelper _instance = null;

    private final static int BUFFER_FLUSH_WAITTIME = 150;
    //分割线
    private final static String CUT_OFF_RULE = "--------------------------------\n";



    private PrinterHelper(Context context){
        this.mContext = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized PrinterHelper getInstance(Context context){
        if(_instance == null){
            _instance = new PrinterHelper(context);
        }

        return _instance;
    }

    /**
     * 打印小票
     * @param supermakerBill
     */
    public synchronized void printPurchaseBillModelOne(IZKCService mIzkcService, SupermakerBill supermakerBill){
        // Nothing is printed when the service is null or reports the printer unavailable. A
        // RemoteException from any call stops all remaining output, so a receipt can be left
        // partly printed.
        try{
            // 首先检测打印服务可用
            if(mIzkcService != null
                    && mIzkcService.checkPrinterAvailable()) {

                //绘制首图
                mIzkcService.printGBKText("\n\n");
                if(supermakerBill.getStart_bitmap() != null) {
                    mIzkcService.printRasterImage(supermakerBill.getStart_bitmap());
                }

                //绘制小票头部
                SystemClock.sleep(50);
                mIzkcService.printGBKText( "\n\n");
                mIzkcService.printTextAlgin(supermakerBill.getStoreName()+"\n\n" , 0,3,1);
                mIzkcService.printGBKText(CUT_OFF_RULE);

                //分割线上半部分
                for (int i = 0;i<supermakerBill.getGoosInfos().size();i++) {
                    // Padding strings start empty for each row and are built from the column
                    // counts computed below.
                    String space0 = "";
                    String space1 = "";

                    String orderItemName = supermakerBill.getGoosInfos().get(i).getOrderItemName();
                    String orderItemValue = supermakerBill.getGoosInfos().get(i).getOrderItemValue();


                    int name_length = orderItemName.length();
                    int value_price_length;
                    //确定金额长度
                    if(supermakerBill.getGoosInfos().get(i).isNumber()){
                        // For numeric values each digit counts as half a column and any other
                        // character as one, then the total is rounded half up. For example, "12.5"
                        // gives 1.5 + 1 = 2.5, which rounds to 3.
                        double length = 0;
                        for(int x = 0; x < orderItemValue.length(); x++){
                            if(Character.isDigit(orderItemValue.charAt(x))){
                                length += 0.5;
                            }else{
                                length += 1;
                            }
                        }
                        value_price_length = (int)Math.round(length);
                    }else {
                        // Non-numeric values count one column per character.
                        value_price_length = orderItemValue.length();
                    }
                    // Both counts go negative when the text is wider than its field; the padding
                    // loops then run zero times.
                    int space_length0 = ORDER_NAME - name_length;
                    int space_length1 = ORDER_VALUE - value_price_length;
                    //商品名字大于6个字符
                    if(name_length > ORDER_NAME){
                        // Names longer than ORDER_NAME are split. The first six characters are
                        // printed, then the value with single-space padding, then the rest of the
                        // name, which continues after the value before the newline.
                        String name1 = orderItemName.substring(0,ORDER_NAME);
                        String name2 = orderItemName.substring(ORDER_NAME,name_length);
                        for(int j=0;j<space_length1;j++){
                            space1 +=" ";
                        }
                        mIzkcService.printGBKText(name1+ " " + orderItemValue + space1 + " ");
                        mIzkcService.printGBKText(name2+"\n");
                    }else{
                        // Short names add two spaces per missing unit. For example, name "Tea"
                        // gives 3 units and value "12.5" (width 3) gives 6, so 18 spaces sit
                        // between them.
                        for(int j=0;j<space_length0;j++){
                            space0+="  ";
                        }
                        for(int j=0;j<space_length1;j++){
                            space1+="  ";
                        }
                        // Logs the same composed row under tag ebn before it is sent to the
                        // printer.
                        Log.e("ebn", orderItemName+space0+space1+orderItemValue+"\n");
                        mIzkcService.printGBKText(orderItemName+space0+space1+orderItemValue+"\n");
                    }
                }

                //分割线下半部分
                mIzkcService.printGBKText(CUT_OFF_RULE);

                //给咱点签名
                mIzkcService.printGBKText("签字确认\n");
                mIzkcService.printGBKText(CUT_OFF_RULE);



                //绘制尾图
                mIzkcService.printGBKText("\n\n");
                // The bottom image is optional, and the pause before it runs only when an image is
                // printed.
                if(supermakerBill.getEnd_bitmap() != null) {
                    SystemClock.sleep(50);
                    mIzkcService.printRasterImage(supermakerBill.getEnd_bitmap());
                }
                mIzkcService.printGBKText("\n\n\n\n");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Widths used by the row layout: the cut point for long names and the value width that padding
     * is measured against.
     */
    private static final int ORDER_NAME = 6;
    private static final int ORDER_VALUE = 9;
}
