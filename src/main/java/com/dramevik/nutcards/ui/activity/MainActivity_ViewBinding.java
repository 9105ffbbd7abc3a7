/*
 * Binds MainActivity's views and one dimension. The constructor finds each view by id under a root
 * view, stores it on the activity and resolves a dimension resource to pixels. unbind drops the
 * activity reference, nulls the view fields, and throws if the bindings were already cleared.
 */
package com.dramevik.nutcards.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.ui.view.MySwitch;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as root, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mImageViewHy = Utils.findRequiredViewAsType(source, R.id.iv_hy, "field 'mImageViewHy'", ImageView.class);
    target.mImageViewStoreImg = Utils.findRequiredViewAsType(source, R.id.iv_store_img, "field 'mImageViewStoreImg'", ImageView.class);
    target.mTextViewStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTextViewStoreName'", TextView.class);
    // The switch is looked up as the custom MySwitch class; a view of another class under that id
    // would fail this lookup.
    target.mMySwitchIsVoice = Utils.findRequiredViewAsType(source, R.id.sw_isvoice, "field 'mMySwitchIsVoice'", MySwitch.class);
    target.mTextViewVoiceText = Utils.findRequiredViewAsType(source, R.id.tv_voice_text, "field 'mTextViewVoiceText'", TextView.class);
    target.mTextVoiceHelp = Utils.findRequiredViewAsType(source, R.id.tv_voice_help, "field 'mTextVoiceHelp'", TextView.class);
    Context context = source.getContext();
    // getDimensionPixelSize converts the dimension to whole pixels for this device's density;
    // being an int, the value is not reset in unbind.
    target.mDimen120dp = context.getResources().getDimensionPixelSize(R.dimen.base120dp);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlMain = null;
    target.mImageViewHy = null;
    target.mImageViewStoreImg = null;
    target.mTextViewStoreName = null;
    target.mMySwitchIsVoice = null;
    target.mTextViewVoiceText = null;
    target.mTextVoiceHelp = null;
  }
}
