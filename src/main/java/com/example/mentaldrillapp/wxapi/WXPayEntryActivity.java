package com.example.mentaldrillapp.wxapi;

import android.util.Log;

import com.example.mentaldrillapp.base.PayBase;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns the payment result here; it reads the intent as WXEntryActivity does. Only a
 * paid result (errCode 0) posts PayBase(true); the activity then finishes. No layout.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
