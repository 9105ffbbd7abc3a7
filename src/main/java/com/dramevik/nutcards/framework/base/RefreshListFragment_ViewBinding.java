/*
 * Copies views from a root view into a RefreshListFragment's fields using ButterKnife helpers,
 * then clears them on unbind. The constructor fills both fields, and unbind nulls them and may run
 * only once per binding.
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

public class RefreshListFragment_ViewBinding implements Unbinder {
  private RefreshListFragment target;

  @UiThread
  public RefreshListFragment_ViewBinding(RefreshListFragment target, View source) {
    this.target = target;

    // This lookup is optional, so a layout without R.id.ptrFrameLayout leaves the field null
    // instead of failing. The RecyclerView below is required.
    target.mPtrFrameLayout = Utils.findOptionalViewAsType(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.mRecycleView = null;
  }
}
