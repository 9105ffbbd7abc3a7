/*
 * Wires the login screen's views into fields of a LoginActivity and later clears them. The
 * constructor looks up each required view by id under a root view, casts it to the field's
 * declared type and stores it on the activity. unbind drops the activity reference first and then
 * nulls every one of those fields, so the activity no longer holds the views. unbind may run only
 * once per binding object, because a second call finds the reference already gone and throws.
 */
package com.dramevik.nutcards.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.nutcards.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; the constructor sets it and unbind resets it to null, and that null
   * is what marks the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the source view or the view is not of the given
    // class; the quoted text names the field in that error message.
    target.mRlWidget = Utils.findRequiredViewAsType(source, R.id.rl_widget, "field 'mRlWidget'", LinearLayout.class);
    target.mImageViewWb = Utils.findRequiredViewAsType(source, R.id.iv_wb, "field 'mImageViewWb'", ImageView.class);
    target.mImageViewWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'mImageViewWx'", ImageView.class);
    target.mImageViewQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'mImageViewQQ'", ImageView.class);
    target.mLoginPhoneEd = Utils.findRequiredViewAsType(source, R.id.login_phone_ed, "field 'mLoginPhoneEd'", EditText.class);
    target.mLoginCodeEd = Utils.findRequiredViewAsType(source, R.id.login_code_ed, "field 'mLoginCodeEd'", EditText.class);
    target.mLoginGetCodeTv = Utils.findRequiredViewAsType(source, R.id.login_get_code_tv, "field 'mLoginGetCodeTv'", TextView.class);
    target.mTvLoginGo = Utils.findRequiredViewAsType(source, R.id.tv_login_go, "field 'mTvLoginGo'", TextView.class);
    target.mLoginPhoneClear = Utils.findRequiredViewAsType(source, R.id.login_phone_clear, "field 'mLoginPhoneClear'", ImageView.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    target.mRlLoginGo = Utils.findRequiredViewAsType(source, R.id.rl_login_go, "field 'mRlLoginGo'", RelativeLayout.class);
    target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mImgLoading'", ImageView.class);
    target.mSmsLayout = Utils.findRequiredViewAsType(source, R.id.ll_sms, "field 'mSmsLayout'", LinearLayout.class);
    target.mLlphone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlphone'", LinearLayout.class);
    target.mTvLoginGoMobile = Utils.findRequiredViewAsType(source, R.id.tv_login_gomobile, "field 'mTvLoginGoMobile'", TextView.class);
    target.mImageViewWechatWx = Utils.findRequiredViewAsType(source, R.id.iv_wx_wx, "field 'mImageViewWechatWx'", ImageView.class);
    target.mTvWcharProtocol = Utils.findRequiredViewAsType(source, R.id.tv_wechat_protocol, "field 'mTvWcharProtocol'", TextView.class);
    target.llLoginMobile = Utils.findRequiredViewAsType(source, R.id.ll_login_mobile, "field 'llLoginMobile'", LinearLayout.class);
    target.llLoginWechat = Utils.findRequiredViewAsType(source, R.id.ll_login_wechat, "field 'llLoginWechat'", LinearLayout.class);
    target.llThridIcon = Utils.findRequiredViewAsType(source, R.id.ll_thrid_icon, "field 'llThridIcon'", LinearLayout.class);
    target.llLineThridlogin = Utils.findRequiredViewAsType(source, R.id.ll_line_thridlogin, "field 'llLineThridlogin'", LinearLayout.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind lands here, because the first call set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, working from the local copy, so this
    // binding counts as cleared from this point on.
    this.target = null;

    // Each view field set in the constructor is nulled here; a field added there needs a matching
    // line here.
    target.mRlWidget = null;
    target.mImageViewWb = null;
    target.mImageViewWx = null;
    target.mImageViewQQ = null;
    target.mLoginPhoneEd = null;
    target.mLoginCodeEd = null;
    target.mLoginGetCodeTv = null;
    target.mTvLoginGo = null;
    target.mLoginPhoneClear = null;
    target.mTvProtocol = null;
    target.mRlLoginGo = null;
    target.mImgLoading = null;
    target.mSmsLayout = null;
    target.mLlphone = null;
    target.mTvLoginGoMobile = null;
    target.mImageViewWechatWx = null;
    target.mTvWcharProtocol = null;
    target.llLoginMobile = null;
    target.llLoginWechat = null;
    target.llThridIcon = null;
    target.llLineThridlogin = null;
    target.cbPrivacy = null;
  }
}
