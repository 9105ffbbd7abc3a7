/*
 * Screen for redeeming a coupon whose code arrives in the "couponCode" intent extra. initData
 * binds the views, restores the stored user into UserInfoClass and, when user id, store id and
 * sign token are all set, starts loadCouponInfo. A found coupon is kept in netHardWardCouponBean
 * and shown; a null result sets isCouponError and hides the redeem button. The button then builds
 * a CheckUserCoupon from both the user and the coupon and passes it to checkUserCouponData, which
 * shows and speaks the outcome. Both requests send failures to reLogin, which offers a fresh login
 * on auth-related API codes.
 */
package com.dramevik.nutcards.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dramevik.imageloader.ImageLoader;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.CheckUserCoupon;
import com.dramevik.nutcards.bean.HardWardCouponBean;
import com.dramevik.nutcards.bean.HardWareInfo;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.ApiException;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.NetWorkUtils;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.UscTTSUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckCouponActivity extends BaseMVPActivity {

    private Button button_scan;
    private TextView tvCouponType, tvCouponContent;
    private HardWardCouponBean netHardWardCouponBean;
    /**
     * Code to look up, taken from the intent extra; the lookup only runs when it is non-empty.
     */
    private String couponCode = "";
    private ImageView ivCouponImg;
    private TextView tvCheckResult;
    private TextView tvCouponError;

    /**
     * Set only when the lookup returns no coupon; once true, taps on the redeem button send
     * nothing.
     */
    private boolean isCouponError = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_coupon;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Offline at start only shows the dialog; setup still continues below.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            showNetErrorDialog();
        }
        tvCouponType = (TextView) findViewById(R.id.tv_coupon_type);
        tvCouponContent = (TextView) findViewById(R.id.tv_coupon_content);
        tvCouponError = (TextView) findViewById(R.id.tv_coupon_error);
        tvCheckResult = (TextView) findViewById(R.id.tv_check_result);
        ivCouponImg = (ImageView) findViewById(R.id.iv_coupon_gift);

        /**
         * 获取Extras
         */
        Bundle extras = getIntent().getExtras();
        couponCode = extras.getString("couponCode");

        button_scan = (Button) findViewById(R.id.button_scan);
        button_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a lookup has succeeded there is no coupon to redeem, so taps are ignored.
                // The request joins the operator id and store from UserInfoClass with the card,
                // user and single coupon id of the looked-up coupon.
                if (netHardWardCouponBean != null) {
                    CheckUserCoupon checkUserCoupon = new CheckUserCoupon();
                    checkUserCoupon.setUid(UserInfoClass.getId());
                    checkUserCoupon.setStoreId(UserInfoClass.getUserInfo().getStoreId());
                    checkUserCoupon.setCardId(netHardWardCouponBean.getCardId());
                    checkUserCoupon.setUserId(netHardWardCouponBean.getUserId());
                    List<Integer> couponIds = new ArrayList<>();
                    couponIds.add(netHardWardCouponBean.getCoupon().getId());
                    checkUserCoupon.setCouponIds(couponIds);
                    // A coupon flagged unusable is never sent, although the request object was
                    // already built.
                    if (isCouponError) {
                        return;
                    }
                    // Network is checked again on each tap, so an offline tap shows the dialog
                    // instead of sending a request.
                    if (NetWorkUtils.isNetworkAvailable(CheckCouponActivity.this)) {
                        checkUserCouponData(checkUserCoupon);
                    } else {
                        showNetErrorDialog();
                    }

                }
            }
        });

        // User info stored as JSON in preferences is parsed back into UserInfoClass before the
        // check below reads it; with nothing stored, whatever UserInfoClass already holds is used.
        String userInfo = SPUtil.getString("user_info", "user_info", "");
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfoClass.setUserInfo(JSON.parseObject(userInfo, UserInfo.class));
        }
        // The lookup needs a nonzero user id, a nonzero store id and a non-empty sign token; if
        // any is missing no request is made and the button stays inert.
        if(UserInfoClass.getId()!=0 && UserInfoClass.getUserInfo().getStoreId()!=0 && !TextUtils.isEmpty(UserInfoClass.getSignToken())){
            if (couponCode.length() > 0) {
                loadCouponInfo();
            }
        }
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    /**
     * Fetches the coupon for couponCode in the current user's store; the result kept in
     * netHardWardCouponBean is what the redeem button later sends.
     */
    private void loadCouponInfo() {
        // Added to the screen's subscriptions, which end when it is destroyed.
        addSubscription(HttpRequest.getInstance()
                .getCouponData(UserInfoClass.getId(), UserInfoClass.getUserInfo().getStoreId(), couponCode)
                .subscribe(new HttpSubscriber<HardWardCouponBean>() {
                    @Override
                    public void onNext(HardWardCouponBean hardWardCouponBean) {
                        LogUtil.e(hardWardCouponBean);
                        // A null result is treated as an unusable coupon: the error text turns red
                        // and the type, content and redeem button are hidden.
                        if (hardWardCouponBean != null) {
                            netHardWardCouponBean = hardWardCouponBean;

                            tvCouponType.setText(netHardWardCouponBean.getCoupon().getCouponTitle());
                            // couponType picks the display: 0 appends 元 to the value (value 20
                            // shows "20元"), 1 appends 折, 2 shows the first service's item name, 3
                            // reveals the image view and loads the coupon image; any other type
                            // leaves the content text as laid out.
                            if (netHardWardCouponBean.getCoupon().getCouponType() == 0) {
                                tvCouponContent.setText(netHardWardCouponBean.getCoupon().getCouponValue() + "元");
                            } else if (netHardWardCouponBean.getCoupon().getCouponType() == 1) {
                                tvCouponContent.setText(netHardWardCouponBean.getCoupon().getCouponValue() + "折");
                            } else if (netHardWardCouponBean.getCoupon().getCouponType() == 2) {
                                tvCouponContent.setText(netHardWardCouponBean.getCoupon().getServices().get(0).getItemName());
                            } else if (netHardWardCouponBean.getCoupon().getCouponType() == 3) {
                                ivCouponImg.setVisibility(View.VISIBLE);
                                ImageLoader.loadImg(ivCouponImg, netHardWardCouponBean.getCoupon().getCouponImg());
                            }
                        }else{
                            isCouponError = true;
                            tvCouponError.setText("该优惠券不可用");
                            tvCouponError.setTextColor(Color.parseColor("#ff0000"));
                            tvCouponError.setVisibility(View.VISIBLE);
                            tvCouponType.setVisibility(View.GONE);
                            tvCouponContent.setVisibility(View.GONE);
                            button_scan.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first; auth-related API errors may then prompt a new
                        // login.
                        super.onError(e);
                        reLogin(e);
                    }
                }));
    }

    /**
     * Sends the redemption request; the outcome is both written to tvCheckResult and spoken.
     */
    private void checkUserCouponData(CheckUserCoupon checkUserCoupon) {
        addSubscription(HttpRequest.getInstance().checkUserCoupon(checkUserCoupon).subscribe(new HttpSubscriber<HardWareInfo>() {
            @Override
            public void onNext(HardWareInfo hardWareInfo) {
                // Any delivered response counts as success; the returned HardWareInfo is not
                // inspected.
                UscTTSUtils.getInstance().speak("核销成功");
                tvCheckResult.setText("核销成功");
                tvCheckResult.setTextColor(Color.parseColor("#78BC6D"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure is shown in red and spoken before the error is checked for an
                // expired login.
                tvCheckResult.setText("核销失败");
                tvCheckResult.setTextColor(Color.parseColor("#ff0000"));
                UscTTSUtils.getInstance().speak("核销失败");
                reLogin(e);
            }
        }));
    }

    /**
     * Only an ApiException with code TOKEN_INVALID, UNAUTHORIZED or REQUEST_ILLEGAL opens a dialog
     * asking the user to log in again by scanning; cancel just dismisses it and confirm calls
     * DramevikFitApplication.goLogin. Any other error gets no dialog here.
     */
    private void reLogin(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int code = apiException.getCode();
            if (code == ApiException.TOKEN_INVALID || code == ApiException.UNAUTHORIZED || code == ApiException.REQUEST_ILLEGAL) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("当前登录状态失效，请重新扫码登录");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DramevikFitApplication.goLogin();
                    }
                });
                builder.show();

            }
        }
    }

    /**
     * Tells the user the device is offline; confirm and cancel both only dismiss it, and nothing
     * is retried.
     */
    private void showNetErrorDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该设备没有联网,请检查网络设置！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setCancelable(true);
        builder.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
