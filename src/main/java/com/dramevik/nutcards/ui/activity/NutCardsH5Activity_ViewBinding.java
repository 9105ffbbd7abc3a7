/*
 * Looks up the web_view WebView and the progressBar ProgressBar in the activity's view tree and
 * assigns them to NutCardsH5Activity's fields, then clears both fields on unbind.
 */
package com.dramevik.nutcards.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class NutCardsH5Activity_ViewBinding implements Unbinder {
  private NutCardsH5Activity target;

  @UiThread
  public NutCardsH5Activity_ViewBinding(NutCardsH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NutCardsH5Activity_ViewBinding(NutCardsH5Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without these views fails at bind time rather than later.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NutCardsH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is set to null before the fields are cleared, so a repeated unbind throws
    // instead of clearing twice.
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
