/*
 * Fragment base that lets the subclass build its view in initView, creates the presenter once
 * through getPresenter after the view exists, then calls initData. The presenter outlives view
 * recreation and is released only in onDestroy.
 */
package com.dramevik.nutcards.framework.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.nutcards.framework.mvp.IPresenter;

/**
 * Fragment 基类，BaseMVPActivity 的 Fragment 版本。
 * 子类在 initView 里加载布局到 mRootView 并绑定视图（ButterKnife.bind(this, mRootView)，如 ListFragment），
 * 视图创建后取得 Presenter 并调用 initData。
 */
public abstract class BaseMVPFragment<P extends IPresenter> extends Fragment {

    protected P mPresenter;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is kept across onDestroyView, so a fragment returning from the back stack
        // reuses it.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        // Called after every view creation, so initData runs again whenever the view is rebuilt.
        initData();
    }

    /**
     * 加载布局并绑定视图
     * @return 根布局
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * layout加载完毕
     */
    protected abstract void initData();

    protected abstract P getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图已销毁，下次创建时重新加载并绑定
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Released here and not in onDestroyView, because the presenter spans several view
            // lifetimes.
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
