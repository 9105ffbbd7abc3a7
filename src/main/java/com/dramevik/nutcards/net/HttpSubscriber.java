/*
 * Turns each request failure into a text message posted on the EventBus tag error_toast, while
 * subclasses supply onNext. Server errors first reach the onErrorCode hook, and a few codes post
 * only their number on the same tag.
 */
package com.dramevik.nutcards.net;

import com.alibaba.fastjson.JSONException;
import com.dramevik.nutcards.utils.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.simple.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * <p>描述：自定义的Subscriber，统一处理请求错误。
 * 子类需实现onNext(Object)</p>
 */

public abstract class HttpSubscriber<T> extends Subscriber<T> {

  /*错误提示是否要显示*/
  private boolean isShowErrorMsg = true;

  public HttpSubscriber() {
  }

  /**
   * 构造参数
   *
   * @param isShowErrorMsg 错误提示是否显示
   */
  public HttpSubscriber(boolean isShowErrorMsg) {
    this.isShowErrorMsg = isShowErrorMsg;
  }


  @Override
  public void onCompleted() {

  }

  /**
   * 根据错误类型发送错误提示
   *
   * @param e 错误类型
   */
  @Override
  public void onError(Throwable e) {
    String msg;
    //网络错误
    if (e instanceof HttpException) {
      msg = "网络连接出错";
    }
    //服务器返回错误
    else if (e instanceof ApiException) {
      // onErrorCode gets the message already filtered by getErrMsg and runs before the early
      // return below.
      ApiException apiEx = (ApiException) e;
      int code = apiEx.getCode();
      onErrorCode(code, apiEx.getErrMsg());

      // For 403, 401 and 406 the code is posted even when isShowErrorMsg is false, and the method
      // returns before the text toast and the log.
      if(code == ApiException.TOKEN_INVALID || code == ApiException.UNAUTHORIZED || code == ApiException.REQUEST_ILLEGAL) {
        //只发送错误码，不显示错误信息
        EventBus.getDefault().post(code,"error_toast");
        return;
      }
      // This can be empty or null for filtered codes and is still posted.
      msg = apiEx.getErrMsg();
    }
    //解析数据错误
    else if ((e instanceof JSONException) || (e instanceof org.json.JSONException)) {
      msg = "数据解析出错";
    }
    //连接失败
    else if (e instanceof ConnectException) {
      msg = "网络连接失败";
    }
    //超时
    else if (e instanceof SocketTimeoutException) {
      msg = "网络连接超时";
    }
    else {
      msg = "网络连接失败";
    }

    if (isShowErrorMsg){
      EventBus.getDefault().post(msg,"error_toast");
    }

    // UnknownHostException is logged as a short string; any other throwable is passed whole.
    LogUtil.e(e instanceof UnknownHostException?" Throwable : "+e:e);
  }

  protected void onErrorCode(int code,String errInfo) {
  }
}
