// Stand-in for the ZKC printer service (com.smartdevice.aidl), the ALPS terminal's printer and
// customer display, which no registry serves. It keeps what it printed, line by line, and what the
// customer display shows, where the host part and tests read them. On Android the app binds
// "com.zkc.aidl.all" in package com.smartdevice.aidl; under Robolectric the host hands an instance
// of this class to that bind.
package com.smartdevice.aidl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.RemoteException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZKCPrinterStub extends IZKCService.Stub {

    /** getDeviceModel 的应答 */
    private static final int DEVICE_MODEL = 0;

    private final List<String> mPrintedLines = new ArrayList<>();
    private final StringBuilder mLine = new StringBuilder();
    private boolean mAvailable = true;
    private int mBackLight;
    private String mDisplayedQrCode;

    // ---- 供宿主与测试使用 ----

    /** Whether checkPrinterAvailable answers true (the default) or false (busy, no paper). */
    public synchronized void setPrinterAvailable(boolean available) {
        mAvailable = available;
    }

    /**
     * The lines printed so far, in order. A line is complete at its "\n"; an image prints as the
     * line "[image WxH]".
     */
    public synchronized List<String> getPrintedLines() {
        return new ArrayList<>(mPrintedLines);
    }

    /** The QR code text on the customer display now, or null when it is clear. */
    public synchronized String getDisplayedQrCode() {
        return mDisplayedQrCode;
    }

    public synchronized int getBackLight() {
        return mBackLight;
    }

    // ---- IZKCService ----

    @Override
    public int getDeviceModel() throws RemoteException {
        return DEVICE_MODEL;
    }

    @Override
    public void setModuleFlag(int flag) throws RemoteException {
        // 替身的打印与客显模块都在，无需切换
    }

    @Override
    public synchronized boolean checkPrinterAvailable() throws RemoteException {
        return mAvailable;
    }

    @Override
    public synchronized void printGBKText(String text) throws RemoteException {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                mPrintedLines.add(mLine.toString());
                mLine.setLength(0);
            } else {
                mLine.append(c);
            }
        }
    }

    @Override
    public void printTextAlgin(String text, int typeface, int fontSize, int align) throws RemoteException {
        // 记录只保留文字，字体与对齐不影响内容
        printGBKText(text);
    }

    @Override
    public synchronized void printRasterImage(Bitmap bitmap) throws RemoteException {
        if (bitmap == null) {
            return;
        }
        // 图片从新的一行开始
        if (mLine.length() > 0) {
            mPrintedLines.add(mLine.toString());
            mLine.setLength(0);
        }
        mPrintedLines.add("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }

    @Override
    public Bitmap createQRCode(String text, int width, int height) throws RemoteException {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            throw new RemoteException("createQRCode failed: " + e.getMessage());
        }
    }

    @Override
    public synchronized void openBackLight(int level) throws RemoteException {
        mBackLight = level;
    }

    @Override
    public synchronized void showQrCode(String text, int x, int y, int scale) throws RemoteException {
        mDisplayedQrCode = text;
    }

    @Override
    public synchronized void showCleanAllScreen() throws RemoteException {
        mDisplayedQrCode = null;
    }
}
