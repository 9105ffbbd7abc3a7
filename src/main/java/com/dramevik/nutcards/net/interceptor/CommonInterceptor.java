/*
 * Stamps every outgoing OkHttp request with userid, timestamp and nonce headers. For URLs that
 * HttpRequest.needSign accepts, it also adds an MD5 signature header. intercept rebuilds the
 * request through getRequest, which gathers the user id and sign token from UserInfoClass, the
 * body as key-value text from NetUtils, and the device IMEI from DramevikFitApplication, then
 * passes them to getHeadSignature. The domain_name routing header is stripped before the request
 * goes on.
 */
package com.dramevik.nutcards.net.interceptor;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramevik.nutcards.application.DramevikFitApplication;
import com.dramevik.nutcards.net.HttpRequest;
import com.dramevik.nutcards.net.NetUtils;
import com.dramevik.nutcards.presenter.UserInfoClass;
import com.dramevik.nutcards.utils.MD5Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {

    private static final String HEAD_SIGNATURE = "signature";
    private static final String HEAD_NONCE = "nonce";
    private static final String HEAD_TIMESTAMP = "timestamp";
    private static final String HEAD_USERID = "userid";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = getRequest(request);
        return chain.proceed(request);
    }

    private Request getRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        String bodyString = NetUtils.getKeyValue(request.body());
        // One timestamp string feeds both the signature input and the timestamp header, so the two
        // always agree.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // getId runs before getSignToken because getId can restore the cached user from storage,
        // while getSignToken only reads the cache.
        int userId = UserInfoClass.getId();
        String token = UserInfoClass.getSignToken();
        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();
        if (HttpRequest.needSign(url)){
            String signature = getHeadSignature(timeStamp, DramevikFitApplication.sIMEI, userId, token, bodyString);
            if (!TextUtils.isEmpty(signature)) {
                builder.addHeader(HEAD_SIGNATURE, signature);
            }
        }
        // UrlInterceptor reads domain_name to pick the base URL. Once the header is removed here,
        // any interceptor that runs later cannot see it and falls back to the default base URL.
        builder.removeHeader("domain_name");
        builder.addHeader(HEAD_USERID, String.valueOf(userId));
        builder.addHeader(HEAD_TIMESTAMP, timeStamp);
        // The nonce is the stored IMEI rather than a per-request random value, and the same value
        // is used in the signature.
        builder.addHeader(HEAD_NONCE, DramevikFitApplication.sIMEI);

        return builder.build();
    }

    /**
     * Concatenates timestamp, nonce, user id, token and body, drops spaces, URL-encodes as UTF-8,
     * upper-cases, sorts the characters, and returns the upper-cased MD5. It returns null if
     * encoding fails. Example: "1000", "ab", 7, "t", "x=1" gives "1000ab7tx=1", which encodes to
     * "1000ab7tx%3D1", upper-cases to "1000AB7TX%3D1", sorts to "%0001137ABDTX", and is then
     * hashed.
     */
    @Nullable
    private static String getHeadSignature(String timeStamp, String nonce, int userid, String token, String bodyString) {
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(timeStamp).append(nonce).append(userid).append(token);
        signBuilder.append(bodyString);
        String signText = signBuilder.toString().replaceAll(" ", "");
        try {
            String encodedResult = URLEncoder.encode(signText, "utf-8");
            String temStr = encodedResult.toUpperCase().trim();
            char[] temChars = temStr.toCharArray();
            // Sorting makes the signature depend only on which characters appear and how often,
            // not on their order.
            Arrays.sort(temChars);
            // The builder is cleared and reused as the buffer for the sorted characters, since the
            // original concatenation is no longer needed.
            String tempResult = signBuilder.delete(0, signBuilder.length()).append(temChars).toString();
            String signature = MD5Utils.MD5Encode(tempResult);
            if (signature != null) {
                signature = signature.toUpperCase();
            }
            return signature;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


}
