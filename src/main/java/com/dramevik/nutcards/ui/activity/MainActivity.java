/*
 * Runs the home screen for a store account: it shows the store logo and name from the stored user
 * record, lets the user turn voice announcements on or off, and checks a stored update record.
 * initData drives setup in order: it builds the help link text, restores the user from preferences
 * or starts the login flow, wires the avatar click, attaches the switch listener, asks the server
 * for the current voice setting, then checks for an update. The voice switch is the shared state:
 * the listener, the server reply, AppRequest and the permission dialog all set or read it, and
 * setVoiceText derives the label from it.
 */
package com.dramevik.nutcards.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dramevik.imageloader.ImageLoader;
import com.dramevik.nutcards.Permission.NotificationsUtils;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.StoreManagementBean;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.push.PushManager;
import com.dramevik.nutcards.ui.dialog.MutualDialog;
import com.dramevik.nutcards.ui.view.MySwitch;
import com.dramevik.nutcards.update.UpdateManager;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.Rxview;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.UscTTSUtils;

public class MainActivity extends BaseMVPActivity implements View.OnClickListener {
    /**
     * Static handle to the most recently initialized instance, assigned in initData and not
     * cleared anywhere in this class; being public, it lets code outside the class reach this
     * activity.
     */
    public static MainActivity instance = null;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    /**
     * Resolved to pixels by the binding class; used as both width and height when loading the
     * circular store image.
     */
    @BindDimen(R.dimen.base120dp)
    int mDimen120dp;
    //头像
    @BindView(R.id.iv_hy)
    ImageView mImageViewHy;
    //店铺图片
    @BindView(R.id.iv_store_img)
    ImageView mImageViewStoreImg;
    //商店名字
    @BindView(R.id.tv_store_name)
    TextView mTextViewStoreName;
    //是否开通语音
    @BindView(R.id.sw_isvoice)
    MySwitch mMySwitchIsVoice;
    //文字描述
    @BindView(R.id.tv_voice_text)
    TextView mTextViewVoiceText;
    //语音开通说明
    @BindView(R.id.tv_voice_help)
    TextView mTextVoiceHelp;

    @Override
    protected int getLayoutResId() {
        return R.layout.maind_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        instance = this;
        //语音开通说明
        initVoiceHelpText();

        // The stored user record is a JSON string; an empty value means no logged-in user, so the
        // login flow is started instead of filling the header.
        String userInfo = SPUtil.getString("user_info", "user_info", "");
        if (TextUtils.isEmpty(userInfo)) {
            DramevikFitApplication.goLogin();
        } else {
            UserInfoClass.setUserInfo(JSON.parseObject(userInfo, UserInfo.class));
            LogUtil.e("uid" + UserInfoClass.getId());
            // The numeric user id is passed to the push service as a string account name.
            PushManager.bindAccount(String.valueOf(UserInfoClass.getId()));
            // The store logo is preferred, and the user's own image is the fallback when the logo
            // is empty; the store name falls back to the user name the same way on the next line.
            ImageLoader.loadImgCircle(mImageViewStoreImg, TextUtils.isEmpty(UserInfoClass.getUserInfo().getStoreLogo()) ? UserInfoClass.getUserInfo().getUserImg() : UserInfoClass.getUserInfo().getStoreLogo(), mDimen120dp, mDimen120dp);
            mTextViewStoreName.setText(TextUtils.isEmpty(UserInfoClass.getUserInfo().getStoreName()) ? UserInfoClass.getUserInfo().getUserName() : UserInfoClass.getUserInfo().getStoreName());
        }
        // The avatar is bound with this activity as its listener, which routes its taps to onClick
        // below.
        Rxview.bindAction(mImageViewHy, this);
        initIsVoice();
        checkNewAPK();
    }

    /**
     * 检查通知权限是否开启，没有的话，打开应用设置
     */
    private boolean checkPermission() {
        // When notifications are disabled, a dialog asking to open the settings is built and false
        // is returned at once; the user's choice is handled later in the dialog listener, not by
        // the caller.
        if (!NotificationsUtils.isNotificationEnabled(MainActivity.this)) {
            new MutualDialog.Builder(MainActivity.this)
                    .setTitle(R.string.warning)
                    .setContent(R.string.open_notifications)
                    .setNegativeText(R.string.cancel)
                    .setPositiveText(R.string.confirm)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Either answer turns the voice switch back off; only the positive
                            // answer also opens the settings page.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent localIntent = new Intent();
                                // NEW_TASK lets the settings screen start as its own task.
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // API 9 and above open the app details page by package URI; older
                                // versions name the settings component directly and pass the
                                // package as an extra.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", MainActivity.this.getPackageName());
                                }
                                mMySwitchIsVoice.setCheck(false);
                                MainActivity.this.startActivity(localIntent);
                            } else {
                                mMySwitchIsVoice.setCheck(false);
                            }
                        }
                    })
                    .create();
            return false;
        }
        return true;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击头像
            case R.id.iv_hy:
                Intent intent = new Intent(getBaseContext(), UserInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化是否开启语音
     */
    private void initIsVoice() {
        mMySwitchIsVoice.setSwithOnClickListener(new MySwitch.SwitchOnClickListener() {
            @Override
            public void onClick(boolean checked, final boolean isOnClick) {
                // Turning voice on first requires notification permission; without it the method
                // returns here, so no request is sent, nothing is spoken and the label is not
                // refreshed.
                if (checked) {
                    if (!checkPermission()) {
                        return;
                    }
                    UscTTSUtils.getInstance().speak("语音开启成功！");
                }
                // The new state goes to the server only when isOnClick is true; in both cases the
                // label is refreshed below.
                if (isOnClick) {
                    HttpRequest.getInstance().setIsVoice(UserInfoClass.getId(), UserInfoClass.getUserInfo().getStoreId(), checked, true).subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });


                }
                setVoiceText();
            }
        });
        // The current voice setting is fetched from the server and copied into the switch; a null
        // reply leaves the switch unchanged.
        HttpRequest.getInstance().getStoreManagementData(UserInfoClass.getId(), UserInfoClass.getUserInfo().getStoreId()).subscribe(new HttpSubscriber<StoreManagementBean>() {
            @Override
            public void onNext(StoreManagementBean storeManagementBean) {
                if (storeManagementBean != null) {
                    mMySwitchIsVoice.setCheck(storeManagementBean.getIsVoice());
                    return;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 接听app里请求检查是否开启语音
     *
     * @param isOpenVoice 是否开启语音
     */
    public void AppRequest(boolean isOpenVoice) {
        // Only a request to turn voice on is sent to the server; false just unchecks the switch
        // locally. Either way the switch ends up matching isOpenVoice.
        if (isOpenVoice) {
            HttpRequest.getInstance().appRequestVoice(UserInfoClass.getId(), UserInfoClass.getUserInfo().getStoreId(), isOpenVoice).subscribe(new HttpSubscriber<Object>() {
                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
        mMySwitchIsVoice.setCheck(isOpenVoice);
    }

    /**
     * 设置显示文字
     */
    private void setVoiceText() {
        // Reads the switch, so the label reflects its state at the moment of the call: the open
        // text and its highlight colour when checked, the closed text in black otherwise.
        if (mMySwitchIsVoice.isCheck()) {
            mTextViewVoiceText.setText(R.string.voice_open);
            mTextViewVoiceText.setTextColor(getResources().getColor(R.color.color_78bc6d));
        } else {
            mTextViewVoiceText.setText(R.string.voice_close);
            mTextViewVoiceText.setTextColor(getResources().getColor(R.color.black1));
        }
    }

    /**
     * 检测是否有新的apk包
     */
    private void checkNewAPK() {
        // Any exception while reading or parsing the stored update record, or while showing the
        // dialog, is logged and swallowed, so a bad record cannot stop the screen from starting.
        try {
            String updateStr = SPUtil.getString("sp_update", "sp_update", "");
            UpdateBean updateBean = JSON.parseObject(updateStr, UpdateBean.class);
            UpdateManager.showUpdateDialog(this, updateBean, null);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * 初始化语音说明文字及其链接
     */
    private void initVoiceHelpText() {
        String agreement = getString(R.string.voicehelp);
        SpannableString spanner = new SpannableString(agreement);
        final String href = getString(R.string.voicehelp_href);
        // The link style and click target cover the last href.length() characters, so the help
        // text must end with the link text; for example, a 20-character text with a 4-character
        // link is styled from index 16 to 20.
        spanner.setSpan(new TextAppearanceSpan(getBaseContext(), R.style.TextAppearance_voicehelp), spanner.length() - href.length(), spanner.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanner.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), ProtocolActivity.class);
                intent.putExtra("page_type", "voice_help");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour and underline are skipped; the
                // look comes from the TextAppearanceSpan, and only the underline is turned off
                // here.
                ds.setUnderlineText(false);
            }
        }, spanner.length() - href.length(), spanner.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mTextVoiceHelp.setMovementMethod(LinkMovementMethod.getInstance());
        mTextVoiceHelp.setText(spanner);
    }
}
