/*
 * Builds RecyclerView layout managers of three kinds: linear, grid and staggered grid. Each kind
 * has a short overload that defaults to a vertical, non-reversed layout, and a full overload that
 * takes the orientation and, for linear and grid, the reverse order. Only the linear variant
 * changes a setting after construction; the grid and staggered variants return the library objects
 * as built.
 */
package com.dramevik.nutcards.framework.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class LayoutManagerUtil {

    /**
     * Same as the full overload with isVertical true and reverseLayout false.
     */
    public static LinearLayoutManager getLinearLayoutManager(Context context) {
        return getLinearLayoutManager(context, true, false);
    }

    public static LinearLayoutManager getLinearLayoutManager(Context context, boolean isVertical, boolean reverseLayout) {
        LinearLayoutManager layoutManager;
        if (isVertical) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, reverseLayout);
        } else {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, reverseLayout);
        }
        // Makes the manager recycle its child views when the owning RecyclerView is detached,
        // rather than keeping them attached.
        layoutManager.setRecycleChildrenOnDetach(true);
        return layoutManager;
    }
    
    public static GridLayoutManager getGridLayoutManager(Context context, int spanCount){
        return getGridLayoutManager(context, spanCount, true, false);
    }
    
    public static GridLayoutManager getGridLayoutManager(Context context, int spanCount, boolean isVertical, boolean reverseLayout){
        GridLayoutManager layoutManager;
        if (isVertical) {
            layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, reverseLayout);
        } else {
            layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, reverseLayout);
        }
        return layoutManager;
    }

    /**
     * Takes no Context because the StaggeredGridLayoutManager constructor needs none; spanCount is
     * passed through unchecked to the library.
     */
    public static StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount){
        return getStaggeredGridLayoutManager(spanCount, true);
    }

    public static StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount, boolean isVertical){
        StaggeredGridLayoutManager layoutManager;
        if (isVertical) {
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        }
        return layoutManager;
    }
}
