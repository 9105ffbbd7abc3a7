/*
 * Retrofit converter factory that parses each response body into the raw BaseNetBean envelope and
 * leaves status handling to the caller. Requests are written as JSON by the shared
 * FastJsonRequestBodyConverter.
 */
package com.dramevik.nutcards.net.fastjsonup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dramevik.nutcards.net.bean.BaseNetBean;
import com.dramevik.nutcards.net.fastjson.FastJsonRequestBodyConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>描述：fastjson 转换器，响应整体返回 BaseNetBean（StatusCode 由调用方判断）</p>
 */
public class FastJsonUpConverterFactory extends Converter.Factory {

    public static FastJsonUpConverterFactory create() {
        return new FastJsonUpConverterFactory();
    }

    private FastJsonUpConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared type is ignored, so interface methods served by this factory should declare
        // BaseNetBean.
        return new Converter<ResponseBody, BaseNetBean>() {
            @Override
            public BaseNetBean convert(ResponseBody value) throws IOException {
                try {
                    // Unlike FastJsonConverterFactory, this converter does not throw on a failing
                    // StatusCode.
                    BaseNetBean netBean = JSON.parseObject(value.string(), BaseNetBean.class);
                    if (netBean == null) {
                        // An empty body still fails, with a JSONException.
                        throw new JSONException("empty response");
                    }
                    return netBean;
                } finally {
                    // Closed in finally so the body is released even when parsing throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<>();
    }
}
