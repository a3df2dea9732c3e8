/*
 * Links a phone number to an account identified by the openid, coverUrl and nickname that
 * actionStart passes in. Two text watchers track the lengths of the phone and code inputs and
 * switch the login button's background. A tap on get-code requests a code and starts a 60 s
 * countdown gated by huoqucode. The login tap sends every value together with a device id from
 * getDevId. On success the JWT and the is_login flag are saved, a Reload event is posted and the
 * screen closes.
 */
package com.example.mentaldrillapp.acitvity.start_logoing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.BinDingBase;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.SendCodeBase;
import com.example.mentaldrillapp.base.WeiXinBinDingBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class BinDingPhoneActivity extends BaseActivity {
    @BindView(R.id.iv_login_return)
    ImageView ivLoginReturn;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.iv_login_clear_phone)
    ImageView ivLoginClearPhone;
    @BindView(R.id.et_login_code)
    EditText etLoginCode;
    @BindView(R.id.tv_login_getcode)
    TextView tvLoginGetcode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;


    /**
     * Current lengths of the phone and code inputs; each watcher writes its own count and reads
     * the other's to choose the button background.
     */
    private int phone_sum = 0;
    private int code_sum = 0;
    /**
     * These start as empty strings but are overwritten in onCreate from the intent; getStringExtra
     * gives null when an extra was not supplied.
     */
    private String coverUrl="";
    private String openid="";
    private String nickname="";
    private CountDownTimer timer;
    /**
     * True while a code request may be sent. It is cleared on a tap and set back to true when the
     * 60 s countdown finishes or the request gets no countdown (an error or a code other than 1).
     */
    private boolean huoqucode = true;



    /**
     * Puts the three extras that onCreate reads back into the fields below.
     */
    public static void actionStart(Context context,String openid,String coverUrl,String nickname){
        Intent intent = new Intent(context,BinDingPhoneActivity.class);
        intent.putExtra("openid",openid);
        intent.putExtra("coverUrl",coverUrl);
        intent.putExtra("nickname",nickname);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindingphone_layout);
        ButterKnife.bind(this);
        openid = getIntent().getStringExtra("openid");
        coverUrl = getIntent().getStringExtra("coverUrl");
        nickname = getIntent().getStringExtra("nickname");


        //手机号码改变监听
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button gets login_bg only for exactly 11 phone characters and 5 code
                // characters, e.g. 11 and 4 keeps login_bg_false; this is visual only, because the
                // click handler checks just for non-empty input.
                phone_sum = editable.length();
                if ((phone_sum == 11) & (code_sum == 5)) {
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }else{
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_false));
                }
            }
        });

        //验证码改变监听
        etLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code_sum = editable.length();
                if ((phone_sum == 11) & (code_sum == 5)) {
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }else{
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_false));
                }
            }
        });



    }



    @OnClick({R.id.iv_login_return, R.id.iv_login_clear_phone, R.id.tv_login_getcode, R.id.btn_login, R.id.tv_xieyi})
    public void MyOnclik(View view) {
        switch (view.getId()) {
            case R.id.iv_login_return:
                finish();
                break;
            case R.id.iv_login_clear_phone:
                // Setting empty text fires the phone watcher, which resets phone_sum to 0 and
                // switches the button back to login_bg_false.
                etLoginPhone.setText("");
                break;
            case R.id.tv_login_getcode:
                // huoqucode blocks repeat requests, and the label test adds a second guard so a
                // tap during the countdown, when the label reads e.g. "42s", sends nothing.
                if (huoqucode) {
                    if (tvLoginGetcode.getText().toString().equals("获取")) {
                        GetCode();
                        tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_true));
                    }
                    // Cleared before the response arrives, so taps while the request is in flight
                    // are ignored.
                    huoqucode = false;
                }
                break;
            case R.id.btn_login:
                // Only emptiness is checked here and lengths are not, so any non-empty phone and
                // code are sent.
                if (etLoginPhone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (etLoginCode.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                    // Both callbacks below capture params, so the second request sends exactly the
                    // same values as the first.
                    Map<String, String> params = new HashMap<>();
                    params.put("openid",openid);
                    params.put("coverUrl",coverUrl);
                    params.put("nickname",nickname);
                    params.put("mobile", etLoginPhone.getText().toString());
                    params.put("code", etLoginCode.getText().toString());
                    params.put("os", "1");
                    params.put("device_code", getDevId());


                    NetWorks.Bindingmobile(params, new Observer<WeiXinBinDingBase>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the first request resends the same parameters through
                            // BinDingBase; only that call's message is shown, and its own errors
                            // give the user no feedback.
                            NetWorks.BinDingBase(params,new Observer<BinDingBase>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(BinDingBase base) {
                                    Toast.makeText(BinDingPhoneActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onNext(WeiXinBinDingBase base) {
                            // Code 1 stores the JWT and the login flag, posts Reload(true) and
                            // closes the screen; other codes leave the user here to try again, and
                            // the toast below shows the message in both cases.
                            if (base.getCode() == 1) {
                                SharedPrefUtil.putString(SharedPrefUtil.JWT, base.getData().getJwt());
                                SharedPrefUtil.putBoolean("is_login", true);
                                EventBus.getDefault().post(new Reload(true));
                                finish();
                            }
                            Toast.makeText(BinDingPhoneActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                break;
            case R.id.tv_xieyi:
                // Opens a bundled HTML asset, with query id=3, in WebActivity.
                WebActivity.actionStart(this, "file:///android_asset/readExplain.html?id=3");
                break;

        }
    }


    /**
     * 发送验证码
     */
    public void GetCode() {

        // Sends whatever is in the phone field; no length check is done before the request.
        NetWorks.GetCode(etLoginPhone.getText().toString(), new Observer<SendCodeBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                huoqucode = true;
                tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_bg));
            }

            @Override
            public void onNext(SendCodeBase sendCodeBase) {
                // The countdown starts only when the server returns code 1; otherwise the button
                // takes taps again at once.
                if (sendCodeBase.getCode() == 1) {
                    //倒计时
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long l) {
                            String ss = l / 1000 + "s";
                            tvLoginGetcode.setText(ss);
                        }

                        @Override
                        public void onFinish() {
                            // Re-enables requests and restores the idle label that MyOnclik
                            // compares against.
                            huoqucode = true;
                            tvLoginGetcode.setText("获取");
                            tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_bg));
                        }
                    };
                    timer.start();

                } else {
                    huoqucode = true;
                    tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_bg));
                }
                Toast.makeText(BinDingPhoneActivity.this, sendCodeBase.getMsg(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 获得用户唯一标示符
     */
    public String getDevId() {
        // Builds "35" followed by 13 digits, each the length of a Build field modulo 10, which
        // gives a 15-character string; e.g. a 6-character BOARD adds 6 and a 12-character MODEL
        // adds 2.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        String serial;

        try {
            // SERIAL is read by reflection; a missing field, an access failure or a null value
            // throws, and the code falls back to the fixed string "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();
            // The two String hash codes become the UUID's high and low 64-bit halves, each int
            // widened with its sign, so the same Build values always give the same id.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }


}
