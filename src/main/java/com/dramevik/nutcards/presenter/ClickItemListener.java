/*
 * Callback for a click on an item, passing the clicked view and its position.
 */
package com.dramevik.nutcards.presenter;

import android.view.View;

public interface ClickItemListener {

    void clickItemListener(View view, int position);
}
