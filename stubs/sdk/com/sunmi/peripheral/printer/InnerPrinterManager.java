// Stand-in for the SUNMI printer SDK (com.sunmi.peripheral.printer), which no registry serves:
// connects the app to the terminal's built-in printer. The stand-in printer lives in this process,
// so a bind connects at once.
package com.sunmi.peripheral.printer;

import android.content.Context;

public class InnerPrinterManager {

    private static final InnerPrinterManager sInstance = new InnerPrinterManager();
    private final SunmiPrinterService mPrinter = new SunmiPrinterService();

    private InnerPrinterManager() {
    }

    public static InnerPrinterManager getInstance() {
        return sInstance;
    }

    /** Connects: the callback's onConnected gets the printer before this returns true. */
    public boolean bindService(Context context, InnerPrinterCallback callback) {
        if (context == null || callback == null) {
            return false;
        }
        callback.onConnected(mPrinter);
        return true;
    }

    /** 断开连接；与 Android 的 unbind 相同，不回调 onDisconnected */
    public void unBindService(Context context, InnerPrinterCallback callback) {
    }
}
