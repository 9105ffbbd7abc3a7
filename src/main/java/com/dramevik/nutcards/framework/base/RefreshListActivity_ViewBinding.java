/*
 * Binds RefreshListActivity's title icon, pull-to-refresh frame and RecyclerView, either from the
 * window's decor view or from a given view, and sets them back to null in unbind. Only the
 * RecyclerView is required; the other two stay null when their ids are absent.
 */
package com.dramevik.nutcards.framework.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshListActivity_ViewBinding implements Unbinder {
  private RefreshListActivity target;

  @UiThread
  public RefreshListActivity_ViewBinding(RefreshListActivity target) {
    // Looks up views in the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefreshListActivity_ViewBinding(RefreshListActivity target, View source) {
    this.target = target;

    target.mTitleLeftImage = Utils.findOptionalViewAsType(source, R.id.title_left_image, "field 'mTitleLeftImage'", ImageView.class);
    target.mPtrFrameLayout = Utils.findOptionalViewAsType(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshListActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLeftImage = null;
    target.mPtrFrameLayout = null;
    target.mRecycleView = null;
  }
}
