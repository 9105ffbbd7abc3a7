/*
 * No-op callback base, so subclasses override only the hooks they need. ImageLoader calls onStart
 * and onStop from its Builder load, and onResourceReady and onLoadFailed from the listener
 * overload.
 */
package com.dramevik.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 图片加载接口，根据需求可以重写封装多个builder
 */
public class LoadImgListener {

    public void getRequest() {

    }

    public void onStart() {

    }

    public void onLoadStarted(Drawable placeholder) {

    }

    protected void onResourceReady(Drawable drawable) {
    }

    public void onLoadSuccess(Bitmap bitmap) {

    }

    public void onLoadFailed(Drawable errorDrawable) {

    }

    public void onStop() {

    }
}
