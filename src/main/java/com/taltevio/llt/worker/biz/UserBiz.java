/*
 * Sends the staff user's account requests: login, avatar upload, password and nickname changes,
 * verification codes, password reset and logout. It keeps its own DbConfig built from the context
 * and reads login type, token, device id and incubator id from it at each call. Most calls pass a
 * form list to doPost. The avatar upload instead builds a multipart body and sends it directly
 * through the HTTP manager. Login and logout choose the device id the same way, preferring the
 * stored one over the JPush registration id.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.model.UserResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class UserBiz extends HttpBizBase {

    /**
     * This DbConfig belongs to this instance and is built in the constructor. Every method here
     * reads stored values through it rather than through MyApplication.mDbConfig.
     */
    DbConfig mDbConfig;
    /**
     * Kept for the JPush registration id lookup, which is used when no device id is stored.
     */
    Context mContext;

    public UserBiz(Context context) {
        super(context);
        mDbConfig = new DbConfig(context);
        mContext = context;
    }

    /**
     * 登陆
     *
     * @param mobile
     * @param pwd
     */
    public void login(String mobile, String pwd) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // 登录身份 3：工作人员
        params.add(new BasicNameValuePair("login_type", "3"));
        params.add(new BasicNameValuePair("mobile", mobile));

        params.add(new BasicNameValuePair("password", pwd));
        // A non-empty stored device id is used. Otherwise the JPush registration id is read for
        // this context.
        if (TextUtils.isEmpty(mDbConfig.getDeviceId())) {
            params.add(new BasicNameValuePair("device_id", JPushInterface.getRegistrationID(mContext)));
        } else {
            params.add(new BasicNameValuePair("device_id", mDbConfig.getDeviceId()));
        }
        // These five device fields and ip are always sent as the constant "1", whatever the
        // device.
        params.add(new BasicNameValuePair("source_type", "1"));
        params.add(new BasicNameValuePair("phone_model", "1"));
        params.add(new BasicNameValuePair("app_name", "1"));
        params.add(new BasicNameValuePair("app_version", "1"));
        params.add(new BasicNameValuePair("phone_edition", "1"));
        params.add(new BasicNameValuePair("ip", "1"));
        doPost(HttpConstants.URL_LOGIN, UserResponse.class, params);
    }

    /**
     * 上传头像
     *
     * @param path
     * @throws UnsupportedEncodingException
     */
    public void uploadHead(String path) throws UnsupportedEncodingException {
        // This method bypasses doPost. Each field becomes a part of a browser-compatible multipart
        // entity, which is posted to API_SERVER_HOST plus the avatar path.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The file is labelled image/jpeg whatever its real format, and the path is used as given.
        FileBody fileBody = new FileBody(new File(path), "image/jpeg");

        // Each StringBody uses an explicit UTF-8 charset. Its constructor declares
        // UnsupportedEncodingException, which this method passes on to the caller.
        StringBody token = new StringBody(mDbConfig.getToken(), Charset.forName("UTF-8"));
        StringBody login_type = new StringBody(mDbConfig.getLogType() + "", Charset.forName("UTF-8"));
        StringBody id = new StringBody(mDbConfig.getIncubator_id(), Charset.forName("UTF-8"));

        entity.addPart("avatar", fileBody);
        entity.addPart("token", token);
        entity.addPart("login_type", login_type);
        entity.addPart("incubator_id", id);

        getHttpManager().executeUpload(API_SERVER_HOST + HttpConstants.URL_CHANGE_MY_AVATAR, entity, String.class);
    }

    /**
     * 修改密码
     *
     * @param pwd
     * @param oldPwd
     */
    public void changePassword(String pwd, String oldPwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("login_type", mDbConfig.getLogType() + ""));
        params.add(new BasicNameValuePair("token", mDbConfig.getToken()));

        params.add(new BasicNameValuePair("old_password", oldPwd));
        params.add(new BasicNameValuePair("new_password", pwd));
        // repeat_password is always the same value as new_password, so any confirmation check must
        // happen before this call. Note that the new password is the first argument and the old
        // one the second.
        params.add(new BasicNameValuePair("repeat_password", pwd));
        doPost(HttpConstants.URL_CHANGE_PASSWORD, Boolean.class, params);
    }

    /**
     * 修改用户名
     *
     * @param nickName
     */

    public void changeNmae(String nickName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("login_type", mDbConfig.getLogType() + ""));
        params.add(new BasicNameValuePair("token", mDbConfig.getToken()));
        params.add(new BasicNameValuePair("nickname", nickName));

        doPost(HttpConstants.URL_CHANGE_USER_NAME, Boolean.class, params);
    }

    /**
     * 发送验证码
     *
     * @param mobile
     * @param useType 未上传
     */

    public void sendAuthCode(String mobile, int useType) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        // Only the mobile number and the stored login type are sent.
        params.add(new BasicNameValuePair("login_type", mDbConfig.getLogType() + ""));
        doPost(HttpConstants.URL_SEND_MESSAGE, Boolean.class, params);
    }

    /**
     * 忘记密码
     */

    public void forgetPWD(String mobile, String authCode, String newPwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("password", newPwd));
        params.add(new BasicNameValuePair("code", authCode));
        // login_type is read from the stored config rather than passed in, so it is whatever value
        // was last saved.
        params.add(new BasicNameValuePair("login_type", mDbConfig.getLogType() + ""));
        doPost(HttpConstants.URL_FORGET_PWD, Boolean.class, params);
    }

    public void logout() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("login_type", mDbConfig.getLogType() + ""));
        // Uses the same device id choice as login, so logout sends the id that login used as long
        // as the stored value is unchanged.
        if (TextUtils.isEmpty(mDbConfig.getDeviceId())) {
            params.add(new BasicNameValuePair("device_id", JPushInterface.getRegistrationID(mContext)));
        } else {
            params.add(new BasicNameValuePair("device_id", mDbConfig.getDeviceId()));
        }
        doPost(HttpConstants.URL_LOGOUT, Boolean.class, params);
    }
}
