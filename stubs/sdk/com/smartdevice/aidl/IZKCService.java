// Stand-in for the ZKC printer service AIDL (com.smartdevice.aidl), which no registry serves: the
// interface of the ALPS terminal's printer and customer display service, another app on the
// device. Only the calls the app makes. The stand-in service (ZKCPrinterStub) runs in the same
// process, so asInterface hands back the local object.
package com.smartdevice.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IZKCService extends IInterface {

    int getDeviceModel() throws RemoteException;

    void setModuleFlag(int flag) throws RemoteException;

    /** 打印机是否可用（有纸、空闲） */
    boolean checkPrinterAvailable() throws RemoteException;

    /** 打印文本（GBK 编码） */
    void printGBKText(String text) throws RemoteException;

    /** 按字体、字号、对齐方式（0 左，1 中，2 右）打印文本 */
    void printTextAlgin(String text, int typeface, int fontSize, int align) throws RemoteException;

    void printRasterImage(Bitmap bitmap) throws RemoteException;

    Bitmap createQRCode(String text, int width, int height) throws RemoteException;

    /** 客显屏背光：1 开，0 关 */
    void openBackLight(int level) throws RemoteException;

    /** 在客显屏上显示二维码 */
    void showQrCode(String text, int x, int y, int scale) throws RemoteException;

    /** 清空客显屏 */
    void showCleanAllScreen() throws RemoteException;

    abstract class Stub extends Binder implements IZKCService {

        private static final String DESCRIPTOR = "com.smartdevice.aidl.IZKCService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder, or null. The stand-in service lives in this process, so
         * its binder holds it locally; there is no remote proxy.
         */
        public static IZKCService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IZKCService) {
                return (IZKCService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
