/*
 * Lets a single request override OkHttp's connect, read and write timeouts through custom headers.
 * intercept reads the headers, strips them from the request and proceeds on a chain that carries
 * the new limits.
 */
package com.dramevik.nutcards.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 单个请求的超时：请求头 connect_timeout / read_timeout / write_timeout (毫秒)，
 * 去掉这些头并作用到本次调用；没有这些头的请求原样继续
 */
public class TimeoutInterceptor implements Interceptor {

    private static final String HEAD_CONNECT_TIMEOUT = "connect_timeout";
    private static final String HEAD_READ_TIMEOUT = "read_timeout";
    private static final String HEAD_WRITE_TIMEOUT = "write_timeout";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests carrying none of the three headers pass through untouched.
        if (request.header(HEAD_CONNECT_TIMEOUT) == null && request.header(HEAD_READ_TIMEOUT) == null
                && request.header(HEAD_WRITE_TIMEOUT) == null) {
            return chain.proceed(request);
        }
        int connectTimeout = getTimeout(request, HEAD_CONNECT_TIMEOUT);
        int readTimeout = getTimeout(request, HEAD_READ_TIMEOUT);
        int writeTimeout = getTimeout(request, HEAD_WRITE_TIMEOUT);
        // The headers are stripped so the server never receives them.
        request = request.newBuilder()
                .removeHeader(HEAD_CONNECT_TIMEOUT)
                .removeHeader(HEAD_READ_TIMEOUT)
                .removeHeader(HEAD_WRITE_TIMEOUT)
                .build();
        // Only positive values override; a missing, zero, negative or non-numeric header keeps the
        // client default. For example, read_timeout: 30000 on its own sets only a 30 s read
        // timeout.
        if (connectTimeout > 0) {
            chain = chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            chain = chain.withReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            chain = chain.withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        return chain.proceed(request);
    }

    /**
     * 头里的毫秒数，没有或不是数字时为 0
     */
    private static int getTimeout(Request request, String name) {
        String value = request.header(name);
        if (TextUtils.isEmpty(value)) return 0;
        try {
            // Whitespace is trimmed first; a number beyond int range also throws
            // NumberFormatException and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
