/*
 * Fragment base declaring ButterKnife fields for a pull-to-refresh list, filled when the subclass
 * binds mRootView in initView.
 */
package com.dramevik.nutcards.framework.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.mvp.IPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新列表的Fragment基类：子类提供含recycleView（可选ptrFrameLayout）的布局
 */
public abstract class RefreshListFragment<P extends IPresenter> extends BaseMVPFragment<P> {

    @Nullable
    @BindView(R.id.ptrFrameLayout)
    protected PtrFrameLayout mPtrFrameLayout;

    /**
     * Required view: binding throws when the layout lacks recycleView.
     */
    @BindView(R.id.recycleView)
    protected RecyclerView mRecycleView;
}
