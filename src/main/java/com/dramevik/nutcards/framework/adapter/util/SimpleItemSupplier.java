/*
 * Supplier for single-type lists: every item reports type -1, so only createItem is left to
 * implement.
 */
package com.dramevik.nutcards.framework.adapter.util;

public abstract class SimpleItemSupplier<T> implements ItemSupplier<T> {

    @Override
    public int getItemType(T t) {
        return -1;
    }
}
