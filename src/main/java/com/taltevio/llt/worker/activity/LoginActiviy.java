/*
 * Runs the sign-in screen: it reads the account and password fields, passes them to UserBiz, and
 * on a UserResponse saves the returned profile and token in DbConfig, then opens MainActivity,
 * broadcasts login success and closes itself. initialize reads the account field set up in
 * findView, so it must run after findView. The typed password is kept in a field between login()
 * and onResponse, because the response's own password value is stored separately through
 * setPWDState. Request failures only show the server's message as a toast.
 */
package com.taltevio.llt.worker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.DbConfig;
import com.taltevio.llt.worker.biz.UserBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.UserResponse;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

/**
 * 登录界面
 */

public class LoginActiviy extends BaseActivity implements View.OnClickListener, OnHttpListener {
    /**
     * The link labels include literal double quotes and are set as-is on the two link TextViews in
     * findView.
     */
    private static String police = "\"隐私政策\"";
    private static String pro = "\"用户协议\"";
    private final static int HANDLER_CODE_TIMING = 1;
    private final static int HTTP_REQUEST_CODE_SEND = 1;//发送短信时进行的网络请求编码
    private final static int HTTP_REQUEST_CODE_REGISTER = 2;//注册时进行的网络请求编码
    private static final long COUNT_DOWN_INTERVAL = 1000;
    private static final long MAX_TYR_AGAIN_TIME = 120 * 1000;
    private final static int SECURITY_CODE_REGIST_TYPE = 1;//获取验证码类型,1代表注册获取验证码
    private CountDownTimer mCountDownTimer;
    private long milliseconds = 120 * 1000;
    private DbConfig mDbConfig;
    private Button mSendAuthCodeBtn;
    private RadioGroup rg_login;
    private Button btn_logni;
    private EditText et_mobile, et_password, et_verifi_code;
    private View forget_pwd;
    private UserBiz mUserBiz;
    /**
     * Starts at the registration code type 1, so login() skips the verification-code check, which
     * only applies when type is 0.
     */
    private int type = SECURITY_CODE_REGIST_TYPE;//短信注册验证
    private String pattern = "%s秒后重发";
    private boolean isTryAgain = true;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == HANDLER_CODE_TIMING) {

                if (milliseconds != 0) {
                    mSendAuthCodeBtn.setText(String.format(pattern, String.valueOf(milliseconds / 1000)));

                } else {

                    mSendAuthCodeBtn.setText(R.string.get_verification_code);
                    mSendAuthCodeBtn.setEnabled(isTryAgain);
                }
            }
            super.dispatchMessage(msg);
        }
    };
    /**
     * Holds the typed password from login() until onResponse saves it to DbConfig.
     */
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.login);
    }

    @Override
    protected void findView() {
        TextView tv_proc = (TextView) findViewById(R.id.tv_proc);
        tv_proc.setText(pro);
        tv_proc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both agreement links open H5ShowActivity with the same two keys, "title" and
                // "url", and differ only in their values.
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://portal.example/h5/ser_protocol.html");
                startIntent(H5ShowActivity.class, bundle);
            }
        });
        TextView tv_police = (TextView) findViewById(R.id.tv_police);
        tv_police.setText(police);
        tv_police.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "http://portal.example/h5/pri_protocol.html");
                startIntent(H5ShowActivity.class, bundle);
            }
        });
        btn_logni = (Button) findViewById(R.id.btn_login);
        // This activity handles clicks on the login button and the forgot-password view, telling
        // them apart by view id in onClick.
        btn_logni.setOnClickListener(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_verifi_code = (EditText) findViewById(R.id.et_verifi_code);
        forget_pwd = findViewById(R.id.tv_forget_pwd);
        forget_pwd.setOnClickListener(this);
    }


    @Override
    protected void initialize() {
        mUserBiz = new UserBiz(this);
        mUserBiz.setHttpListener(this);
        mDbConfig = new DbConfig(this);
        // Fills the account field from the user name DbConfig holds, which onResponse writes from
        // the response's name field; nothing stored gives an empty field.
        et_mobile.setText(TextUtils.isEmpty(mDbConfig.getUserName()) ? "" : mDbConfig
                .getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                startIntent(ForgetPWDActivity.class);
                break;
            // Login is the last case, so it needs no break.
            case R.id.btn_login:
                //去登录
                login();
        }
    }

    private void login() {
        String account = et_mobile.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this, "请输入账号");
            return;
        }
        // The password is not checked for emptiness here; an empty password is still sent to
        // UserBiz.
        password = et_password.getText().toString();

        // The verification code is only required to be non-empty; its text is not passed to the
        // login request.
        if (type == 0) {
            if (TextUtils.isEmpty(et_verifi_code.getText())) {
                ToastUtil.show(this, "请输入验证码");
                return;
            }
        }

        // The result comes back through onResponse or onFailure, since initialize registered this
        // activity as the UserBiz listener.
        mUserBiz.login(account, password);

    }


    private void startCountdown() {
        isTryAgain = false;
        mCountDownTimer = new CountDownTimer(MAX_TYR_AGAIN_TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onFinish() {
                endCountdown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                milliseconds = millisUntilFinished;
                handler.sendEmptyMessage(HANDLER_CODE_TIMING);
            }
        }.start();
    }

    private void endCountdown() {
        mSendAuthCodeBtn.setEnabled(true);
        milliseconds = 0;
        isTryAgain = true;
        handler.sendEmptyMessage(HANDLER_CODE_TIMING);
    }


    @Override
    public void onResponse(Object result, int whatApi) {
        // Only a UserResponse is acted on; any other result type is ignored without feedback.
        if (result instanceof UserResponse) {
            UserResponse userBaseResponse = (UserResponse) result;
            // Every profile field is saved before MainActivity starts and before the success
            // broadcast is sent.
            mDbConfig.setPassword(password);
            mDbConfig.setPWDState(userBaseResponse.password);
            mDbConfig.setUserMobile(userBaseResponse.mobile);
            mDbConfig.setIncubator_id(userBaseResponse.incubator_id);
            mDbConfig.setUserId(userBaseResponse.id);
            mDbConfig.setService_content_id(userBaseResponse.service_content_id);
            mDbConfig.setToken(userBaseResponse.token);
            mDbConfig.setUserName(userBaseResponse.name);
            mDbConfig.setUser_type(userBaseResponse.user_type);
            mDbConfig.setLogin_type(userBaseResponse.login_type);
            mDbConfig.setRole_id(userBaseResponse.role_id);
            mDbConfig.setUserAvatar(userBaseResponse.avatar);
            mDbConfig.setReal_name(userBaseResponse.real_name);
            startIntent(MainActivity.class);
            sendBroadcast(Constants.BROADCASE_INTENT_LOGIN_SUCCESS);
            // Finishing removes the login screen from the back stack, so pressing back in
            // MainActivity does not return here.
            finish();
        }


    }

    @Override
    public void onFailure(String errorMsg, int rawStatusCode, int whatApi) {
        //登录失败
        Utils.showToast(this, errorMsg);
    }


}
