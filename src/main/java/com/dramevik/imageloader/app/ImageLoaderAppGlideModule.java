/*
 * Registers the app's Glide module so Glide's annotation processor generates the API, and turns
 * off reading older Glide modules from the manifest.
 */
package com.dramevik.imageloader.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的应用模块：注解处理器据此在本包生成 GlideApp、GlideRequest 等类（ImageLoader 使用）。
 */
@GlideModule
public final class ImageLoaderAppGlideModule extends AppGlideModule {

    /**
     * 不再读取清单中的旧式 GlideModule。
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
