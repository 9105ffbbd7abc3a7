/*
 * OkHttp interceptor that passes each request on unchanged and, when the response code is not 2xx,
 * logs a network event through AnalyticsAgent.
 */
package com.dramevik.nutcards.net.interceptor;

import com.dramevik.nutcards.constant.AnalyticsConstant;
import com.dramevik.nutcards.framework.analytics.AnalyticsAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 错误的响应记入统计(网络类型、接口名、错误码、时间)
 */
public class AnalyticsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            Map<String, String> params = new HashMap<>();
            params.put(AnalyticsConstant.LOG_TYPE, AnalyticsConstant.LOG_TYPE_NETWORK);
            // encodedPath leaves out host and query, so repeated calls to one endpoint log the
            // same name.
            params.put(AnalyticsConstant.LOG_NET_API_NAME, request.url().encodedPath());
            params.put(AnalyticsConstant.LOG_NET_ERROR_CODE, String.valueOf(response.code()));
            // Event time is wall-clock milliseconds taken when the response arrived.
            params.put(AnalyticsConstant.LOG_TIME, String.valueOf(System.currentTimeMillis()));
            AnalyticsAgent.onEvent(AnalyticsConstant.LOG_ANALYTIC, params);
        }
        // IOExceptions thrown by proceed propagate and are not logged.
        return response;
    }
}
