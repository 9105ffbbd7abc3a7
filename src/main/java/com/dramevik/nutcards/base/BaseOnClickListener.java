/*
 * Click listener that drops repeat clicks falling within an interval of the last accepted click,
 * then calls onViewClick.
 */
package com.dramevik.nutcards.base;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：间隔内的再次点击被丢弃，子类实现 onViewClick。
 */
public abstract class BaseOnClickListener implements View.OnClickListener {

    /** 默认间隔（毫秒） */
    public static final long DEFAULT_INTERVAL = 1000;

    private final long mInterval;
    private long mLastClickTime = -1;

    public BaseOnClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public BaseOnClickListener(long interval) {
        mInterval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // With 1000 ms and clicks at 5000, 5600 and 6000 ms, the second is dropped and the third
        // passes; the starting value -1 always lets the first click through.
        if (mLastClickTime >= 0 && now - mLastClickTime < mInterval) {
            return;
        }
        mLastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
