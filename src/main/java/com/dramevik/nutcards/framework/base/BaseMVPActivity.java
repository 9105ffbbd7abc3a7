/*
 * Base activity that connects each screen to shared app services. It registers with the
 * application's activity list and the event bus, restores Icepick state, binds views, gets the
 * presenter from the subclass and then hands control to initData. It collects Rx subscriptions so
 * that onDestroy cancels them all, together with the presenter, the event-bus registration and the
 * view bindings. When the app comes back from the background, onResume refetches the app
 * configuration, caches it and updates the base URLs. Any registered activity finishes when an
 * event tagged ACTIVITY_LOGOUT is posted.
 */
package com.dramevik.nutcards.framework.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.framework.analytics.AnalyticsAgent;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.HttpSubscriber;
import com.dramevik.nutcards.utils.LogUtil;
import com.dramevik.nutcards.utils.SPUtil;
import com.dramevik.nutcards.utils.SystemUtil;

import icepick.Icepick;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseMVPActivity<P extends IPresenter> extends AppCompatActivity {

    /**
     * Event-bus tag: posting any string under it makes every live subclass finish through logout.
     */
    public static final String ACTIVITY_LOGOUT = "all_activity_logout";

    protected P mPresenter;
    private CompositeSubscription mCompositeSubscription;
    protected Unbinder mUnbinder;
    /**
     * Set in onStop from an app-wide background check; when true, the next onResume reloads the
     * configuration.
     */
    protected boolean mInBackground = false;
    protected BaseMVPActivity mActivity = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseMVPActivity", getClass().getSimpleName());

        DramevikFitApplication.putActivity(this);
        // Restores saved fields before the layout and presenter exist, so initData already sees
        // the restored values.
        Icepick.restoreInstanceState(this, savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(getLayoutResId());
        // Binding must come after setContentView, because it looks up views in the inflated
        // layout.
        mUnbinder = ButterKnife.bind(this);
        mPresenter = getPresenter();
        // Runs after mPresenter is set, so subclasses can use both the presenter and the bound
        // views here.
        initData(savedInstanceState);
        initStatusBar();
    }

    protected void initStatusBar() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * 取得View布局文件ID
     * @return    ID
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * layout加载完毕
     */
    protected abstract void initData(Bundle savedInstanceState);

    protected abstract P getPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        // The request runs only after the app was in the background at the last stop, not on every
        // resume.
        if (mInBackground) {
            upDateDomain();
        }
    }

    /**
     * 加载App通用配置(这里的更新只是域名和H5版本号)
     */
    private void upDateDomain() {
        // The subscription is tracked so that onDestroy cancels a request that has not finished.
        Subscription subscribe = HttpRequest.getInstance().conf()
                .subscribe(new HttpSubscriber<UpdateBean>() {

                    @Override
                    public void onNext(UpdateBean updateBean) {
                        // A null body removes the cached configuration instead of keeping the
                        // previous one.
                        if (updateBean == null) {
                            SPUtil.getSP("sp_update").edit().remove("sp_update").apply();
                            return;
                        }
                        // Cached as JSON under the key sp_update in the preferences file of the
                        // same name, then applied and announced with an event tagged
                        // update_domain.
                        SPUtil.put("sp_update", "sp_update", JSON.toJSONString(updateBean));
                        upDateDomain(updateBean);
                        EventBus.getDefault().post("update_domain", "update_domain");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        addSubscription(subscribe);
    }

    /**
     * Each of the three values replaces its stored base URL entry only when it is non-empty; an
     * empty or null field leaves the previous entry in place.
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
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recomputed at every stop, so the flag tracks whether the whole app left the foreground,
        // not only this activity.
        mInBackground = SystemUtil.isInBackground(getApplicationContext());
        LogUtil.i("inBackground:" + mInBackground);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DramevikFitApplication.removeActivity(this);
        EventBus.getDefault().unregister(this);

        // Cancels every request added through addSubscription. Setting the field to null makes
        // isUnsubscribed report true, and a later addSubscription starts a fresh set.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }

        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }

        // Unbinder.EMPTY stands for "nothing was bound", so it is skipped.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * True when nothing was ever added, and also after onDestroy.
     */
    public boolean isUnsubscribed() {
        return mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed();
    }

    /**
     * A null subscription is ignored; the composite is created on first use.
     */
    protected void addSubscription(Subscription s) {
        if (s == null) {
            return;
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    @Subscriber(tag = ACTIVITY_LOGOUT)
    protected void logout(String data) {
        finish();
    }

}
