/*
 * A Retrofit interface declaring the app's HTTP endpoints; each method returns an RxJava
 * Observable of a response model type. GET calls send their arguments as URL query parameters,
 * @FormUrlEncoded POSTs send a map as form fields, and UploadPic posts a raw RequestBody. Several
 * paths are shared: api/test/courseaftertest backs three methods and api/test/twentyonetest backs
 * four, so the declared return type decides how the same response is parsed. Paths are relative,
 * so the base URL comes from the Retrofit instance that creates this interface.
 */
package com.example.mentaldrillapp.okhttp.api;

import com.example.mentaldrillapp.base.AddOnlinetimeBase;
import com.example.mentaldrillapp.base.BannerListBase;
import com.example.mentaldrillapp.base.BinDingBase;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.EditBase;
import com.example.mentaldrillapp.base.GestureBase;
import com.example.mentaldrillapp.base.GetHomeScrollBase;
import com.example.mentaldrillapp.base.LDCXBase;
import com.example.mentaldrillapp.base.LoginBase;
import com.example.mentaldrillapp.base.MinDfulnessTimeBase;
import com.example.mentaldrillapp.base.PayFoursubjectBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.SendCodeBase;
import com.example.mentaldrillapp.base.StudySpeedBase;
import com.example.mentaldrillapp.base.TwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOneGXYDBase;
import com.example.mentaldrillapp.base.TwentyOntZZLBase;
import com.example.mentaldrillapp.base.UserBase;
import com.example.mentaldrillapp.base.WeiXinBase;
import com.example.mentaldrillapp.base.WeiXinBinDingBase;
import com.example.mentaldrillapp.base.WeiXinFoursubjectBase;
import com.example.mentaldrillapp.httpbase.UploadPicBean;
import com.example.mentaldrillapp.httpbase.VersionBase;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {
    //获取验证码
    @GET("api/sendcode/mobile")
    Observable<SendCodeBase> GetCode(@Query("mobile") String mobile);
    //登录
    @POST("api/auth/login")
    Observable<LoginBase> GetLogin(@Query("mobile")String mobile,
                                   @Query("code")String code,
                                   @Query("versionType")String versionType,
                                   @Query("os")String os,
                                   @Query("device_code")String device_code);

    //课程前测
    @GET("api/test/coursebeforetest")
    Observable<GestureBase> Coursebeforetest(@Query("type") String type);
    //课程后测
    @GET("api/test/courseaftertest")
    Observable<CZFYBase> Courseaftertest(@Query("type") String type,
                                         @Query("course_id") String courseId);


    /**
     * Same path as Courseaftertest but sent as a form POST; each map entry goes out as one
     * name=value form field.
     */
    @FormUrlEncoded
    @POST("api/test/courseaftertest")
    Observable<PostAnswerBase> PostCoursebeforetest(@FieldMap Map<String, String> answers);




    @GET("api/other/getversion")
    Observable<VersionBase> Getversion();


    /**
     * A POST with no body; id travels in the query string, not in form fields.
     */
    @POST("api/habit/finish")
    Observable<MinDfulnessTimeBase> SendMinDfulnesss(@Query("id") String id);

    /**
     * This method and the next two share one path and the same query keys, and differ only in the
     * model the response is parsed into, so the caller picks the method that matches the expected
     * payload.
     */
    @GET("api/test/twentyonetest")
    Observable<TwentyOneBase> GetTwentyonetest(@Query("type") String type,
                                               @Query("day") String day,
                                               @Query("grade") String grade);
    @GET("api/test/twentyonetest")
    Observable<TwentyOneGXYDBase> GetTwentyOneGXYDBase(@Query("type") String type,
                                               @Query("day") String day,
                                               @Query("grade") String grade);
    @GET("api/test/twentyonetest")
    Observable<TwentyOntZZLBase> GetTwentyonetestZZL(@Query("type") String type,
                                               @Query("day") String day,
                                               @Query("grade") String grade);
    /**
     * POSTs to the same path as the three GETs above, submitting results as form fields built from
     * the map.
     */
    @FormUrlEncoded
    @POST("api/test/twentyonetest")
    Observable<PostTwentyOneBase> Posttwentyonetest(@FieldMap Map<String, String> fields);

    /**
     * The Java parameter is day_id, but it is sent under the query key id.
     */
    @GET("api/test/getsdxlinfo")
    Observable<StudySpeedBase> GetStudySpeedBase(@Query("id")String day_id);

    /**
     * PayFoursubject and WeiFoursubject post to the same endpoint and differ only in response
     * model.
     */
    @FormUrlEncoded
    @POST("api/foursubject/addorder")
    Observable<PayFoursubjectBase> PayFoursubject(@FieldMap Map<String,String> PayFoursubjectMap);


    @GET("api/member/getmemberinfo")
    Observable<UserBase> Getmemberinfo();

    /**
     * BinDingBase and Bindingmobile share api/auth/bindingmobile and differ only in response
     * model.
     */
    @FormUrlEncoded
    @POST("api/auth/bindingmobile")
    Observable<BinDingBase> BinDingBase(@FieldMap Map<String,String> BinDingBase);

    @GET("api/banner/getlists")
    Observable<BannerListBase> GetBannerList(@Query("type") String type);
    @GET("api/member/addonlinetime")
    Observable<AddOnlinetimeBase> Addonlinetime();

    /**
     * A third GET mapping of api/test/courseaftertest, with the same query keys as
     * Courseaftertest, parsed as LDCXBase.
     */
    @GET("api/test/courseaftertest")
    Observable<LDCXBase> CourseaftertestLDCX(@Query("type") String type,
                              @Query("course_id") String courseId);
    @POST("api/upload/pictures")
    Observable<UploadPicBean> UploadPic(@Body RequestBody file);

    @GET("api/auth/wechatlogin")
    Observable<WeiXinBase> Wechatlogin(@Query("code") String code);


    /**
     * Edits one member field through query parameters: fieldName names the field and val carries
     * the new value.
     */
    @GET("api/member/edit")
    Observable<EditBase> SetEditCover(@Query("fieldName") String fieldName,
                                      @Query("val") String val);
    @FormUrlEncoded
    @POST("api/foursubject/addorder")
    Observable<WeiXinFoursubjectBase> WeiFoursubject(@FieldMap Map<String,String> PayFoursubjectMap);

    @FormUrlEncoded
    @POST("api/auth/bindingmobile")
    Observable<WeiXinBinDingBase> Bindingmobile(@FieldMap Map<String,String> WeiXinBinDingBase);
    /**
     * A POST with no parameters and no body.
     */
    @POST("api/other/getIndexScroll")
    Observable<GetHomeScrollBase> GetIndexScroll();


}
