/*
 * Keeps a static reference to the application, creates and registers the WeChat API at startup,
 * and initializes JPush in debug mode. It also keeps a list that callers add activities to and
 * remove them from, so all of them can be finished at once.
 */
package com.example.mentaldrillapp;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static final String VERSIONTYPE = "1";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance ;

    /**
     * 微信api
     */
    private static IWXAPI api;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        regToWx();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);            // 初始化 JPush

    }

    /**
     * 注册到微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

    }
    /**
     * Null until onCreate has run regToWx.
     */
    public static IWXAPI getapi() {
        return api;
    }



    public static MyApplication getInstance() {
        return instance ;
    }
    private List<Activity> mList=new ArrayList<>();


    /**
     * Ignores an activity already in the list, so each one appears at most once.
     */
    public void addActivity(Activity activity){
        if(!mList.contains(activity)){
            mList.add(activity);
        }
    }

    public void removeActivity(Activity activity){
        if(mList.contains(activity)){
            mList.remove(activity);
        }
    }

    /**
     * Finishes every listed activity but leaves them all in the list.
     */
    public void removeAllActivity(){

        for(Activity activity:mList) {
            activity.finish();
        }

    }
}
