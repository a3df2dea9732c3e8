/*
 * Wraps each endpoint of one Retrofit service in a static call that subscribes a caller's observer
 * to the request. Each endpoint method passes its arguments to the NetService method of the same
 * name, adding a fixed literal in two cases. It then sends the resulting Observable through
 * setSubscribe, which runs the request off the main thread and delivers results on the Android
 * main thread. Two helpers build request bodies: one turns a Gson JsonObject into a UTF-8 JSON
 * body, the other wraps an image file in a multipart form that the upload call sends.
 */
package com.example.mentaldrillapp.okhttp.network;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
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
import com.example.mentaldrillapp.okhttp.api.NetService;
import com.example.mentaldrillapp.okhttp.utils.RetrofitUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetWorks   extends RetrofitUtils  {
    /**
     * Created once when the class loads, from the Retrofit instance that RetrofitUtils supplies,
     * and shared by every call below.
     */
    protected static final NetService service= getRetrofit().create(NetService.class);
    /**
     * Lets a cached response be used without going to the network for up to 86400 seconds, the
     * same span as CACHE_STALE_SEC (60*60*24, one day).
     */
    protected static final String CACHE_CONTROL_CACHE="only-if-cached, max-stale=86400";
    /**
     * max-age=0 asks for a fresh response instead of a cached one.
     */
    protected static final String CACHE_CONTROL_NETWORK="max-age=0";
    protected static final long CACHE_STALE_SEC=60*60*24;
    /**
     * Replaced on every addAuthKeyToMapForPost call, so it only holds the form from the most
     * recent call.
     */
    private  static MultipartBody.Builder builder;
    /**
     * In RxJava 1 the subscribeOn nearest the source takes effect, so the request runs on the io
     * scheduler. observeOn then moves onNext, onError and onCompleted to the main thread, so the
     * observer may update views directly.
     */
    public static   <T> void  setSubscribe(Observable<T> observable, Observer<T> observer){
        observable.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }
    /**
     * Same scheduling as setSubscribe, for callers that work with untyped Object streams.
     */
    public static void    setSubscribe2(Observable<Object> observable, Observer<Object> observer){
        observable.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }
    /**
     * The whole JSON object becomes the body text, tagged application/json with UTF-8. The body
     * text and the built RequestBody are both logged at error level under the tag "bk".
     */
    public static RequestBody addAuthKeyToMapForPost2 (JsonObject map) {
        String strEntity = map.toString();
        Log.e("bk", "addAuthKeyToMapForPost2: "+strEntity );
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Log.e("bk", "addAuthKeyToMapForPost2: "+ JSONObject.toJSONString(requestBody));
        return  requestBody;
    }
    /**
     * A missing file adds no part, and any exception raised while checking the file or adding its
     * part is swallowed. build then runs on whatever parts were added, and OkHttp's build throws
     * when a multipart form has no parts.
     */
    public static  MultipartBody addAuthKeyToMapForPost (File file){
        builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //把文件与类型添加到构建器中
        try {
            if(file.exists()) {
                // The part is named "file" and carries the file's own name with a wildcard image
                // type, whatever the file actually holds.
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("file", file.getName(), fileBody);
            }
        }catch (Exception e){}
        return builder.build();
    }

    /**
     * Each wrapper below returns at once, and the outcome arrives only through the observer, on
     * the main thread.
     */
    public static void GetCode(String phone, Observer<SendCodeBase> observer){
        setSubscribe(service.GetCode(phone),observer);
    }
    public static void Coursebeforetest(String type, Observer<GestureBase> observer){
        setSubscribe(service.Coursebeforetest(type),observer);
    }
    public static void PostCoursebeforetest(Map<String,String> body, Observer<PostAnswerBase> observer){
        setSubscribe(service.PostCoursebeforetest(body),observer);
    }
    public static void Posttwentyonetest(Map<String,String> body, Observer<PostTwentyOneBase> observer){
        setSubscribe(service.Posttwentyonetest(body),observer);
    }
    public static void WeiFoursubject(Map<String,String> body, Observer<WeiXinFoursubjectBase> observer){
        setSubscribe(service.WeiFoursubject(body),observer);
    }
    public static void PayFoursubject(Map<String,String> body, Observer<PayFoursubjectBase> observer){
        setSubscribe(service.PayFoursubject(body),observer);
    }
    public static void Bindingmobile(Map<String,String> body, Observer<WeiXinBinDingBase> observer){
        setSubscribe(service.Bindingmobile(body),observer);
    }
    /**
     * Endpoints without arguments still go through the same scheduling as the others.
     */
    public static void GetIndexScroll( Observer<GetHomeScrollBase> observer){
        setSubscribe(service.GetIndexScroll(),observer);
    }
    public static void BinDingBase(Map<String,String> body, Observer<BinDingBase> observer){
        setSubscribe(service.BinDingBase(body),observer);
    }
    public static void Getmemberinfo( Observer<UserBase> observer){
        setSubscribe(service.Getmemberinfo(),observer);
    }
    public static void Wechatlogin(String openid, Observer<WeiXinBase> observer){
        setSubscribe(service.Wechatlogin(openid),observer);
    }
    public static void Courseaftertest(String type,String courseId, Observer<CZFYBase> observer){
        setSubscribe(service.Courseaftertest(type,courseId),observer);
    }
    public static void GetStudySpeedBase( String day, Observer<StudySpeedBase> observer){
        setSubscribe(service.GetStudySpeedBase(day),observer);
    }
    /**
     * type, day and grade are passed in that order. The three twenty-one-day queries differ only
     * in the service method they call and the result type they deliver.
     */
    public static void GetTwentyonetest( String type, String day,String grade, Observer<TwentyOneBase> observer){
        setSubscribe(service.GetTwentyonetest(type,day,grade),observer);
    }
    public static void GetTwentyonetestZZL( String type, String day,String grade, Observer<TwentyOntZZLBase> observer){
        setSubscribe(service.GetTwentyonetestZZL(type,day,grade),observer);
    }
    public static void GetTwentyOneGXYDBase( String type, String day,String grade, Observer<TwentyOneGXYDBase> observer){
        setSubscribe(service.GetTwentyOneGXYDBase(type,day,grade),observer);
    }
    public static void CourseaftertestLDCX( String type, String courseId, Observer<LDCXBase> observer){
        setSubscribe(service.CourseaftertestLDCX(type,courseId),observer);
    }
    public static void GetBannerList(String source,Observer<BannerListBase> observer){
        setSubscribe(service.GetBannerList(source), observer);
    }

    /**
     * The first argument passed to the service is the literal "cover", so this call only ever sets
     * that one field, to the value given.
     */
    public static void   SetEditCover(String cover,Observer<EditBase> observer){
        setSubscribe(service.SetEditCover("cover",cover), observer);
    }
    public static void  Addonlinetime(Observer<AddOnlinetimeBase> observer){
        setSubscribe(service.Addonlinetime(), observer);
    }
    public static void GetLogin(String phone,String code,String versionType,String deviceCode,Observer<LoginBase> observer){
        // The fourth argument is always "1"; callers choose only phone, code, versionType and deviceCode.
        setSubscribe(service.GetLogin(phone,code,versionType,"1",deviceCode), observer);
    }
    public static void  SendMinDfulnesss(String id,Observer<MinDfulnessTimeBase> observer){
        setSubscribe(service.SendMinDfulnesss(id), observer);
    }
    /**
     * Like the other wrappers, this does nothing until the scheduled subscription runs, so the
     * version result is never available to the caller synchronously.
     */
    public static void Getversion( Observer<VersionBase> observer){
        setSubscribe(service.Getversion(), observer);
    }
    /**
     * The file is wrapped as a multipart form before it is sent; a form that can't be built (a
     * missing file gives no part) reaches the observer's onError.
     */
    public static   void  UploadPic(File file, Observer<UploadPicBean> observer){
        // defer postpones building the multipart form until subscription, so the file check and
        // form building run on the io scheduler rather than on the calling thread, and a throw
        // from build stays inside the Observable chain.
        setSubscribe(Observable.defer(() -> service.UploadPic(addAuthKeyToMapForPost(file))),observer);
    }
}
