/*
 * RecyclerView adapter that hands item types and item views to an ItemSupplier. getItemViewType
 * asks it for a type per element, and onCreateViewHolder asks it for a new AdapterItem of that
 * type and inflates that item's layout. onBindViewHolder then passes each element and its position
 * to the holder's item.
 */
package com.dramevik.nutcards.framework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.nutcards.framework.adapter.util.ItemSupplier;

import java.util.List;

import kale.adapter.item.AdapterItem;

/**
 * 通用的RecyclerView适配器：每个节点的类型和AdapterItem由ItemSupplier提供
 */
public class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ItemViewHolder<T>> {

    private List<T> mData;
    private ItemSupplier<T> mItemSupplier;

    public CommonAdapter(List<T> data, ItemSupplier<T> itemSupplier) {
        mData = data;
        mItemSupplier = itemSupplier;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItemSupplier.getItemType(mData.get(position));
    }

    @Override
    public ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder owns a fresh AdapterItem, so createItem must return a new instance on every
        // call.
        AdapterItem<T> item = mItemSupplier.createItem(viewType);
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        return new ItemViewHolder<>(root, item);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<T> holder, int position) {
        // handleData runs on every bind, including rebinds of recycled holders.
        holder.mItem.handleData(mData.get(position), position);
    }

    /**
     * 持有AdapterItem的ViewHolder，创建时绑定并初始化一次视图
     */
    public static class ItemViewHolder<T> extends RecyclerView.ViewHolder {

        final AdapterItem<T> mItem;

        ItemViewHolder(View itemView, AdapterItem<T> item) {
            super(itemView);
            mItem = item;
            item.bindViews(itemView);
            item.setViews();
        }
    }
}
