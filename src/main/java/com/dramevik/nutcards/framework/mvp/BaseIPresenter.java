/*
 * A base presenter that gathers RxJava subscriptions into one CompositeSubscription and
 * unsubscribes them all in onDestroy. onStart does nothing.
 */
package com.dramevik.nutcards.framework.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseIPresenter implements IPresenter {

    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        unSubscribed();
    }

    public void addSubscription(Subscription s) {
        if (s == null) return;
        // The composite is created lazily, and again after unSubscribed nulls it, so a
        // subscription added after onDestroy goes into a fresh live composite.
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    public boolean isUnsubscribed() {
        // Returns true both before anything is added and after unsubscription.
        return mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed();
    }

    /**
     * 解绑
     */
    protected void unSubscribed() {
        if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.unsubscribe();
            this.mCompositeSubscription = null;
        }
    }

}
