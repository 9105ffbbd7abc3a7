package com.dramevik.nutcards.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dramevik.imageloader.ImageLoader;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.utils.Rxview;

import rx.Subscription;

/**
 * 个人信息：头像、名字、店铺，以及退出登录
 */
public class UserInfoActivity extends BaseMVPActivity implements View.OnClickListener {
    //返回
    @BindView(R.id.title_left_image)
    ImageView mTitleLeftImage;
    //标题
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    //头像
    @BindView(R.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    //名字
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    //店铺
    @BindView(R.id.tv_user_store)
    TextView mTvUserStore;
    //退出登录
    @BindView(R.id.bt_logout)
    Button mBtLogout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleTxt.setText("个人信息");
        mTitleLeftImage.setOnClickListener(this);
        Rxview.bindAction(mBtLogout, this);

        // 先显示本地保存的用户，再用接口返回的刷新
        showUserInfo(UserInfoClass.getUserInfo());
        Subscription subscribe = HttpRequest.getInstance().getUserInfo(UserInfoClass.getId())
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (userInfo != null) {
                            showUserInfo(userInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        addSubscription(subscribe);
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ImageLoader.loadImgCircle(mIvUserAvatar, userInfo.getUserImg());
        mTvUserName.setText(userInfo.getUserName());
        // 接口没有店铺时保留登录时的店铺
        if (!TextUtils.isEmpty(userInfo.getStoreName())) {
            mTvUserStore.setText(userInfo.getStoreName());
        }
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.bt_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录：通知服务器后清除本地登录，回到登录页（请求失败也退出）
     */
    private void logout() {
        Subscription subscribe = HttpRequest.getInstance().logout(UserInfoClass.getId())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        DramevikFitApplication.goLogin();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DramevikFitApplication.goLogin();
                        finish();
                    }
                });
        addSubscription(subscribe);
    }
}
