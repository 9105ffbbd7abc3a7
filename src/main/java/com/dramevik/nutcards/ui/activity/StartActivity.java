/*
 * Launch screen that asks for two permissions, then picks where the app goes next and opens that
 * screen. initData asks the PermissionHelper for the permissions; success calls initSdk and
 * initViews, and denial closes the screen. initViews sets mType from the device check and any
 * saved user info, then requests the remote config. Every outcome of that request, whether a null
 * result, a result or an error, ends in startNewPage. startNewPage reads mType to choose the next
 * screen.
 */
package com.dramevik.nutcards.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dramevik.nutcards.Permission.PermissionHelper;
import com.dramevik.nutcards.Permission.PermissionInterface;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.StringUtils;

public class StartActivity extends BaseMVPActivity implements PermissionInterface {
    private static final int TIME_ADD = 0;
    private static final int AD_FINISH = 1;
    private static final int AD_COUNT_DOWN = 2;
    private static final int AD_TIME = 3;

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.ll_main_bottom)
    LinearLayout llMainBottom;
    private int mADTime = AD_TIME;
    private boolean mOpenNewPage = false;

    /**
     * Route code read by startNewPage: 1 login, 2 main, 3 hardware main, 4 H5 page. Any other
     * value, including the default 0, launches nothing and leaves this screen open.
     */
    private int mType;
    private PermissionHelper mPermissionHelper;

    private void startNewPage() {
        if (mType == 1) {
            startLogin();
        } else if (mType == 2) {
            startMain();
        } else if (mType == 3) {
            startHardWareMain();
        } else if (mType == 4) {
            startHardWareH5Main();
        }
    }

    /**
     * Each start method finishes this activity after launching, so Back does not return to the
     * launch screen.
     */
    private void startLogin() {
        Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    private void startMain() {
        Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
        // Passes the launching intent's data URI on to MainActivity, so that screen gets the same
        // data this one was opened with.
        mainIntent.setData(getIntent().getData());
        startActivity(mainIntent);
        finish();
    }

    private void startHardWareMain() {
        startActivity(new Intent(getBaseContext(), HardWareMainActivity.class));
        finish();
    }

    private void startHardWareH5Main() {
        startActivity(new Intent(getBaseContext(), NutCardsH5Activity.class));
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.start_layout;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The helper gets this activity both as host and as PermissionInterface callback. Grants
        // and denials come back through requestPermissionsSuccess or requestPermissionsFail, by
        // way of onRequestPermissionsResult.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    /**
     * Reached only from requestPermissionsSuccess, so it runs after the permissions are granted
     * and after the SDK is initialised.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The empty default means no saved login; a stored value is UserInfo serialized as JSON.
        final String userInfo = SPUtil.getString("user_info", "user_info", "");
        // When StringUtils.isAlps2409() is true, mType is 3 whether or not a user is stored. Saved
        // user info is restored only if it exists.
        if (StringUtils.isAlps2409()) {
            // 智能设备登陆状态
            mType = 3;
            logo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo)) {
                UserInfoClass.setUserInfo(JSON.parseObject(userInfo, UserInfo.class));
            }
        } else {
            // Phone path: no stored user gives mType 1 (login); a stored user gives 4 (H5 page).
            // mType 2 is never chosen here.
            llMainBottom.setVisibility(View.VISIBLE);
            // 手机登陆状态
            if (TextUtils.isEmpty(userInfo)) {
                // 之前未登录过
                mType = 1;
            } else {
                mType = 4;
                UserInfoClass.setUserInfo(JSON.parseObject(userInfo, UserInfo.class));
            }
        }

        // mType is set before this request, so whichever callback fires can route straight through
        // startNewPage.
        HttpRequest.getInstance()
                .conf()
                .subscribe(new HttpSubscriber<UpdateBean>() {
                    @Override
                    public void onNext(UpdateBean updateBean) {
                        // A null config removes the cached sp_update entry, so no older config is
                        // left behind, and the app still navigates.
                        if (updateBean == null) {
                            SPUtil.getSP("sp_update").edit().remove("sp_update").apply();
                            startNewPage();
                            return;
                        }

                        // Caches the config as JSON and applies its URLs before navigating, so the
                        // next screen already sees the new base URLs.
                        SPUtil.put("sp_update", "sp_update", JSON.toJSONString(updateBean));
                        upDateDomain(updateBean);
                        startNewPage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request does not block startup; navigation goes ahead with
                        // whatever base URLs are already stored.
                        super.onError(e);
                        startNewPage();
                    }
                });
    }

    /**
     * Each value is written only when it is non-empty. A null or empty field keeps the previously
     * stored URL or version; for example, an empty apiUrl with a set h5Url changes only
     * default_h5_url.
     */
    private void upDateDomain(UpdateBean updateBean) {
        if (!TextUtils.isEmpty(updateBean.getApiUrl())) {
            HttpRequest.putBaseUrl("default_base_url", updateBean.getApiUrl());
        }

        if (!TextUtils.isEmpty(updateBean.getH5Url())) {
            HttpRequest.putBaseUrl("default_h5_url", updateBean.getH5Url());
        }

        if (!TextUtils.isEmpty(updateBean.getH5Version())) {
            HttpRequest.putBaseUrl("default_h5_version", updateBean.getH5Version());
        }
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns true when it handled the result; any other result goes to the
        // superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code for the permission request, handed back in onRequestPermissionsResult for
        // the helper to match.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void requestPermissionsSuccess() {
        // SDK setup runs before initViews, so it is done before the config request and before the
        // next screen opens.
        DramevikFitApplication.initSdk();
        initViews();
    }

    @Override
    public void requestPermissionsFail() {
        // Denying the permissions closes the launch screen without opening any other page.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Builds a dialog that cannot be cancelled. It finds the two bracketed agreement titles in the
     * hint text, styles both and makes each one a link that opens ProtocolActivity with page_type
     * privacy or service.
     */
    private void showPrivateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("服务协议和隐私政策");
        builder.setCancelable(false);
        // 自定义view
        View view = LayoutInflater.from(this).inflate(R.layout.layout_private_alert_content, null);
        TextView tvPrivateContent = view.findViewById(R.id.tv_private_content);
        SpannableString spannableString = new SpannableString(getString(R.string.private_protocol_hint));
        String privateStr = "《隐私政策》";
        String serviceStr = "《服务协议》";
        // Span ranges run from each title's start index to index plus its length. For example, a
        // six-character title found at index 10 covers characters 10 to 16.
        int privateIndex = spannableString.toString().indexOf(privateStr);
        int serviceIndex = spannableString.toString().indexOf(serviceStr);

        // 使用高亮样式
        spannableString.setSpan(new TextAppearanceSpan(getBaseContext(), R.style.TextAppearance_23bdd9),
                privateIndex, privateIndex + privateStr.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getBaseContext(), R.style.TextAppearance_23bdd9),
                serviceIndex, serviceIndex + serviceStr.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 使用可点击的
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent mIntent = new Intent(getBaseContext(), ProtocolActivity.class);
                mIntent.putExtra("page_type", "privacy");
                startActivity(mIntent);
            }
        }, privateIndex, privateIndex + privateStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent mIntent = new Intent(getBaseContext(), ProtocolActivity.class);
                mIntent.putExtra("page_type", "service");
                startActivity(mIntent);
            }
        }, serviceIndex, serviceIndex + serviceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod; the text
        // is set right after.
        tvPrivateContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivateContent.setText(spannableString);
        builder.setView(view);
        // Cancel has no listener, so it only closes the dialog and the launch screen stays where
        // it is.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming overrides any earlier mType and always routes to login.
                mType = 1;
                startNewPage();
            }
        });
        builder.show();
    }
}
