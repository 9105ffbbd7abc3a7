/*
 * Builds one shared OkHttp client and two Retrofit instances over it, then exposes wrapper methods
 * that call ApiInterface and apply a TransformUtils scheduler transformer. It also keeps two
 * static tables behind static methods: a map from domain name to base URL and a list of paths
 * exempt from signing. The map is filled in the constructor, so getBaseUrl returns null for the
 * preset names until getInstance has run once.
 */
package com.dramevik.nutcards.net;

import android.text.TextUtils;

import com.dramevik.nutcards.BuildConfig;
import com.dramevik.nutcards.bean.CheckUserCoupon;
import com.dramevik.nutcards.bean.HardWardCouponBean;
import com.dramevik.nutcards.bean.HardWareInfo;
import com.dramevik.nutcards.bean.OrderDetail;
import com.dramevik.nutcards.bean.StoreManagementBean;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.net.fastjson.FastJsonConverterFactory;
import com.dramevik.nutcards.net.fastjsonup.FastJsonUpConverterFactory;
import com.dramevik.nutcards.net.interceptor.AnalyticsInterceptor;
import com.dramevik.nutcards.net.interceptor.CommonInterceptor;
import com.dramevik.nutcards.net.interceptor.TimeoutInterceptor;
import com.dramevik.nutcards.net.interceptor.UrlInterceptor;
import com.dramevik.nutcards.rxjava.TransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * <p>描述：请求类</p>
 */
public class HttpRequest {
  /**
   * Values are in milliseconds, and READ_TIMEOUT is applied to both reads and writes.
   */
  private static final int CONNECT_TIMEOUT = 5000;//连接超时
  private static final int READ_TIMEOUT = 5000;//读取超时
  private static final int DEFAULT_TIMEOUT = 3000;//超时时间

  private ApiInterface mApiInterface;
  private ApiUpInterface mApiUpInterface;

  private static ArrayList<String> sUnSignList = new ArrayList<String>() {{
    /*这些接口不做sign处理*/
    add("api/Common/SendSms");            //发送短信
    add("api/Common/UploadFiles");        //上传文件
    add("api/Course/GetPersonsByCourse"); //获取上课人员
  }};

  /**
   * A plain HashMap without synchronization, keyed by names such as default_base_url.
   */
  private static Map<String, String> sBaseUrls = new HashMap<>();

  public static boolean needSign(String url) {
    if (!TextUtils.isEmpty(url)) {
      for (String path : sUnSignList) {
        if (url.contains(path)) return false;
      }
    }
    return true;
  }

  /**
   * Returns null for a name never stored.
   */
  public static String getBaseUrl(String domainName) {
    return sBaseUrls.get(domainName);
  }

  public static void putBaseUrl(String domainName, String baseUrl) {
    // A null baseUrl is ignored, so an earlier entry under the same name stays in place.
    if (baseUrl != null) sBaseUrls.put(domainName, baseUrl);
  }

  private HttpRequest() {
    putBaseUrl("default_base_url", "https://api.app.example/");
    putBaseUrl("domain_conf_key", "https://conf.app.example/");
    putBaseUrl("default_h5_url", "https://h5.app.example/");
    // Application interceptors run in the order they are added, so UrlInterceptor sees each
    // request first among these four. retryOnConnectionFailure lets OkHttp retry some failed
    // connections on its own.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
      .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)    // 设置超时时间
      .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
      .writeTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
      .retryOnConnectionFailure(true)   // 设置是否自动重连
      .addInterceptor(new UrlInterceptor())// url的拦截（切换）
      .addInterceptor(new TimeoutInterceptor())
      .addInterceptor(new AnalyticsInterceptor())
      .addInterceptor(new CommonInterceptor());

    // Body logging is added only in debug builds. Being added last, it sees each request after the
    // four interceptors above have changed it.
    if (BuildConfig.DEBUG){
      HttpLoggingInterceptor log =new HttpLoggingInterceptor();
      log.setLevel(HttpLoggingInterceptor.Level.BODY);
      builder.addInterceptor(log);
    }

    OkHttpClient okHttpClient = builder.build();
    // Both Retrofit instances share okHttpClient with its timeouts and interceptors and differ
    // only in converter factory, so the interface used decides how a reply is parsed.
    Retrofit retrofit = new Retrofit
      .Builder()
      // 必填项
      .client(okHttpClient)
      .baseUrl("https://api.app.example/")
      .addConverterFactory(FastJsonConverterFactory.create())
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .build();
    mApiInterface = retrofit.create(ApiInterface.class);

    /*自定义上传使用的JsonConvertFactory*/
    Retrofit upRetrofit = new Retrofit
      .Builder()
      // 必填项
      .client(okHttpClient)
      .baseUrl("https://api.app.example/")
      .addConverterFactory(FastJsonUpConverterFactory.create())
      .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
      .build();
    mApiUpInterface = upRetrofit.create(ApiUpInterface.class);
  }

  public static HttpRequest getInstance() {
    // Singleton is initialized on the first call, and the JVM initializes a class at most once, so
    // the constructor runs once even with concurrent first callers.
    return Singleton.sHttpRequest;
  }

  private static class Singleton {
    static HttpRequest sHttpRequest = new HttpRequest();
  }

  /**
   * 发送短信
   */
  public Observable<Object> sendSms(String mobile, int Uid, int type) {
    return mApiInterface.sendSms(mobile, Uid, type)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

  /**
   * 获取用户信息
   */
  public Observable<UserInfo> getUserInfo(int uid) {
    return mApiInterface.getInfo(uid)
      .compose(TransformUtils.<UserInfo>defaultSchedulersAndTimeout());
  }

  /**
   * 登录
   *
   * @param params 参数列表
   */
  public Observable<UserLogin> login(Map<String, Object> params) {
    return mApiInterface.login(params)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

  /**
   * 注销登录
   */
  public Observable<Object> logout(int Uid) {
    // Uses defaultSchedulers rather than defaultSchedulersAndTimeout, unlike the other wrappers
    // here.
    return mApiInterface.logout(Uid)
      .compose(TransformUtils.defaultSchedulers());
  }

  /**
   * 更新用户信息
   *
   * @param maps 请求的参数集合
   */
  public Observable<UserInfo> updateInfo(Map<String, Object> maps) {
    return mApiInterface.updateInfo(maps)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

  /**
   * 获取配置信息
   */
  public Observable<UpdateBean> conf() {
    // The Uid, version string, platform and environment are fixed values, not taken from the user
    // or the build.
    int environment = 1;
    return mApiInterface.conf(1, "1.7.6", 1, environment)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }
  /**
   * 获取商店详情
   */
  public Observable<StoreManagementBean> getStoreManagementData(int uid, int storeId) {
    return mApiInterface.getStoreManagementData(uid, storeId)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

  public Observable<Object> setIsVoice(int userId, int storeId, boolean isVoice,boolean isApp) {
    return mApiInterface.setIsVoice(userId, storeId, isVoice,isApp)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }
  public Observable<Object> appRequestVoice(int userId, int storeId, boolean isVoice) {
    return mApiInterface.appRequestVoice(userId, storeId, isVoice)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

  /**
   * 获取硬件商店详情
   */
  public Observable<StoreManagementBean> getHardWareStoreData(int uid, int storeId) {
    return mApiInterface.getHardWareStoreData(uid, storeId)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

  /**
   * 打印小票的详细内容
   */
  public Observable<OrderDetail> printOrder(int uid, int storeId, String consumptionId) {
    return mApiInterface.printOrder(uid, storeId, consumptionId)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }


  /**
   * 获取优惠信息
   */
  public Observable<HardWardCouponBean> getCouponData(int uid, int storeId, String couponCode) {
    return mApiInterface.getCouponData(uid, storeId, couponCode)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }


  /**
   * Passes checkUserCoupon straight through as the request body converted by
   * FastJsonConverterFactory.
   */
  public Observable<HardWareInfo> checkUserCoupon(CheckUserCoupon checkUserCoupon) {
    return mApiInterface.checkUserCoupon(checkUserCoupon)
      .compose(TransformUtils.defaultSchedulersAndTimeout());
  }

}
