/*
 * Receives WeChat's reply intent, lets the WeChat SDK dispatch it to onReq or onResp, and acts
 * only on a successful login reply. The auth code goes to the server through NetWorks.Wechatlogin.
 * A reply with a jwt stores it, marks the user as logged in and posts a Reload event. A reply
 * without one opens the phone-binding screen with the openid, cover URL and nickname. A failed
 * reply shows the server's message, and each handled outcome finishes this activity.
 */
package com.example.mentaldrillapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MyApplication;
import com.example.mentaldrillapp.acitvity.start_logoing.BinDingPhoneActivity;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.WeiXinBase;
import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * WeChat returns the login result here. The auth code is exchanged for a jwt (a bound account logs
 * straight in) or for the WeChat profile (an unbound account goes on to bind a phone). No layout:
 * the activity finishes once the reply is handled.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means the SDK could not handle the intent, so no callback will come and
        // the activity closes at once.
        if (!MyApplication.getapi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when the activity is reused.
        setIntent(intent);
        if (!MyApplication.getapi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "errCode:" + resp.errCode);
        // Only a login reply (SendAuth) with ERR_OK carries a usable code. Cancelled, denied and
        // other replies just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wechatLogin(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void wechatLogin(String code) {
        NetWorks.Wechatlogin(code, new Observer<WeiXinBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("Wechatlogin", e.toString());
                // Only a ResultException's message is shown to the user; other errors are only
                // logged.
                if (e instanceof ResultException) {
                    Toast.makeText(WXEntryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Finishes on errors too, so the layout-less activity does not stay on top.
                finish();
            }

            @Override
            public void onNext(WeiXinBase weiXinBase) {
                Log.e("Wechatlogin", JSON.toJSONString(weiXinBase));
                // Code 1 with data counts as success; anything else shows the server's message.
                if (weiXinBase.getCode() == 1 && weiXinBase.getData() != null) {
                    WeiXinBase.DataBean data = weiXinBase.getData();
                    if (!TextUtils.isEmpty(data.getJwt())) {
                        // A WeChat account bound to a member: logged in like a phone login.
                        SharedPrefUtil.putString(SharedPrefUtil.JWT, data.getJwt());
                        SharedPrefUtil.putBoolean("is_login", true);
                        // Reload(true) is posted on the default EventBus for any screens that
                        // subscribe to it.
                        EventBus.getDefault().post(new Reload(true));
                    } else {
                        BinDingPhoneActivity.actionStart(WXEntryActivity.this, data.getOpenid(), data.getCoverUrl(), data.getNickname());
                    }
                } else {
                    Toast.makeText(WXEntryActivity.this, weiXinBase.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Finishing here still shows the binding screen, because that screen was started
                // before finish.
                finish();
            }
        });
    }
}
