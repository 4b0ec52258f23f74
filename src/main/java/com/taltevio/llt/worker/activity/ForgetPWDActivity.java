/*
 * Resets a password by phone number, SMS verification code and new password. The send-code button
 * checks the phone number and requests a code under request code 100. A successful reply starts a
 * 120-second `CountDownTimer` that relabels the button through `handler` each second and
 * re-enables it when the time runs out. The submit button checks the phone number, password and
 * verification code, then calls `forgetPWD` under request code 101. A reply to that closes the
 * screen.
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
import com.taltevio.llt.worker.biz.UserBiz;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

/**
 * 忘记密码
 */
public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener, OnHttpListener {
    private EditText et_mobile, et_password, et_verifi_code;
    private String verif_code;
    /**
     * Only assigned here, so it is always 0 and the verification code is always required in
     * `login`.
     */
    private int type = 0;
    // 发送验证码类型
    private static final int SECURITY_CODE_REGIST_TYPE = 1;
    private static final long COUNT_DOWN_INTERVAL = 1000, // 间隔时长
    MAX_TYR_AGAIN_TIME = 120 * 1000;// 总间隔时长
    private CountDownTimer mCountDownTimer;
    private Button btn_logni, mSendAuthCodeBtn;
    private UserBiz mUserBiz;
    /**
     * Remaining countdown time in milliseconds. `onTick` writes it, `endCountdown` sets it to 0,
     * and the handler reads it to build the button label.
     */
    private long milliseconds = MAX_TYR_AGAIN_TIME;
    private RadioGroup rg_login;
    /**
     * Format for the button label; `%s` is replaced with the remaining whole seconds.
     */
    private String pattern = "%s"+"秒后重发";
    private boolean isTryAgain = true;
    private static final int    //
    HANDLER_CODE_TIMING = 1,//
    HTTP_REQUEST_CODE_SEND = 1,//
    HTTP_REQUEST_CODE_REGISTER = 2;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
		@Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CODE_TIMING:
                    if(milliseconds != 0){
                        // Integer division drops the part-second: 119500 ms shows as "119秒后重发".
                        mSendAuthCodeBtn.setText(String.format(pattern, String.valueOf(milliseconds / 1000)));
                    }else{
                        // A value of 0 comes only from `endCountdown`, so this branch restores the
                        // original label and enables the button according to `isTryAgain`, which
                        // is true by then.
                        mSendAuthCodeBtn.setText(R.string.get_verification_code);
                        mSendAuthCodeBtn.setEnabled(isTryAgain);
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.forget_pwd);
    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("忘记密码");
        btn_logni = (Button) findViewById(R.id.btn_login);
        btn_logni.setOnClickListener(this);
        mSendAuthCodeBtn = (Button) findViewById(R.id.btn_send_auth_code);
        mSendAuthCodeBtn.setOnClickListener(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_verifi_code = (EditText) findViewById(R.id.et_verifi_code);
    }

    @Override
    protected void initialize() {
        mUserBiz = new UserBiz(this);
        mUserBiz.setHttpListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_send_auth_code:
                String phone = et_mobile.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, R.string.faild_register_empty_phone);
                    return;
                }
                if (!Utils.isTel(phone)) {
                    ToastUtil.show(this, R.string.faild_register_pattern_phone);
                    return;
                }
                // This call is made on `mUserBiz` before the code 100 request is sent.
                mUserBiz.unReceiverBroadcast();
                mUserBiz.addRequestCode(100);
                // Type 1 (`SECURITY_CODE_REGIST_TYPE`) is passed to `sendAuthCode` as the kind of
                // code to send.
                mUserBiz.sendAuthCode(phone, SECURITY_CODE_REGIST_TYPE);
                break;
        }
    }

    private void login() {
        String phone = et_mobile.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.faild_register_empty_phone);
            return;
        }
        if (!Utils.isTel(phone)) {
            ToastUtil.show(this, R.string.faild_register_pattern_phone);
            return;
        }
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入密码");
            return;
        } else if (type == 0) {
            // The code is read into the field, so `forgetPWD` receives it together with the phone
            // number and the new password.
            verif_code = et_verifi_code.getText().toString();
            if (TextUtils.isEmpty(verif_code)) {
                ToastUtil.show(this, "请输入验证码");
                return;
            }
        }
        mUserBiz.addRequestCode(101);
        mUserBiz.forgetPWD(phone, verif_code, password);

    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        isTryAgain = false;
        // The timer ticks every 1000 ms for 120000 ms. Each tick only records the time left and
        // posts `HANDLER_CODE_TIMING`, so all button updates run through the handler.
        mCountDownTimer = new CountDownTimer(MAX_TYR_AGAIN_TIME, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                milliseconds = millisUntilFinished;
                handler.sendEmptyMessage(HANDLER_CODE_TIMING);
            }
            @Override
            public void onFinish() {
                endCountdown();
            }
        }.start();
    }

    /**
     * 结束倒计时
     */
    private void endCountdown() {
        mSendAuthCodeBtn.setEnabled(true);
        milliseconds = 0;
        isTryAgain = true;
        handler.sendEmptyMessage(HANDLER_CODE_TIMING);
    }

    @Override
    public void onResponse(Object object, int requestCode) {
        switch (requestCode) {
            case 100:
                ToastUtil.show(this, "验证码已发送");
                startCountdown();
                // The button stays disabled from the code 100 reply until `endCountdown` enables
                // it again after the timer finishes.
                mSendAuthCodeBtn.setEnabled(false);
                break;
            case 101:
                ToastUtil.show(this, "密码修改成功");
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops later ticks from posting messages that would update the
        // button after the activity is destroyed.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        super.onDestroy();
    }

}
