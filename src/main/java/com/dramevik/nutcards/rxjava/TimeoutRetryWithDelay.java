/*
 * Supplies retryWhen logic for RxJava 1 observables. It retries only after socket timeouts and
 * connection failures, and waits longer before each new try. Each upstream error is paired with an
 * attempt number. A network error within the limit becomes a timer that triggers resubscription.
 * Any other error, or a network error past the limit, is emitted again so the chain fails with it.
 */
package com.dramevik.nutcards.rxjava;

import com.dramevik.nutcards.utils.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * @Description: 超时重试
 */

public class TimeoutRetryWithDelay implements  Func1<Observable<? extends Throwable>, Observable<?>> {
    /**
     * This is the number of retries allowed after the first failure; the default constructor sets
     * 3.
     */
    private final int mMaxRetries;

    public TimeoutRetryWithDelay() {
        mMaxRetries = 3;
    }

    public TimeoutRetryWithDelay(int maxRetries) {
        mMaxRetries = maxRetries;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable
                .zipWith(Observable.range(1, mMaxRetries + 1), new Func2<Throwable, Integer, Object>() {
                    @Override
                    public Object call(Throwable throwable, Integer retryCount) {
                        //网络异常，超时处理，重试
                        if (retryCount <= mMaxRetries && (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException)) {
                            LogUtil.e(throwable);
                            return retryCount;
                        } else {
                            //其它异常，直接return
                            return throwable;
                        }
                    }
                })
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object o) {
                        if (o instanceof Throwable) {
                            //捕获到一个异常错误，return.
                            return Observable.error((Throwable) o);
                        }
                        //如果是延时重试次数 (15^retryCount) ms后进行重试
                        int retryCount = (Integer) o;
                        // The delay grows as 15 to the power of the attempt. With 3 retries the
                        // waits are 15, 225 and 3375 ms, and the fourth network error ends the
                        // chain.
                        long delay = (long) Math.pow(15, retryCount);
                        LogUtil.e("get error, it will try after %s millisecond, retry count %s",delay,retryCount
                        );
                        // When the timer emits, retryWhen resubscribes to the source observable.
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                });
    }
}
