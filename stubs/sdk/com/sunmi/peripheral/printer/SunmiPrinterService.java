// Stand-in for the SUNMI printer SDK's printer service (com.sunmi.peripheral.printer), the SUNMI
// terminal's built-in printer, which no registry serves. It keeps what it printed, line by line,
// where the host part and tests read it (getPrintedLines), and reports the state set with
// setPrinterState (1, ready, unless set otherwise).
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class SunmiPrinterService {

    /** 打印机状态：1 正常，3 通讯异常，4 缺纸，505 未检测到打印机，507 固件升级失败，其他为忙碌 */
    private static int sState = 1;
    private static final List<String> sPrintedLines = new ArrayList<>();
    /** 已打印但还没换行的文字 */
    private static final StringBuilder sPrintedPartial = new StringBuilder();
    private static final Object sLock = new Object();

    /** 事务缓冲：提交前的内容（与打印纸上一样的文字流） */
    private final StringBuilder mBuffer = new StringBuilder();
    private boolean mInBuffer;

    SunmiPrinterService() {
    }

    // ---- 供宿主与测试使用 ----

    /** Sets the state the printer reports from now on (1 ready). */
    public static void setPrinterState(int state) {
        synchronized (sLock) {
            sState = state;
        }
    }

    /**
     * The lines printed so far, in order. A line is complete at its "\n"; a bitmap prints as the
     * line "[image WxH]" and a QR code as "[qr text]".
     */
    public static List<String> getPrintedLines() {
        synchronized (sLock) {
            return new ArrayList<>(sPrintedLines);
        }
    }

    /** Forgets what was printed (a new roll). */
    public static void clearPrinted() {
        synchronized (sLock) {
            sPrintedLines.clear();
            sPrintedPartial.setLength(0);
        }
    }

    // ---- 打印机接口 ----

    public int updatePrinterState() throws RemoteException {
        synchronized (sLock) {
            return sState;
        }
    }

    /** Starts a transaction: what is printed from now on waits for exitPrinterBufferWithCallback. */
    public void enterPrinterBuffer(boolean clean) throws RemoteException {
        synchronized (sLock) {
            if (clean) {
                mBuffer.setLength(0);
            }
            mInBuffer = true;
        }
    }

    /**
     * Ends the transaction. With commit the buffered content is printed when the printer is ready
     * and the callback gets onPrintResult(0, …); otherwise it gets the state as the code and
     * nothing is printed. Without commit the buffer is dropped.
     */
    public void exitPrinterBufferWithCallback(boolean commit, InnerResultCallbcak callback) throws RemoteException {
        int code;
        synchronized (sLock) {
            String content = mBuffer.toString();
            mBuffer.setLength(0);
            mInBuffer = false;
            if (!commit) {
                return;
            }
            code = sState == 1 ? 0 : sState;
            if (code == 0) {
                feed(content);
            }
        }
        if (callback != null) {
            callback.onPrintResult(code, code == 0 ? "打印成功" : "打印机状态异常：" + code);
        }
    }

    /** 对齐方式：0 左，1 中，2 右（记录中只保留内容） */
    public void setAlignment(int alignment, InnerResultCallbcak callback) throws RemoteException {
        write("", callback);
    }

    public void printText(String text, InnerResultCallbcak callback) throws RemoteException {
        write(text, callback);
    }

    public void printTextWithFont(String text, String typeface, float fontSize, InnerResultCallbcak callback) throws RemoteException {
        write(text, callback);
    }

    public void printBitmap(Bitmap bitmap, InnerResultCallbcak callback) throws RemoteException {
        if (bitmap == null) {
            if (callback != null) {
                callback.onRaiseException(-1, "bitmap is null");
            }
            return;
        }
        writeBlock("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]", callback);
    }

    /**
     * @param moduleSize 二维码模块大小（1-16）
     * @param errorLevel 纠错级别（0-3）
     */
    public void printQRCode(String data, int moduleSize, int errorLevel, InnerResultCallbcak callback) throws RemoteException {
        if (data == null || data.isEmpty()) {
            if (callback != null) {
                callback.onRaiseException(-1, "qr code data is empty");
            }
            return;
        }
        writeBlock("[qr " + data + "]", callback);
    }

    /** A bitmap or QR code takes lines of its own. */
    private void writeBlock(String marker, InnerResultCallbcak callback) throws RemoteException {
        boolean atLineStart;
        synchronized (sLock) {
            if (mInBuffer && mBuffer.length() > 0) {
                atLineStart = mBuffer.charAt(mBuffer.length() - 1) == '\n';
            } else {
                atLineStart = sPrintedPartial.length() == 0;
            }
        }
        write((atLineStart ? "" : "\n") + marker + "\n", callback);
    }

    /** Into the transaction buffer, or straight onto paper when none is open and the printer is ready. */
    private void write(String text, InnerResultCallbcak callback) throws RemoteException {
        int state;
        boolean ok;
        synchronized (sLock) {
            state = sState;
            ok = mInBuffer || state == 1;
            if (mInBuffer) {
                mBuffer.append(text);
            } else if (state == 1) {
                feed(text);
            }
        }
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onRunResult(true);
        } else {
            callback.onRaiseException(state, "打印机状态异常：" + state);
        }
    }

    /** Puts the text on paper, line by line. Called holding sLock. */
    private static void feed(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sPrintedLines.add(sPrintedPartial.toString());
                sPrintedPartial.setLength(0);
            } else {
                sPrintedPartial.append(c);
            }
        }
    }
}
