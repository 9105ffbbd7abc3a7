/*
 * Fills the five view fields that UserInfoActivity uses (back image, avatar, name, store and
 * logout button) from a view tree and nulls them on unbind. No click listeners are attached here.
 * The activity sets those itself in initData, so binding must happen before initData dereferences
 * the fields.
 */
package com.dramevik.nutcards.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type, so a layout change to any of these ids fails here
    // with the field name in the message.
    target.mTitleLeftImage = Utils.findRequiredViewAsType(source, R.id.title_left_image, "field 'mTitleLeftImage'", ImageView.class);
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserStore = Utils.findRequiredViewAsType(source, R.id.tv_user_store, "field 'mTvUserStore'", TextView.class);
    target.mBtLogout = Utils.findRequiredViewAsType(source, R.id.bt_logout, "field 'mBtLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLeftImage = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvUserStore = null;
    target.mBtLogout = null;
  }
}
