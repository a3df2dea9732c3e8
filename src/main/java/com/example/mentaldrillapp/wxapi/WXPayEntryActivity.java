package com.example.mentaldrillapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.mentaldrillapp.MyApplication;
import com.example.mentaldrillapp.base.PayBase;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns the payment result here. Only a paid result (errCode 0) posts PayBase(true);
 * the activity then finishes. No layout.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.getapi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        Log.e("WXPayEntryActivity", "errCode:" + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayBase payBase = new PayBase();
            payBase.setIspay(true);
            EventBus.getDefault().post(payBase);
        }
        finish();
    }
}
