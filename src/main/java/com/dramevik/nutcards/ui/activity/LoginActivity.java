/*
 * Runs the login screen, which offers two ways in: phone number plus SMS code, or third-party
 * authorization through the UMeng share SDK (Weibo, QQ, WeChat). Clicks from every bound view go
 * to the one onClick switch. It validates input, then calls getSmsCodeResult or loginRequest, or
 * asks UMShareAPI for platform info, whose answer comes back through umAuthListener and
 * onActivityResult. loginRequest is the single exit: on success it stores the user JSON, the
 * numeric login type and, for phone logins, the number in SPUtil, then opens NutCardsH5Activity
 * and finishes. initData reads the stored login type back to decorate the icons or prefill the
 * phone field. The TimeCount countdown drives the resend-code button state.
 */
package com.dramevik.nutcards.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.base.BaseOnClickListener;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.utils.AppUtil;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.utils.Rxview;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.SnackBarUtils;
import com.dramevik.nutcards.utils.StringUtils;
import com.dramevik.nutcards.utils.ToastUtils;
import com.dramevik.nutcards.utils.Tools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

import static com.umeng.socialize.bean.SHARE_MEDIA.QQ;
import static com.umeng.socialize.bean.SHARE_MEDIA.SINA;
import static com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;

/**
 * 登录页面
 */
public class LoginActivity extends BaseMVPActivity implements View.OnClickListener {

    /**
     * Used as every number inside the "crop." part of a Weibo avatar URL in umAuthListener;
     * changing it changes the requested avatar crop.
     */
    public static final int IMG_SIZE = 0;
    @BindView(R.id.iv_wb)
    ImageView mImageViewWb;
    @BindView(R.id.iv_wx)
    ImageView mImageViewWx;
    @BindView(R.id.iv_qq)
    ImageView mImageViewQQ;
    @BindView(R.id.iv_wx_wx)
    ImageView mImageViewWechatWx;
    @BindView(R.id.tv_wechat_protocol)
    TextView mTvWcharProtocol;
    @BindView(R.id.rl_widget)
    LinearLayout mRlWidget;
    @BindView(R.id.tv_login_gomobile)
    TextView mTvLoginGoMobile;
    @BindView(R.id.ll_login_wechat)
    LinearLayout llLoginWechat;
    @BindView(R.id.ll_login_mobile)
    LinearLayout llLoginMobile;
    @BindView(R.id.ll_line_thridlogin)
    LinearLayout llLineThridlogin;
    @BindView(R.id.ll_thrid_icon)
    LinearLayout llThridIcon;
    @BindView(R.id.login_phone_clear)
    ImageView mLoginPhoneClear;
    @BindView(R.id.login_phone_ed)
    EditText mLoginPhoneEd;
    @BindView(R.id.login_code_ed)
    EditText mLoginCodeEd;
    @BindView(R.id.login_get_code_tv)
    TextView mLoginGetCodeTv;
    @BindView(R.id.tv_login_go)
    TextView mTvLoginGo;
    @BindView(R.id.rl_login_go)
    RelativeLayout mRlLoginGo;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;
    @BindView(R.id.ll_phone)
    LinearLayout mLlphone;
    @BindView(R.id.ll_sms)
    LinearLayout mSmsLayout;
    @BindView(R.id.cb_privacy)
    CheckBox cbPrivacy;
    @BindView(R.id.img_loading)
    ImageView mImgLoading;

    /**
     * SMS resend countdown, created once in initData; getSmsCodeResult starts it only after the
     * server accepts the request, and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * Kept so the same config object that was handed to UMShareAPI in initData stays referenced by
     * the activity.
     */
    private UMShareConfig config;

    /**
     * Single dispatcher for all views registered through Rxview.bindAction in initData; each
     * branch checks network (and, for QQ/WeChat, app installation) before doing any work, and
     * reports failures through a snackbar or toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wb:
                if (NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
                    // Weibo skips the installation check that QQ and WeChat have, so it goes
                    // straight to getPlatformInfo when online.
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SINA, umAuthListener);
                } else {
                    SnackBarUtils.show(mRlWidget, getString(R.string.no_network));
                }
                break;
            case R.id.iv_qq:
                if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, QQ)) {
                    if (NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, QQ, umAuthListener);
                    } else {
                        SnackBarUtils.show(mRlWidget, getString(R.string.no_network));
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, getString(R.string.no_qq));
                }
                break;
            case R.id.iv_wx:
                if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, WEIXIN)) {
                    if (NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, WEIXIN, umAuthListener);
                    } else {
                        SnackBarUtils.show(mRlWidget, getString(R.string.no_network));
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, getString(R.string.no_weixin));
                }
                break;
            // This second WeChat button runs the same authorization as iv_wx; both report back as
            // WEIXIN to umAuthListener.
            case R.id.iv_wx_wx:
                if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, WEIXIN)) {
                    if (NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, WEIXIN, umAuthListener);
                    } else {
                        SnackBarUtils.show(mRlWidget, getString(R.string.no_network));
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, getString(R.string.no_weixin));
                }
                break;
            // Switches from the WeChat panel to the phone panel.
            case R.id.tv_login_gomobile:
                llLoginWechat.setVisibility(View.GONE);
                llLoginMobile.setVisibility(View.VISIBLE);
                break;
            case R.id.login_phone_clear:
                mLoginPhoneEd.getText().clear();
                break;
            // Phone must be non-empty and pass AppUtil.isMobile before a code is requested; the
            // keyboard is hidden first so the snackbar and button state stay visible.
            case R.id.login_get_code_tv:
                if (NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
                    String phone = mLoginPhoneEd.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        if (AppUtil.isMobile(phone)) {
                            Tools.hideInput(getBaseContext(), mLoginPhoneEd);
                            getSmsCodeResult(phone);
                        } else {
                            SnackBarUtils.show(mRlWidget, getString(R.string.login_phone_style));
                        }
                    } else {
                        SnackBarUtils.show(mRlWidget, getString(R.string.login_phone_null));
                    }
                } else {
                    SnackBarUtils.show(mRlWidget, getString(R.string.no_network));
                }
                break;
            // Both the text and its container trigger the phone login; the text watchers in
            // initData keep them disabled until both fields are non-empty.
            case R.id.rl_login_go:
            case R.id.tv_login_go:
                if (NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
                    String code = mLoginCodeEd.getText().toString();
                    String phone = mLoginPhoneEd.getText().toString();
                    Tools.hideInput(getBaseContext(), mLoginCodeEd);
                    // The format check runs before the emptiness checks, so an empty number fails
                    // AppUtil.isMobile and shows login_phone_style unless isMobile accepts empty
                    // text; the privacy checkbox must be ticked before the request is sent.
                    if (AppUtil.isMobile(phone)) {
                        if (TextUtils.isEmpty(phone)) {
                            SnackBarUtils.show(mRlWidget, getString(R.string.login_phone_null));
                            return;
                        }
                        if (TextUtils.isEmpty(code)) {
                            SnackBarUtils.show(mRlWidget, getString(R.string.login_smscode_null));
                            return;
                        }
                        if (!cbPrivacy.isChecked()) {
                            SnackBarUtils.show(mRlWidget, getString(R.string.checked_protocol));
                            return;
                        }
                        // Login type 0 marks a phone login; the third-party fields are empty
                        // strings.
                        loginRequest(phone, code, 0, "", "", "", "");
                    } else {
                        SnackBarUtils.show(mRlWidget, getString(R.string.login_phone_style));
                    }
                } else {
                    SnackBarUtils.show(mRlWidget, getString(R.string.no_network));
                }
                break;
            // Tapping a row makes its field focusable.
            case R.id.ll_phone:
                mLoginPhoneEd.setFocusable(true);
                break;
            case R.id.ll_sms:
                mLoginCodeEd.setFocusable(true);
                break;
            default:
                break;
        }
    }

    /**
     * The UMeng SDK receives the result of the authorization activity here; without this forward,
     * umAuthListener would not be called for flows that return through an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_layout;
    }

    /**
     * Runs after the layout is set. It configures the screen, protocol text, stored-login hints,
     * SDK config, device-specific layout and listeners, in that order.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initData(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initProtocolText();
        // Both login controls start disabled; the watchers below enable them once both fields have
        // text.
        mTvLoginGo.setEnabled(false);
        mRlLoginGo.setEnabled(false);
        // 60000 ms total with 1000 ms ticks gives a 60-second countdown shown in whole seconds.
        time = new TimeCount(60000, 1000);
        // Holds the login type saved by the last successful loginRequest, "0" to "3"; empty on
        // first run.
        String loginType = SPUtil.getString("login_type", "login_type", "");
        showLastRecore(loginType);

        config = new UMShareConfig();
        // Asks the SDK to run authorization whenever getPlatformInfo is called.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        // On the two devices matched by StringUtils, the third-party icons and WeChat panel are
        // hidden and only phone login is shown.
        if (StringUtils.isAlpsPC900S()||StringUtils.isSUNMIV2()) {
            llThridIcon.setVisibility(View.GONE);
            llLineThridlogin.setVisibility(View.GONE);
            llLoginWechat.setVisibility(View.GONE);
            llLoginMobile.setVisibility(View.VISIBLE);
        }

        // Shows the clear icon only while the phone field has text, and recomputes the login
        // button state on every edit.
        mLoginPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

             @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mLoginPhoneClear.setVisibility(View.GONE);
                } else {
                    mLoginPhoneClear.setVisibility(View.VISIBLE);
                }

                 mTvLoginGo.setEnabled(!checkEditContent());
                 mRlLoginGo.setEnabled(!checkEditContent());
            }


        });
        // The code field only affects the login button state, so both buttons enable only when
        // both fields have text.
        mLoginCodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                mTvLoginGo.setEnabled(!checkEditContent());
                mRlLoginGo.setEnabled(!checkEditContent());
            }
        });
        // Every view listed here routes to onClick; the code button is bound with an extra 1500
        // argument, unlike the rest.
        Rxview.bindAction(mLoginPhoneClear, this);
        Rxview.bindAction(mLoginGetCodeTv, this, 1500);
        Rxview.bindAction(mTvLoginGo, this);
        Rxview.bindAction(mImageViewWb, this);
        Rxview.bindAction(mImageViewQQ, this);
        Rxview.bindAction(mImageViewWx, this);
        Rxview.bindAction(mImageViewWechatWx, this);
        Rxview.bindAction(mTvLoginGoMobile, this);
        Rxview.bindAction(mRlLoginGo, this);
        Rxview.bindAction(mSmsLayout, this);
        Rxview.bindAction(mLlphone, this);
    }

    /**
     * True when either field is empty; callers negate it, so the login buttons are enabled only
     * when both the phone and code are filled.
     */
    private boolean checkEditContent() {
        return TextUtils.isEmpty(mLoginCodeEd.getText()) || TextUtils.isEmpty(mLoginPhoneEd.getText());
    }


    /**
     * Turns the two bracketed titles inside protocol_hint into colored, clickable links that open
     * ProtocolActivity with page_type "privacy" or "service". The string must contain both
     * bracketed titles, otherwise indexOf returns -1 and setSpan throws. For example, if the
     * privacy title starts at index 10 and is 6 characters long, the span covers 10 to 16.
     */
    private void initProtocolText() {

        SpannableString spannableString = new SpannableString(getString(R.string.protocol_hint));
        String privacystr="《隐私政策》";
        String servicestr="《服务协议》";
        int privacyIndex = spannableString.toString().indexOf(privacystr);
        int serviceIndex = spannableString.toString().indexOf(servicestr);

        spannableString.setSpan(new TextAppearanceSpan(getBaseContext(),R.style.TextAppearance_23bdd9),
                privacyIndex, privacyIndex +privacystr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getBaseContext(),R.style.TextAppearance_23bdd9),
                serviceIndex, serviceIndex +servicestr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(getBaseContext(), ProtocolActivity.class);
                intent.putExtra("page_type","privacy");
                startActivity(intent);
            }
        },privacyIndex,privacyIndex +privacystr.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(getBaseContext(), ProtocolActivity.class);
                intent.putExtra("page_type","service");
                startActivity(intent);
            }
        },serviceIndex,serviceIndex +servicestr.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(spannableString);

        // The same SpannableString backs the protocol text on both the phone and WeChat panels.
        mTvWcharProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvWcharProtocol.setText(spannableString);


    }

    /**
     * Highlights the icon of the last third-party login using the codes set in loginRequest (2 QQ,
     * 3 Weibo). Code "1" clears the QQ and Weibo backgrounds and leaves WeChat's as set by the
     * layout. Any other value, including "0" for phone and "" on first run, clears all three and
     * prefills the last saved phone number.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showLastRecore(String logintype) {

        if ("1".equals(logintype)) {
            mImageViewQQ.setBackground(null);
            mImageViewWb.setBackground(null);
        } else if ("2".equals(logintype)) {
            mImageViewQQ.setBackground(getResources().getDrawable(R.drawable.shape_button_stork_23bdd9_90));
            mImageViewWx.setBackground(null);
            mImageViewWb.setBackground(null);
        } else if ("3".equals(logintype)) {
            mImageViewWb.setBackground(getResources().getDrawable(R.drawable.shape_button_stork_23bdd9_90));
            mImageViewWx.setBackground(null);
            mImageViewQQ.setBackground(null);
        } else {
            mImageViewWx.setBackground(null);
            mImageViewQQ.setBackground(null);
            mImageViewWb.setBackground(null);
            // The same preference key is read twice: first to test that it is non-empty, then to
            // fill the field.
            if (!TextUtils.isEmpty(SPUtil.getString("login_phone", "login_phone", ""))) {
                mLoginPhoneEd.setText(SPUtil.getString("login_phone", "login_phone", ""));
                mLoginPhoneClear.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * No presenter is used; network calls are made directly from this activity.
     */
    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick/onFinish calls from touching views after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Drives the code button: during the countdown it is grey and unclickable, and when the
     * countdown ends it is restored with a new click listener.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the accent look and text.
            mLoginGetCodeTv.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.shape_button_stork_23bdd9_45));
            mLoginGetCodeTv.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_23bdd9));
            mLoginGetCodeTv.setText(getResources().getString(R.string.login_get_code_tv));
            mLoginGetCodeTv.setClickable(true);

            // This replaces the listener cleared in onTick. It only checks that the phone is
            // non-empty, without the network and format checks of onClick, before requesting a new
            // code.
            mLoginGetCodeTv.setOnClickListener(new BaseOnClickListener() {
                @Override
                public void onViewClick(View v) {
                    String phone = mLoginPhoneEd.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        getSmsCodeResult(phone);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.login_phone_null);
                    }
                }
            });

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Re-applies the disabled state on every tick and drops the click listener so the
            // button cannot resend during the countdown.
            mLoginGetCodeTv.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.shape_button_stork_cccccc_45));
            mLoginGetCodeTv.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_cccccc));
            mLoginGetCodeTv.setClickable(false);
            mLoginGetCodeTv.setOnClickListener(null);
            // Integer division truncates, e.g. 59400 ms remaining shows 59.
            mLoginGetCodeTv.setText(String.format("重新发送(%s)", millisUntilFinished / 1000));
        }
    }

    /**
     * Greys the button with the "sending" label, then calls sendSms. On success the countdown
     * starts, so the label changes on the first tick. On error the button text and look are
     * restored so the user can retry.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getSmsCodeResult(String phone) {
        mLoginGetCodeTv.setText(getResources().getString(R.string.sending));
        mLoginGetCodeTv.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_cccccc));
        mLoginGetCodeTv.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.shape_button_stork_cccccc_45));
        Subscription subscription = HttpRequest.getInstance().sendSms(phone, 0, 1).subscribe(new HttpSubscriber<Object>(false) {
            @Override
            public void onNext(Object result) {
                time.start();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SnackBarUtils.show(mRlWidget, getString(R.string.send_msg_fail));
                mLoginGetCodeTv.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.shape_button_stork_23bdd9_45));
                // The error state uses color_ff6600 for the text, not the accent color set by
                // onFinish.
                mLoginGetCodeTv.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_ff6600));
                mLoginGetCodeTv.setText(getResources().getString(R.string.login_get_code_tv));
            }
        });
        // Registered with the base activity via addSubscription, like loginRequest's call.
        addSubscription(subscription);
    }

    /**
     * Shared by phone and third-party logins. logintype is 0 phone, 1 WeChat, 2 QQ, 3 Weibo, as
     * passed by onClick and umAuthListener. It shows a spinning loader and disables the login
     * buttons until the request ends.
     */
    private void loginRequest(final String phone, String smscode, final int logintype,
                              String openId, String unionId, String username, String useImg) {
        mImgLoading.setVisibility(View.VISIBLE);
        mImgLoading.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_loading));
        mTvLoginGo.setText(getResources().getString(R.string.logining));
        mTvLoginGo.setEnabled(false);
        mRlLoginGo.setEnabled(false);

        // The map holds eleven entries. LoginType is sent as a string, while LoginMethod is the
        // integer 1. Device brand, model and IMEI come from static fields on the application
        // class.
        HashMap<String, Object> maps = new HashMap<>(11);
        maps.put("Mobile", phone);
        maps.put("SmsCode", smscode);
        maps.put("Brands", DramevikFitApplication.sPhoneBands);
        maps.put("Model", DramevikFitApplication.sSystemModel);
        maps.put("Nonce", DramevikFitApplication.sIMEI);
        maps.put("LoginType", String.valueOf(logintype));
        maps.put("OpenId", openId);
        maps.put("UnionId", unionId);
        maps.put("LoginMethod", 1);
        maps.put("UserName", username);
        maps.put("UserImg", useImg);


        Subscription subscription = HttpRequest.getInstance().login(maps).subscribe(new HttpSubscriber<UserLogin>(false) {
            @Override
            public void onNext(UserLogin info) {
                LogUtil.e(info);
                // The user is set in UserInfoClass and also persisted as JSON, so both in-memory
                // and stored state hold it before moving on.
                UserInfoClass.setLoginUserInfo(info);
                String s = JSON.toJSONString(info);
                SPUtil.put("user_login", "user_login", s);
                // Read back by initData on the next launch to choose the icon highlight in
                // showLastRecore.
                SPUtil.put("login_type", "login_type", String.valueOf(logintype));
                // Only phone logins save the number, so the next launch can prefill it.
                if (logintype == 0) {
                    SPUtil.put("login_phone", "login_phone", phone);
                }
                LogUtil.e(UserInfoClass.getUserInfo());

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, NutCardsH5Activity.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the button text, enabled state and loader are reset to their state
                // before the request.
                super.onError(e);
                SnackBarUtils.show(mRlWidget, getResources().getString(R.string.login_tip));
                mTvLoginGo.setText((getResources().getString(R.string.login)));
                mTvLoginGo.setEnabled(true);
                mRlLoginGo.setEnabled(true);
                mImgLoading.clearAnimation();
                mImgLoading.setVisibility(View.GONE);
            }
        });
        addSubscription(subscription);
    }

    /**
     * Receives UMeng authorization results. It builds an avatar URL for each platform and calls
     * loginRequest with that platform's login type and ids.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.i("授权成功");
            if (share_media.equals(QQ)) {
                // Keeps everything up to and including the last "/" and appends "0", e.g.
                // ".../head/100" becomes ".../head/0". This assumes iconurl is present; a missing
                // key would throw.
                String imgQQ = map.get("iconurl").substring(0, map.get("iconurl").lastIndexOf("/") + 1) + "0";
                loginRequest("", "", 2, map.get("openid"), "0", map.get("name"), imgQQ);
            } else if (share_media.equals(WEIXIN)) {
                String imgWX = map.get("iconurl").substring(0, map.get("iconurl").lastIndexOf("/") + 1) + "0";
                // WeChat sends its uid as UnionId, while QQ sends the literal "0".
                loginRequest("", "", 1, map.get("openid"), map.get("uid"), map.get("name"), imgWX);
            } else if (share_media.equals(SINA)) {
                String imgWB;
                // split treats "crop." as a regular expression, so the dot matches any character.
                // The size segment after it is rebuilt with IMG_SIZE and only the first path
                // segment after it is kept, e.g. ".../crop.0.0.180.180.180/abc" becomes
                // ".../crop.0.0.0.0.0/abc".
                if (map.get("iconurl").contains("crop.")) {
                    String[] split1 = map.get("iconurl").split("crop.");
                    String[] split2 = split1[1].split("/");
                    imgWB = split1[0] + "crop." + IMG_SIZE + "." + IMG_SIZE + "." + IMG_SIZE + "." + IMG_SIZE + "." + IMG_SIZE + "/" + split2[1];
                } else {
                    imgWB = map.get("iconurl");
                }
                // Weibo uses uid for both OpenId and UnionId.
                loginRequest("", "", 3, map.get("uid"), map.get("uid"), map.get("name"), imgWB);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization failures and cancellations only show a message; no login request is
            // sent.
            SnackBarUtils.show(mRlWidget, getResources().getString(R.string.login_failed));
            LogUtil.i("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SnackBarUtils.show(mRlWidget, getResources().getString(R.string.login_cancle));
        }
    };

}
