/*
 * Runs the password change screen: findView binds three password fields and the confirm button,
 * initialize creates the UserBiz that sends the request and registers this activity as its
 * listener, and a click validates the input before calling changePassword. A Boolean reply counts
 * as success, broadcasts Constants.PWD_HAS_CHANGE and closes the screen, while any failure message
 * is shown as a long toast.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.UserBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

public class ModifyPWDActivity extends BaseActivity implements OnHttpListener {

    private TextView   ensure;
    private EditText   old_pwd;
    private EditText   new_pwd;
    private EditText   new_old_ensure;
    private UserBiz    mUserBiz        = null;
    private boolean    has_set_pwd     = false;

    @Override
    protected void onCreate(Bundle savedState, String intentAction) {

        setContentView(R.layout.set_pwd);

    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("密码");
        ensure = (TextView) findViewById(R.id.ensure);
        // The field ids do not match their roles: the old password comes from mobile_et, the new
        // one from et_verifi_code and the confirmation from password_et.
        old_pwd = (EditText) findViewById(R.id.mobile_et);
        old_pwd.requestFocus();
        // Keeps the keyboard open on entry so the focused old-password field can be typed into at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        new_pwd = (EditText) findViewById(R.id.et_verifi_code);
        new_old_ensure = (EditText) findViewById(R.id.password_et);

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is toasted; values are trimmed first, so a
     * new password of "abc " matches a confirmation of "abc".
     */
    private void submitChange() {

        String oldPwdStr = old_pwd.getText().toString().trim();
        String newPwdStr = new_pwd.getText().toString().trim();
        String surePwdStr = new_old_ensure.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwdStr)) {
            ToastUtil.show(this, "请输入原密码");
        } else if (TextUtils.isEmpty(newPwdStr)) {
            ToastUtil.show(this, "请输入新密码");
        } else if (TextUtils.isEmpty(surePwdStr)) {
            ToastUtil.show(this, "请输入确认密码");
        } else if (!newPwdStr.equals(surePwdStr)) {
            ToastUtil.show(this, "新密码与确认密码不一致");
        } else {
            // The new password is passed first and the old one second.
            mUserBiz.changePassword(newPwdStr, oldPwdStr);
        }
    }

    @Override
    protected void initialize() {
        mUserBiz = new UserBiz(this);
        mUserBiz.setHttpListener(this);
    }

    @Override
    public void onResponse(Object result, int requestCode) {
        // Only the type of the reply is checked, not the value of the Boolean.
        if (result instanceof Boolean) {//修改结果
            ToastUtils.showLongTost(this, "密码修改成功");
            sendBroadcast(Constants.PWD_HAS_CHANGE);//通知修改成功
            finish();
        }
    }

    @Override
    public void onFailure(String error, int responseCode, int requestCode) {
        ToastUtils.showLongTost(this, error);
    }

}
