/*
 * Retrofit converter factory that unwraps the server's BaseNetBean envelope for responses and
 * writes request bodies as fastjson JSON. It accepts every type it is asked about, whatever the
 * annotations.
 */
package com.dramevik.nutcards.net.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dramevik.nutcards.net.ApiException;
import com.dramevik.nutcards.net.bean.BaseNetBean;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>描述：fastjson 转换器。响应为 BaseNetBean：StatusCode 200 时把 Data 解析成声明的类型
 * (没有 Data 时为 null)，其它 StatusCode 抛出 ApiException</p>
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<>();
    }

    private static class ResponseConverter<T> implements Converter<ResponseBody, T> {

        private final Type mType;

        ResponseConverter(Type type) {
            mType = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // The whole body is read into a String before parsing.
                BaseNetBean netBean = JSON.parseObject(value.string(), BaseNetBean.class);
                if (netBean == null) {
                    // A null parse result, as from an empty body, is reported as a JSONException.
                    throw new JSONException("empty response");
                }
                if (netBean.StatusCode != ApiException.TRUE) {
                    throw new ApiException(netBean);
                }
                if (netBean.Data == null) {
                    // Missing Data yields null whatever type was declared, so callers must accept
                    // null.
                    return null;
                }
                if (mType == String.class || mType == Object.class) {
                    //不需要结构的类型直接给 Data 文本
                    return (T) netBean.Data;
                }
                // Data is itself JSON text, parsed a second time into the declared type, generic
                // types included.
                return JSON.parseObject(netBean.Data, mType);
            } finally {
                // Closed in finally so the body is released even when parsing or the status check
                // throws.
                value.close();
            }
        }
    }
}
