/*
 * Sends each request to a base URL chosen by its domain_name header, falling back to the base URL
 * registered as default_base_url. Base URLs come from HttpRequest.getBaseUrl and are parsed with
 * HttpUrl.parse. When the chosen host differs from the request's host, the scheme, host and port
 * are swapped in while the path and query stay. Requests already aimed at the chosen host pass
 * through unchanged.
 */
package com.dramevik.nutcards.net.interceptor;

import android.text.TextUtils;

import com.dramevik.nutcards.net.HttpRequest;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String domainName = obtainDomainNameFromHeaders(request);
        HttpUrl httpUrl = null;
        if (!TextUtils.isEmpty(domainName)) {
            String baseUrl = HttpRequest.getBaseUrl(domainName);
            httpUrl = HttpUrl.parse(baseUrl);
        }
        // Covers both a missing header and a base URL that HttpUrl.parse rejects.
        if (httpUrl == null) {
            String baseUrl = HttpRequest.getBaseUrl("default_base_url");
            httpUrl = HttpUrl.parse(baseUrl);
        }
        if (httpUrl != null) {
            Request.Builder newBuilder = request.newBuilder();

            HttpUrl oldHttpUrl = request.url();
            String oldHost = oldHttpUrl.host();
            String newHost = httpUrl.host();

            // Only hosts are compared, so a request on the same host with a different scheme or
            // port is sent as is.
            if (!TextUtils.equals(oldHost,newHost)) {
                oldHttpUrl = parseUrl(httpUrl, oldHttpUrl);
                newBuilder.url(oldHttpUrl);
                return chain.proceed(newBuilder.build());
            }
        }
        return chain.proceed(request);
    }


    /**
     * 从request的header获取domain_name，header中只能有一个domain_name
     */
    private String obtainDomainNameFromHeaders(Request request) {
        // More than one value throws IllegalArgumentException, which fails the call; no value
        // returns null.
        List<String> headerValues = request.headers("domain_name");

        if (headerValues != null && headerValues.size() != 0) {
            if (headerValues.size() > 1) {
                throw new IllegalArgumentException("Only one Domain-Name in the headers");
            }
            return request.header("domain_name");
        }
        return null;
    }

    /**
     * Keeps the old path, query and fragment. A null new URL returns the old one unchanged.
     */
    private HttpUrl parseUrl(HttpUrl newHttpUrl, HttpUrl oldHttpUrl) {
        if (newHttpUrl == null) return oldHttpUrl;
        return oldHttpUrl.newBuilder().scheme(newHttpUrl.scheme())
                .host(newHttpUrl.host())
                .port(newHttpUrl.port())
                .build();
    }
}
