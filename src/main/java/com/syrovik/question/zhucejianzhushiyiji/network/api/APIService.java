/*
 * Declares the server endpoints as a Retrofit interface. getService turns it into a proxy whose
 * methods return cold Observables. Paths are relative and resolve against the configured base URL.
 * The token header added by the client identifies the user, so no method takes a user id for that
 * purpose. Calls wrapped in BaseBean get their success flag checked by BaseObserver. The order,
 * payment and upload calls return the raw ResponseBody instead, which skips that check and leaves
 * parsing to the caller.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.api;

import com.syrovik.question.zhucejianzhushiyiji.network.entity.BannerBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CommonBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CourseDetailBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 服务端接口（请求头token标识用户）
 */
public interface APIService {

    /**
     * Both values are appended to the URL as query parameters. Retrofit leaves out any parameter
     * whose value is null.
     */
    @GET("api/common/getCommonData")
    Observable<BaseBean<CommonBean>> getCommonData(@Query("appCode") String appCode, @Query("versionNo") String versionNo);

    @GET("api/common/getBanner")
    Observable<BaseBean<List<BannerBean>>> getBanner(@Query("typeCode") String typeCode);

    /**
     * FieldMap sends each map entry as a form-encoded body field. Retrofit rejects a null key or
     * value in the map with an exception.
     */
    @FormUrlEncoded
    @POST("api/user/loginByVisitor")
    Observable<BaseBean<UserBean>> loginByVisitor(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseBean<UserBean>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<BaseBean<UserBean>> register(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters; the user is known only from the token header.
     */
    @GET("api/user/findById")
    Observable<BaseBean<UserBean>> findById();

    @FormUrlEncoded
    @POST("api/user/feedback")
    Observable<BaseBean<UserBean>> feedback(@FieldMap Map<String, String> params);

    /**
     * Mixes query parameters in the URL with a single multipart file part in the body.
     */
    @Multipart
    @POST("api/user/uploadUserDBFile")
    Observable<ResponseBody> uploadUserDBFile(@Query("appCode") String appCode, @Query("userId") String userId,
                                              @Query("fileName") String fileName, @Part MultipartBody.Part file);

    @GET("api/course/getCourseList")
    Observable<BaseBean<List<KeMuCourseBean>>> getCourseList(@QueryMap Map<String, String> params);

    @GET("api/course/getCourseDetail")
    Observable<BaseBean<List<CourseDetailBean>>> getCourseDetail(@Query("classParentId") String classParentId);

    @FormUrlEncoded
    @POST("api/order/generateOrder")
    Observable<ResponseBody> generateOrder(@FieldMap Map<String, String> params);

    @GET("api/order/getOrderList")
    Observable<ResponseBody> getOrderList(@Query("status") String status);

    @FormUrlEncoded
    @POST("api/order/cancelOrder")
    Observable<ResponseBody> cancelOrder(@Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("api/pay/aliPay")
    Observable<ResponseBody> performAliPayment(@FieldMap Map<String, String> params);

    /**
     * Individual Field parameters each become one form field. Retrofit skips a field whose value
     * is null.
     */
    @FormUrlEncoded
    @POST("api/pay/wxPay")
    Observable<ResponseBody> performWXPayment(@Field("orderNo") String orderNo, @Field("appCode") String appCode,
                                              @Field("versionNo") String versionNo);
}
