/*
 * Declares the main API's endpoints for Retrofit, each a POST that returns an RxJava 1 Observable
 * of a parsed reply type. Most send form-encoded fields, where the @Field annotation, not the Java
 * parameter name, gives the form key. updateInfo and checkUserCoupon instead send their argument
 * as the request body, converted by the factory of the Retrofit instance that creates the
 * interface. Retrofit supplies the implementation at runtime, and HttpRequest wraps some of these
 * methods with scheduler transformers.
 */
package com.dramevik.nutcards.net;

import com.dramevik.nutcards.bean.CheckUserCoupon;
import com.dramevik.nutcards.bean.HardWardCouponBean;
import com.dramevik.nutcards.bean.HardWareInfo;
import com.dramevik.nutcards.bean.OrderDetail;
import com.dramevik.nutcards.bean.StoreManagementBean;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.bean.UserInfo;
import com.dramevik.nutcards.bean.UserLogin;
import com.dramevik.nutcards.net.bean.Coach;
import com.dramevik.nutcards.net.bean.Course;
import com.dramevik.nutcards.net.bean.GetPlayBean;
import com.dramevik.nutcards.net.bean.GetPublishURLBean;
import com.dramevik.nutcards.net.bean.LiveStartBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit resolves paths that begin with a slash from the host root and appends paths without one
 * to the base URL's path. With a base URL that is only a host plus a trailing slash, both forms
 * reach the same address, but adding a path prefix to the base URL would change only the relative
 * ones. The conf method carries a domain_name header whose value, domain_conf_key, matches a key
 * stored in HttpRequest's base URL map. getPublishURL, liveStart and getPlayURL send the same four
 * keys: Uid, Id, Cid and CoachId.
 */
public interface ApiInterface {
  /**
   * 发送短信
   *
   * @param mobile 手机号
   * @param uid    用户ID
   * @param type   短信类型
   */
  @POST("api/Common/SendSms")
  @FormUrlEncoded
  Observable<Object> sendSms(@Field("Mobile") String mobile,
                             @Field("Uid") int uid,
                             @Field("Type") int type);

  /**
   * 获取用户信息
   */
  @POST("api/User/GetInfo")
  @FormUrlEncoded
  Observable<UserInfo> getInfo(@Field("Uid") int uid);

  /**
   * 登录
   */
  @POST("api/User/Login")
  @FormUrlEncoded
  Observable<UserLogin> login(@FieldMap Map<String, Object> parmars);

  /**
   * 注销登录
   */
  @POST("api/User/LogOut")
  @FormUrlEncoded
  Observable<Object> logout(@Field("Uid") int uid);

  /**
   * 更新用户信息
   * @param maps 请求参数集合
   */
  @POST("api/User/UpdateInfo")
  Observable<UserInfo> updateInfo(@Body Map<String,Object> maps);

  /**
   * 绑定账号
   * @param parmars key：String类型
   */
  @FormUrlEncoded
  @POST("api/User/BindAccount")
  Observable<Object> bindAccountInfo(@FieldMap Map<String, String> parmars);
  /**
   * 移除绑定的账号
   * @param Platform 平台类型
   * @param smsCode 短信验证码
   */
  @POST("api/User/RemoveAccount")
  @FormUrlEncoded
  Observable<Object> removeAccountInfo(@Field("Uid") int uid,
                                       @Field("Platform") int Platform,
                                       @Field("SmsCode") String smsCode);

  /**
   * 获取硬件商店详情
   */
  @POST("/api/store/businessGetStoreInfo")
  @FormUrlEncoded
  Observable<StoreManagementBean> getHardWareStoreData(@Field("Uid") int uid,
                                                       @Field("StoreId") int storeId);


  /**
   * 获取商店详情老接口
   */
  @POST("/api/Store/BusinessGetStoreManagementData")
  @FormUrlEncoded
  Observable<StoreManagementBean> getStoreManagementData(@Field("Uid") int uid,
                                                         @Field("StoreId") int storeId);

  /**
   * 获取小票模板详情
   */
  @POST("/api/Consumption/BusinessGetConsumptionInfo")
  @FormUrlEncoded
  Observable<OrderDetail> printOrder(@Field("Uid") int uid,
                                     @Field("StoreId") int storeId,
                                     @Field("ConsumptionId") String consumptionId);


  /**
   * 设置商店录音播报
   */
  @POST("/api/User/BusinessSetIsVoice")
  @FormUrlEncoded
  Observable<Object> setIsVoice(@Field("Uid") int uid,
                                  @Field("StoreId") int storeId,
                                  @Field("IsVoice") boolean isVoice,
                                  @Field("IsApp") boolean isApp);

  /**
   * Sends the same Uid, StoreId and IsVoice keys as setIsVoice but without IsApp, to a different
   * path.
   */
  @POST("/api/User/AppRequestVoice")
  @FormUrlEncoded
  Observable<Object> appRequestVoice(@Field("Uid") int uid,
                                @Field("StoreId") int storeId,
                                @Field("IsVoice") boolean isVoice);



  /**
   * CouponCode goes out as text, so a code such as 00123 keeps its leading zeros.
   */
  @POST("/api/coupon/getUserCoupon")
  @FormUrlEncoded
  Observable<HardWardCouponBean> getCouponData(@Field("Uid") int uid,
                                                @Field("StoreId") int storeId,
                                                @Field("CouponCode") String couponCode);



  @POST("/api/coupon/businessUserCouponUsed")
  Observable<HardWareInfo> checkUserCoupon(@Body CheckUserCoupon checkUserCoupon);

  /**
   * 获取教练列表
   */
  @FormUrlEncoded
  @POST("api/Live/GetCoachs")
  Observable<List<Coach>> getCoaches(@Field("Uid") int uid);
  /**
   * 获取课程
   * @param coachId 教练ID
   */
  @FormUrlEncoded
  @POST("api/Live/GetCourse")
  Observable<List<Course>> getCourses(@Field("Uid") int uid, @Field("CoachId") int coachId);


  /**
   * removeUserFriend and setWhiteUser below declare Observable<String>, so their reply must
   * convert to a String rather than a bean. In setBlockUser and setWhiteUser the Java parameter
   * UserId is sent under the key Uid.
   */
  @FormUrlEncoded
  @POST("api/Friend/ClearApplayRecords")
  Observable<Object> clearApplayRecords(@Field("Uid") int Uid);

  /**
   * 同意添加好友
   */
  @POST("api/Friend/AgreeApplayAddFriend")
  @FormUrlEncoded
  Observable<Object> agreeApplayAddFriend(@Field("Uid") int Uid,
                                          @Field("TargetId") int targetId,
                                          @Field("State") int state);

  /**
   * 移出好友
   */
  @FormUrlEncoded
  @POST("api/Friend/RemoveUserFriend")
  Observable<String> removeUserFriend(@Field("Uid") int Uid, @Field("TargetId") int targetId);

  /**
   * 上课
   */
  @FormUrlEncoded
  @POST("api/Course/CourseSignUp")
  Observable<Object> courseSignUp(@Field("Uid") int uid, @Field("CourseChildID") int schedulingID);

  /**
   * 获取推流地址
   *
   * @param uid           用户ID
   * @param size          画质
   * @param courseChildID 课程主ID
   * @param coachId       教练ID
   */
  @FormUrlEncoded
  @POST("api/Live/GetPublishURL")
  Observable<GetPublishURLBean> getPublishURL(@Field("Uid") int uid, @Field("Id") int size, @Field("Cid") int courseChildID, @Field("CoachId") int coachId);

  /**
   * 推流开播接口
   *
   * @param uid           用户ID
   * @param size          画质
   * @param courseChildID 课程主ID
   * @param coachId       教练ID
   */
  @FormUrlEncoded
  @POST("api/Live/LiveStart")
  Observable<LiveStartBean> liveStart(@Field("Uid") int uid, @Field("Id") int size, @Field("Cid") int courseChildID, @Field("CoachId") int coachId);

  /**
   * 获取播流地址
   *
   * @param uid           用户ID
   * @param size          画质
   * @param courseChildID 课程小课ID
   * @param coachId       教练ID
   */
  @FormUrlEncoded
  @POST("api/Live/GetPlayURL")
  Observable<GetPlayBean> getPlayURL(@Field("Uid") int uid, @Field("Id") int size, @Field("Cid") int courseChildID, @Field("CoachId") int coachId);

  /**
   * 拉黑用户
   */
  @FormUrlEncoded
  @POST("api/Live/SetBlockUser")
  Observable<Object> setBlockUser(@Field("RoomId") int RoomId, @Field("Uid") int UserId, @Field("TargetId") int TargetId);

  /**
   * 获取配置文件的信息
   */
  @FormUrlEncoded
  @POST("api/Conf")
  @Headers("domain_name: domain_conf_key")
  Observable<UpdateBean> conf(@Field("Uid") int uid,
                              @Field("VersionNo") String versionNo,
                              @Field("Platform") int Platform,
                              @Field("Environment") int channel);

  /**
   * 设置白名单用户
   */
  @FormUrlEncoded
  @POST("api/Live/SetWhiteUser")
  Observable<String> setWhiteUser(@Field("RoomId") int RoomId, @Field("Uid") int UserId, @Field("TargetId") int TargetId);


}
