/*
 * Binds ListFragment's RecyclerView, which must exist in the given root view, and three title
 * views, which may be absent and then stay null; unbind sets all four back to null.
 */
package com.dramevik.nutcards.framework.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  @UiThread
  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no recycleView, so any getLayoutResId override must keep that view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeftButton = Utils.findOptionalViewAsType(source, R.id.title_left_image, "field 'mLeftButton'", ImageView.class);
    target.mRightText = Utils.findOptionalViewAsType(source, R.id.title_right_text, "field 'mRightText'", TextView.class);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.title_txt, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // Unbinding twice throws; ListFragment nulls its reference after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLeftButton = null;
    target.mRightText = null;
    target.mTitle = null;
  }
}
