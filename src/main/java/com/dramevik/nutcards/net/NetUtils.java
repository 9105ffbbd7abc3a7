/*
 * Turns an OkHttp request body into text, reading form bodies field by field and writing any other
 * body into an okio Buffer.
 */
package com.dramevik.nutcards.net;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * <p>描述：请求体工具，签名(CommonInterceptor)和日志用</p>
 */
public class NetUtils {

  /**
   * 签名用的请求参数文本：表单为按请求体顺序的 name=value（已解码）以 & 连接，
   * 其它请求体(JSON)为其文本，没有请求体为 ""
   */
  public static String getKeyValue(RequestBody body) {
    if (body == null) return "";
    if (body instanceof FormBody) {
      FormBody formBody = (FormBody) body;
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < formBody.size(); i++) {
        // Fields a=1 and b=x give "a=1&b=x"; an empty form gives "".
        if (i > 0) builder.append("&");
        builder.append(formBody.name(i)).append("=").append(formBody.value(i));
      }
      return builder.toString();
    }
    return bodyToString(body);
  }

  /**
   * 请求体的 UTF-8 文本，读取失败时为 ""
   */
  public static String bodyToString(RequestBody body) {
    if (body == null) return "";
    try {
      Buffer buffer = new Buffer();
      // Writing into an in-memory Buffer copies the body bytes without sending them anywhere.
      body.writeTo(buffer);
      return buffer.readUtf8();
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
  }
}
