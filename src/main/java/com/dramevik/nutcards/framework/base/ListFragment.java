/*
 * Base fragment for a screen built around one RecyclerView. Subclasses supply the layout manager
 * and an ItemSupplier, and initData wraps a CommonAdapter over the shared mList in an
 * RcvAdapterWrapper. Loaded pages go through onDataSuccess, which appends to mList and notifies
 * the wrapper at positions shifted past its headers. Optional title views are wired to the
 * pressFinish and pressRightText hooks.
 */
package com.dramevik.nutcards.framework.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.adapter.CommonAdapter;
import com.dramevik.nutcards.framework.adapter.util.ItemSupplier;
import com.dramevik.nutcards.framework.mvp.IPresenter;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.RcvAdapterWrapper;

/**
 * 显示列表的Fragment
 */

public abstract class ListFragment<M, P extends IPresenter> extends BaseMVPFragment<P> {

    @BindView(R.id.recycleView)
    protected RecyclerView mRecyclerView;

    @Nullable
    @BindView(R.id.title_left_image)
    public ImageView mLeftButton;
    
    @Nullable
    @BindView(R.id.title_right_text)
    public TextView mRightText;
    
    @Nullable
    @BindView(R.id.title_txt)
    public TextView mTitle;
    
    /**
     * Kept so that onDestroyView can release the view bindings.
     */
    private Unbinder mViewBinding;

    // adapter
    protected RcvAdapterWrapper mAdapter;

    // data
    protected List<M> mList = new ArrayList<>();

    /**
     * Subclasses may swap the layout, but it must contain a view with id recycleView, because that
     * binding is required.
     */
    @LayoutRes
    protected int getLayoutResId(){
        return R.layout.list_default;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The root view is inflated and bound only once, then reused when the fragment's view is
        // created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
            mViewBinding = ButterKnife.bind(this, mRootView);
        }
        return mRootView;
    }

    @Override
    protected void initData() {
        // 初始化RecyclerView
        mRecyclerView.setLayoutManager(getLayoutManager());
        ItemSupplier<M> itemSupplier = getAdapterItemSupplier();
        // Without a supplier, no adapter is built and the title buttons are not wired; mAdapter
        // stays null, so onDataSuccess ignores all data.
        if (itemSupplier == null) return;
        CommonAdapter<M> myAdapter = new CommonAdapter<>(mList, itemSupplier);
        // The wrapper takes the layout manager that was set on the RecyclerView above, so
        // setLayoutManager must come first.
        mAdapter = new RcvAdapterWrapper(myAdapter, mRecyclerView.getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);

        if (mLeftButton != null) {
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressFinish();
                }
            });
        }
        if (mRightText != null) {
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressRightText();
                }
            });
        }

    }

    protected void pressRightText() {

    }

    protected void pressFinish() {

    }


    @Override
    protected P getPresenter() {
        return null;
    }

    protected abstract ItemSupplier<M> getAdapterItemSupplier();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 处理数据加载根据网络请求成功时的数据，原数据不做处理
     *
     * @param newData 新数据
     */
    protected void onDataSuccess(@Nullable List<M> newData) {
        onDataSuccess(newData, false);
    }

    /**
     * 处理数据加载根据网络请求成功时的数据
     *
     * @param newData 新数据
     * @param clear   是否清除原数据
     */
    protected void onDataSuccess(@Nullable List<M> newData, boolean clear) {
        // Data that arrives before initData builds the adapter is dropped, not queued.
        if (mAdapter == null) return;
        
        // An empty list gets a full refresh first, even when newData is empty.
        if (mList.size() == 0) mAdapter.notifyDataSetChanged();
        if (newData != null && newData.size() > 0) {
            // Clearing happens only when there is new data, so a clear request with a null or
            // empty page keeps the old items.
            if (clear) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            int positionStart = mList.size();
            mList.addAll(newData);
            // Positions are shifted by the wrapper's header count. For example, with 10 items, 2
            // headers and 5 new items, this reports 5 insertions starting at position 12.
            mAdapter.notifyItemRangeInserted(positionStart + mAdapter.getHeaderCount(), newData.size());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewBinding != null && mViewBinding != Unbinder.EMPTY) {
            mViewBinding.unbind();
            mViewBinding = null;
        }
    }
}
