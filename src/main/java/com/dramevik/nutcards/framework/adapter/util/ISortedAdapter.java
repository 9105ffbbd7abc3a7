package com.dramevik.nutcards.framework.adapter.util;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;

import kale.adapter.item.AdapterItem;

public interface ISortedAdapter<T> {
    SortedList<T> getData();

    void setData(@NonNull SortedList<T> data);

    /**
     * 自定义Adapter的节点类型
     *
     * @param object : 自定义的节点数据结构。不为空
     * 如果在{@link #getConvertedData}转换后的数据结构作为自定义Adapter节点的数据结构时，
     * 可以直接把参数返回至父类
     */
    Object getItemType(T object);

    /**
     * 把数据转换为自定义Adapter的数据结构
     *
     * @param data   : 适配器的数据节点
     * @param object : 自定义的节点数据结构
     * @return : 最终作为适配器的数据节点。不为空
     */
    @Keep
    @NonNull
    Object getConvertedData(T data, Object object);

    /**
     * @return : 根据节点数据结构类型返回相应的Item(如果不共用一套数据结构，则必须重写此方法)
     */
    @NonNull
    @Keep
    AdapterItem<T> createItem(Object type);

    /**
     * 自定义{@link ItemSupplier}的当前Position
     */
    int getCurrentPosition();

    void notifyDataSetChanged();
}
