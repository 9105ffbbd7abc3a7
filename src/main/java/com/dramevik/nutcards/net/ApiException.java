/*
 * Wraps a server status code, message and message type in an unchecked exception, built either
 * from a code and text or from a BaseNetBean reply. getErrMsg filters the stored server text by
 * code, so callers show it only for some codes.
 */
package com.dramevik.nutcards.net;

import android.support.annotation.Nullable;

import com.dramevik.nutcards.net.bean.BaseNetBean;

public class ApiException extends RuntimeException{
  public static final int TRUE = 200;//服务器返回true
  public static final int PARAMS_ERROR = 400;//参数错误
  public static final int UNAUTHORIZED = 401;//未授权的请求
  public static final int TOKEN_INVALID = 403;//Token已过期或权限不足，请重新登录
  public static final int OTHRER_ERROR = 500;//请求地址或者其他不能明确的错误
  public static final int PHONEBIND_ERROR = 311;//手机号登陆 未绑定类型
  public static final int TYPE_ERROR = 405;//错误类型 StatusCode
  public static final int REQUEST_ILLEGAL = 406;//请求非法 StatusCode
  public static final int URL_INVALID = 407;//未找到该URL StatusCode

  private int mCode;//NetBean中StatusCode
  private String mErrMsg;//NetBean中的Message
  private int mErrorMsgType;//NetBean中的MsgType


  /**
   * mErrorMsgType stays 0 when built this way.
   */
  public ApiException(int code,String errMsg){
    super("code: "+code+"  msg: "+errMsg);
    this.mCode = code;
    this.mErrMsg = errMsg;
  }

  /**
   * Unlike the other constructor, this one passes nothing to super, so read the values through
   * getCode and getErrMsg rather than getMessage().
   */
  public ApiException(BaseNetBean netBean) {
    mCode = netBean.StatusCode;
    mErrMsg = netBean.Message;
    mErrorMsgType = netBean.MsgType;
  }

  /**
   * 转换错误数据,将服务器返回的code值转换为相应的提示文字
   *
   * @param code 错误码
   * @param msg  服务器返回的错误信息
   */
  @Nullable
  private static String getApiExceptionMessage(int code, String msg) {

    // Codes 400, 401, 403, 405 and 407 drop the server text and return an empty string. Code 406
    // and any unlisted code, such as 500 or 311, return msg unchanged, including null.
    String message = "";
    switch (code) {
      case PARAMS_ERROR://参数错误
        message = "";
        break;
      case UNAUTHORIZED://未授权的请求
        message = "";
        break;
      case TOKEN_INVALID:
        message="";
        break;
      case TYPE_ERROR:
        message = "";
        break;
      case REQUEST_ILLEGAL:
        message = msg;
        break;
      case URL_INVALID:
        message = "";
        break;
      default:
        message = msg;
    }
    return message;
  }


  /**
   * 获取错误码
   * @return 错误码
   */
  public  int getCode(){

    return mCode;
  }

  /**
   * 获取错误信息,部分错误码不返回服务器的错误信息
   *
   * @return 错误信息
   */
  public String getErrMsg() {
    // The filtering runs on every call, and mErrMsg itself keeps the raw server text.
    return getApiExceptionMessage(mCode, mErrMsg);
  }
}
