/*
 * Shows the user's avatar, name and store, requested from the server for UserInfoClass.getId(),
 * and offers back and logout actions. initData wires the back image and the logout button to this
 * activity's onClick, starts the user-info request and hands its Subscription to addSubscription.
 * onClick either finishes or calls logout, whose request, on success, calls
 * DramevikFitApplication.goLogin and closes this screen.
 */
package com.dramevik.nutcards.ui.activity;

import android.os.Bundle;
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
        mTitleLeftImage.setOnClickListener(this);
        // The logout button goes through Rxview.bindAction, while the back image gets a plain
        // listener. Both end in onClick, which branches on the view id.
        Rxview.bindAction(mBtLogout, this);

        // 头像、名字、店铺取自服务器
        Subscription subscribe = HttpRequest.getInstance().getUserInfo(UserInfoClass.getId())
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null result leaves the views as the layout set them.
                        if (userInfo != null) {
                            ImageLoader.loadImgCircle(mIvUserAvatar, userInfo.getUserImg());
                            mTvUserName.setText(userInfo.getUserName());
                            mTvUserStore.setText(userInfo.getStoreName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to HttpSubscriber's own handling, and the views keep
                        // their layout content.
                        super.onError(e);
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    protected IPresenter getPresenter() {
        // With no presenter, this activity makes its requests directly.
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
     * 退出登录：服务器注销 token 后清除本地登录，回到登录页
     */
    private void logout() {
        Subscription subscribe = HttpRequest.getInstance().logout(UserInfoClass.getId())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // goLogin and finish run only in onNext, so a failed logout request keeps
                        // the user on this screen.
                        DramevikFitApplication.goLogin();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        addSubscription(subscribe);
    }
}
