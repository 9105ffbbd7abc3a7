/*
 * Calls HttpRequest methods against StubServer with a login saved by storeLogin and checks what
 * the subscriber gets. await() subscribes an HttpSubscriber that records the value or the error in
 * a two-slot array. It then runs the host until either slot is filled or 15 seconds pass.
 */
package com.dramevik.nutcards.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.bean.HardWardCouponBean;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.stub.host.AppHost;

import org.junit.Test;

import rx.Observable;

/** Requests signed by the app's own interceptors, answered by the stand-in backend. */
public class HttpRequestTest extends JobTest {

    private <T> Object[] await(Observable<T> observable) {
        // Slot 0 holds the emitted value, with a null value stored as the string "null" so that it
        // differs from no answer; slot 1 holds the error.
        final Object[] result = new Object[2];
        observable.subscribe(new HttpSubscriber<T>(false) {
            @Override
            public void onNext(T t) {
                result[0] = t == null ? "null" : t;
            }

            @Override
            public void onError(Throwable e) {
                result[1] = e;
            }
        });
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return result[0] != null || result[1] != null;
            }
        }, 15000);
        return result;
    }

    @Test
    public void signedRequestIsAcceptedAndWrongTokenGets403() {
        UserLogin login = storeLogin("13800138000");
        Object[] ok = await(HttpRequest.getInstance().getUserInfo(login.getId()));
        assertEquals("王店长", ((UserInfo) ok[0]).getUserName());

        // Changing the sign token on the in-memory user makes the next request go out with that
        // token, and it must come back as TOKEN_INVALID.
        UserInfoClass.getUserInfo().setSignToken("wrong-token");
        Object[] refused = await(HttpRequest.getInstance().getUserInfo(login.getId()));
        assertEquals(ApiException.TOKEN_INVALID, ((ApiException) refused[1]).getCode());
    }

    @Test
    public void answerWithoutDataGivesNullAndOtherCodesGiveApiException() {
        UserLogin login = storeLogin("13800138000");
        int storeId = login.getUserStores().get(0).getStoreId();
        Object[] used = await(HttpRequest.getInstance().getCouponData(login.getId(), storeId, "880020010005"));
        // The first coupon code is answered without data, so onNext receives null, recorded as
        // "null". The second code yields a HardWardCouponBean. The short phone number fails with
        // an ApiException and no value.
        assertEquals("null", used[0]);
        Object[] coupon = await(HttpRequest.getInstance().getCouponData(login.getId(), storeId, "880020010001"));
        assertTrue(coupon[0] instanceof HardWardCouponBean);
        Object[] badPhone = await(HttpRequest.getInstance().sendSms("123", 0, 1));
        assertNull(badPhone[0]);
        assertTrue(badPhone[1] instanceof ApiException);
    }
}
