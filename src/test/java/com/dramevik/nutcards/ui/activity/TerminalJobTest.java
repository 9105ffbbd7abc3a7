/*
 * Base class for terminal tests. It overrides device() with the terminal device string and adds
 * polling helpers bounded by WAIT. readQr decodes the QR bitmap inside an ImageView using ZXing.
 * dialogWith scans every shown dialog for a text, and waitDialog polls until such a dialog exists
 * and then returns it.
 */
package com.dramevik.nutcards.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.nutcards.JobTest;
import com.dramevik.stub.host.AppHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.shadows.ShadowDialog;

/** Jobs on the ALPS 2409 terminal: its screens, their QR codes and dialogs. */
public abstract class TerminalJobTest extends JobTest {

    static final String DEVICE_ID = "5e1f0a2b3c4d6e7f";
    /**
     * Timeout in milliseconds for the polling helpers below, 20 s against the 15 s used in the
     * phone tests.
     */
    static final long WAIT = 20000;

    @Override
    protected String device() {
        return "alps2409";
    }

    /** A phone camera reads the QR shown in the view. */
    static String readQr(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable. If no QR code is found, ZXing's decode throws,
        // and the declared Exception lets that fail the test.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = b.getWidth();
        int h = b.getHeight();
        int[] pixels = new int[w * h];
        // Pixels are copied row by row with a stride of w into a packed ARGB array, the layout
        // RGBLuminanceSource takes.
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    void waitVisible(final View view) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return view.getVisibility() == View.VISIBLE;
            }
        }, WAIT);
    }

    void waitText(final TextView view, final String text) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return text.equals(view.getText().toString());
            }
        }, WAIT);
    }

    /** The showing dialog whose texts contain text, or null. */
    static Dialog dialogWith(String text) {
        // Unlike awaitDialog, every shown dialog is scanned, so a match behind a newer dialog
        // still counts. A dialog that is no longer showing leaves sb empty and can only match an
        // empty text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            StringBuilder sb = new StringBuilder();
            if (d.isShowing()) {
                AppHost.collectTexts(d.getWindow().getDecorView(), sb);
            }
            if (sb.toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    Dialog waitDialog(final String text) {
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return dialogWith(text) != null;
            }
        }, WAIT);
        // The dialog is looked up a second time once the condition has held.
        return dialogWith(text);
    }

}
