/*
 * Declares course record endpoints whose replies stay in the generic BaseNetBean wrapper instead
 * of a specific bean.
 */
package com.dramevik.nutcards.net;

import com.dramevik.nutcards.net.bean.BaseNetBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * HttpRequest creates this interface on its own Retrofit instance that uses
 * FastJsonUpConverterFactory. Dates go out as strings under the key StarDate, spelled as shown.
 */
public interface ApiUpInterface {
  /**
   * 我的上课记录
   */
  @FormUrlEncoded
  @POST("api/Course/GetMyCourse")
  Observable<BaseNetBean> getMyCourse(@Field("StarDate") String StarDate,//开始日期
                                    @Field("EndDate") String EndDate,
                                      @Field("Uid") int Uid);

  //好友上课记录
  @FormUrlEncoded
  @POST("api/Course/GetUserCourse")
  Observable<BaseNetBean> getUserCourse( @Field("StarDate") String StarDate,//开始日期
                                         @Field("EndDate") String EndDate,
                                         @Field("Uid") int Uid,
                                         @Field("UserId") int UserId);
}
