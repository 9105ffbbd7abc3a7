/*
 * Base for handler-driven timers: subclasses repost this runnable on the handler and implement
 * start, stop and destroy.
 */
package com.dramevik.nutcards.ui.view;

import android.os.Handler;

public abstract class  BaseTimer implements Runnable{
    public Handler handler = new Handler();
    public abstract void start();
    public abstract void stop();
    public abstract void destroy();

    @Override
    public void run() {
    }
}
