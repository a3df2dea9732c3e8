/*
 * Runs phone-and-code sign-in, with a WeChat authorisation request as another way in. Edits to the
 * two fields update shared length counters that switch the login button on or off. The code button
 * sends a request and, on success, starts a 60-second countdown held in timer so onDestroy can
 * cancel it. Login is attempted only when the agreement flag choice is set; that flag is restored
 * from and saved to the "is_check_x" preference. A server code of 1 stores the session data and
 * JWT, posts a Reload event and closes the screen.
 */
package com.example.mentaldrillapp.acitvity.start_logoing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MyApplication;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.LoginBase;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.SendCodeBase;
import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class LoginActivity extends BaseActivity {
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
    @BindView(R.id.iv_login_weixin)
    ImageView ivLoginWeixin;
    @BindView(R.id.iv_choice)
    ImageView iv_choice;
    @BindView(R.id.tv_click)
    TextView tv_click;

    /**
     * Current text lengths of the phone and code fields, kept here so each watcher can judge both
     * fields; both start at 0, so the button's look is set only after the first edit.
     */
    private int phone_sum = 0;
    private int code_sum = 0;
    private CountDownTimer timer;

    /**
     * Holds only 0 or 1, mirrored in the "is_check_x" preference by onCreate and updateUI.
     */
    private int  choice ;//是否勾选同意用户协议

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Any stored value other than 0 counts as agreed; a missing key reads as 0, so a first
        // visit starts unchecked.
        if ( SharedPrefUtil.getInt("is_check_x",0 )==0){
            choice=0 ;
            iv_choice.setImageResource(R.mipmap.icon_un_choice);
        }else{
            choice=1 ;
            iv_choice.setImageResource(R.mipmap.icon_protocl);
        }
        // Watchers are attached after binding, since they write to btnLogin, which
        // ButterKnife.bind fills.
        etLoginPhone.addTextChangedListener(textWatcher1);
        etLoginCode.addTextChangedListener(textWatcher2);
    }

    @OnClick({R.id.iv_login_return, R.id.iv_login_clear_phone, R.id.tv_login_getcode,
            R.id.btn_login, R.id.iv_login_weixin,R.id.iv_choice,R.id.tv_click,R.id.tv_fuwuxieyi})
    public void MyOnclik(View v) {
        switch (v.getId()) {
            case R.id.iv_login_return:
                finish();
                break;
            case R.id.iv_login_clear_phone:
                etLoginPhone.setText("");
                break;
            case R.id.tv_login_getcode:
                // Blocks repeat requests. The countdown's onFinish, started from onNext, or a
                // failed request makes the button clickable again.
                tvLoginGetcode.setClickable(false);
                GetCode();
                break;
            case R.id.btn_login:
                // Checks run in this order and only the first failing one is reported: empty
                // phone, empty code, then the unticked agreement. The watchers' length rules are
                // not checked again here.
                if (etLoginPhone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (etLoginCode.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (choice==0) {
                    Toast.makeText(this, "请勾选同意用户协议跟隐私政策。", Toast.LENGTH_SHORT).show();

                }else{
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                    Login(etLoginPhone.getText().toString(),etLoginCode.getText().toString(),"1");
                }
                break;
            case R.id.iv_login_weixin:
                turnToWxLogin();
                break;
            // The checkbox icon and its label text both toggle the agreement.
            case R.id.iv_choice:
            case R.id.tv_click:
                updateUI();
                break;
            case R.id.tv_fuwuxieyi:
                // Opens the agreement page bundled in the app's assets; this view is bound for its
                // click only, with no field.
                WebActivity.actionStart(this,"file:///android_asset/readExplain.html?id=3");
                break;
            default:
                break;
        }
    }

    public void GetCode(){
        // The highlighted background appears only when the label still reads "获取" and a phone
        // number is entered; the request below is sent either way, even for an empty number.
        if (tvLoginGetcode.getText().toString().equals("获取")&(!(etLoginPhone.getText().toString().equals("")))){
            tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_true));
        }

        NetWorks.GetCode(etLoginPhone.getText().toString(),new Observer<SendCodeBase>(){
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The label never changes on this path, so restoring clickability and the plain
                // background is enough to allow a retry.
                tvLoginGetcode.setClickable(true);
                tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_bg));
                Toast.makeText(LoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SendCodeBase sendCodeBase) {
                // 60000 ms in all with 1000 ms ticks; onTick shows whole seconds left, so 42300 ms
                // remaining displays as "42s". The timer is stored in the field so onDestroy can
                // cancel it.
                timer=new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long l) {
                        String value =(l/1000+"s");
                        tvLoginGetcode.setText(value);
                    }

                    @Override
                    public void onFinish() {
                        tvLoginGetcode.setClickable(true);
                        tvLoginGetcode.setText("获取");
                        tvLoginGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_get_code_bg));
                    }
                }.start();
                // The server's message is shown as returned.
                Toast.makeText(LoginActivity.this, sendCodeBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            phone_sum = s.length();
            // Enables only for exactly 11 phone characters and exactly 5 code characters; for
            // example 11 and 4 stays disabled, and a 12th phone character disables it again.
            if ((phone_sum == 11) & (code_sum == 5)) {
                btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                btnLogin.setClickable(true);
            } else {
                btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_false));
                btnLogin.setClickable(false);
            }
        }
    };
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as textWatcher1, so the result doesn't depend on which field was edited
            // last.
            code_sum = s.length();
            if ((phone_sum == 11) & (code_sum == 5)) {
                btnLogin.setClickable(true);
                btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
            } else {
                btnLogin.setClickable(false);
                btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_false));
            }
        }
    };

    /**
     * 微信登录
     */
    private void turnToWxLogin() {
        // Only sends the authorisation request through the shared API object from MyApplication;
        // nothing here waits for a reply, and the state string travels with the request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        req.transaction ="";
        MyApplication.getapi().sendReq(req);
    }

    public void Login(String phone,String code,String type){
        // getDevId runs twice, but it depends only on Build values, so both calls give the same
        // string.
        Log.i("devid",getDevId());
        NetWorks.GetLogin(phone, code, type, getDevId(), new Observer<LoginBase>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // A ResultException shows the server's message; other failures a plain one.
                if (e instanceof ResultException) {
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onNext(LoginBase loginBase) {
                // Any other code is ignored: nothing is stored, shown or closed.
                if (loginBase.getCode() == 1) {
                    // The full response is saved as JSON together with the JWT and a login flag
                    // before the Reload event is posted, so anything reloading on that event can
                    // read the new session.
                    SharedPrefUtil.putString(SharedPrefUtil.LOGING, JSON.toJSONString(loginBase));
                    SharedPrefUtil.putString(SharedPrefUtil.JWT, loginBase.getData().getJwt());
                    SharedPrefUtil.putBoolean("is_login",true);
                    EventBus.getDefault().post(new Reload(true));
                    LoginActivity.this.finish();
                }
            }
        });
    }

    /**
     * 由硬件信息生成设备标识devId
     * @return
     */
    public String getDevId(){
        // Each term is a length modulo 10, so it adds exactly one digit; for example a BRAND of
        // length 7 adds "7" and one of length 12 adds "2".
        String  m_szDevIDShort = "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10 ; //13 digits
        String uuid=null;
        try {
            // SERIAL is read by reflection; any failure, such as a missing field or a null value,
            // falls to the catch.
            final String id = Build.class.getField("SERIAL").get(null)
                    .toString();
            // The UUID takes the two hash codes as its high and low halves, so the same device
            // values always give the same id.
            final String deviceId=new UUID(m_szDevIDShort.hashCode(), id.hashCode()).toString();
            uuid=deviceId;

        } catch (Exception e) {
            //读取不到SERIAL时用固定字符串代替
            final String serial="serial";
            final String deviceId= new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
            uuid=deviceId;
        }
        return uuid;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when no code was ever sent successfully; cancelling keeps onTick from
        // writing to views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void updateUI() {
        // Flips choice and saves it at once, so the box stays as the user left it on the next
        // visit.
        if(choice==0){
            choice = 1;
            iv_choice.setImageResource(R.mipmap.icon_protocl);
            SharedPrefUtil.putInt("is_check_x",1);
        }else{
            choice = 0;
            iv_choice.setImageResource(R.mipmap.icon_un_choice);
            SharedPrefUtil.putInt("is_check_x",0);

        }
    }
}
