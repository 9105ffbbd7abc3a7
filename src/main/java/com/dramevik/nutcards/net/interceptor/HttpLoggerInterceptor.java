/*
 * Logs each request before it is sent and each response after it arrives through LogUtil, but only
 * in debug builds. A response body can be read only once, so intercept reads it into a string. It
 * then rebuilds the response with one fresh body for logging and another for the caller. The body
 * is buffered this way in every build; only the printing depends on BuildConfig.DEBUG.
 */
package com.dramevik.nutcards.net.interceptor;

import com.dramevik.nutcards.BuildConfig;
import com.dramevik.nutcards.net.NetUtils;
import com.dramevik.nutcards.utils.LogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class HttpLoggerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        //打印请求log日志
        printRequestLog(originalRequest);

        Response response = chain.proceed(originalRequest);

        // Rebuilding the response keeps the same body object, so string() below consumes the
        // network body.
        ResponseBody   responseBody = response.newBuilder().build().body();
        MediaType mediaType = null;
        String body = null;
        if (responseBody != null) {
            mediaType = responseBody.contentType();
            body = responseBody.string();
        }
        // printResult reads this copy's body to the end, which is why a second fresh body is
        // created for the returned response.
        response = response.newBuilder().body(ResponseBody.create(mediaType, body)).build();
        printResult(response);
        return response.newBuilder().body(ResponseBody.create(mediaType, body)).build();
    }

    private void printRequestLog(Request originalRequest) throws IOException {
        if (!BuildConfig.DEBUG){
            return;
        }
        Headers requestHeaders = originalRequest.headers();
        RequestBody body = originalRequest.body();

        StringBuilder builder = new StringBuilder();
        builder.append(originalRequest.toString())
                .append("\n").append(requestHeaders.toString());
        if (body != null) {
            builder.append("\n").append(NetUtils.bodyToString(body));
        }

        LogUtil.tag("Request")
                .i(builder.toString());
    }

    /**
     * Reading the body here consumes it, so callers must not pass a response whose body is still
     * needed.
     */
    private void printResult(Response response) throws IOException {
        if (!BuildConfig.DEBUG){
            return;
        }
        //读取服务器返回的结果
        Headers responseHeaders = response.headers();
        ResponseBody responseBody = response.body();

        StringBuilder builder = new StringBuilder();
        builder.append(response)
                .append("\n").append(responseHeaders.toString());

        if (responseBody != null) {
            String body = responseBody.string();
            builder.append("\n").append(body);
        }

        LogUtil.tag("Response")
                .i(builder.toString());
    }

}
