/*
 * FrameLayout base for a pull-to-refresh header. Its constructors only pass through to
 * FrameLayout, so mImgLoading stays null until the subclass inflates its layout and binds.
 */
package com.dramevik.nutcards.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.dramevik.nutcards.R;

/**
 * 下拉刷新的头部：子类加载含img_loading的布局后绑定（ButterKnife.bind(this)）
 */
public abstract class LoadingRefreshHeader extends FrameLayout {

    @BindView(R.id.img_loading)
    protected ImageView mImgLoading;

    public LoadingRefreshHeader(Context context) {
        super(context);
    }

    public LoadingRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
