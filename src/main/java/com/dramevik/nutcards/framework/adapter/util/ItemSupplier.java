/*
 * Contract that maps each list item to a view type and builds the matching adapter item.
 */
package com.dramevik.nutcards.framework.adapter.util;

import kale.adapter.item.AdapterItem;

public interface ItemSupplier<T> {

    int getItemType(T item);

    AdapterItem<T> createItem(int viewType);
}
