/*
 * Shows a short Snackbar with the given text, anchored to the given view.
 */
package com.dramevik.nutcards.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarUtils {

    public static void show(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }
}
