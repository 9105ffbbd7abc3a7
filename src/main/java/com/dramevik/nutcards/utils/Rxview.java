/*
 * Attaches a BaseOnClickListener built with the given interval, whose onViewClick forwards to the
 * caller's listener. The one-argument form uses BaseOnClickListener.DEFAULT_INTERVAL.
 */
package com.dramevik.nutcards.utils;

import android.view.View;

import com.dramevik.nutcards.base.BaseOnClickListener;

/**
 * 点击绑定：间隔内的重复点击只响应第一次。
 */
public class Rxview {

    public static void bindAction(View view, View.OnClickListener listener) {
        bindAction(view, listener, BaseOnClickListener.DEFAULT_INTERVAL);
    }

    /**
     * @param interval 间隔（毫秒）
     */
    public static void bindAction(View view, final View.OnClickListener listener, long interval) {
        // setOnClickListener replaces any listener already on the view.
        view.setOnClickListener(new BaseOnClickListener(interval) {
            @Override
            public void onViewClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
