/*
 * Binds RefreshListDialogFragment's pull-to-refresh frame, which may be absent and then stays
 * null, and its RecyclerView, which must be present in the given view; unbind clears both.
 */
package com.dramevik.nutcards.framework.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshListDialogFragment_ViewBinding implements Unbinder {
  private RefreshListDialogFragment target;

  @UiThread
  public RefreshListDialogFragment_ViewBinding(RefreshListDialogFragment target, View source) {
    this.target = target;

    target.mPtrFrameLayout = Utils.findOptionalViewAsType(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshListDialogFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.mRecycleView = null;
  }
}
