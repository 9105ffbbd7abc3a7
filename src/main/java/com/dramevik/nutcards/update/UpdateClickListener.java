/*
 * Receives the update dialog's outcome: onConfirm once the download begins, onCancel otherwise.
 */
package com.dramevik.nutcards.update;

public interface UpdateClickListener {
    //    点击立即更新回调
    void onConfirm();

    //    点击取消更新回调
    void onCancel();
}
