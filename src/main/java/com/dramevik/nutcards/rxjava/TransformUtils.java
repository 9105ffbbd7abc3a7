/*
 * Supplies reusable RxJava transformers for compose, so each request shares the same threading:
 * subscription work runs on the io scheduler and items reach subscribers on the Android main
 * thread. The second variant also passes errors to a TimeoutRetryWithDelay handler through
 * retryWhen.
 */
package com.dramevik.nutcards.rxjava;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 常用的线程切换
 */
public class TransformUtils {

    /**
     * io 线程请求，主线程回调
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn puts the upstream subscription on the io pool. observeOn comes last,
                // so onNext, onError and onCompleted reach the subscriber on the main thread.
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 同上，超时和连接失败时延时重试(TimeoutRetryWithDelay)
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulersAndTimeout() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // 重试重新订阅时也回到 io 线程
                return observable
                        .subscribeOn(Schedulers.io())
                        .retryWhen(new TimeoutRetryWithDelay())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
