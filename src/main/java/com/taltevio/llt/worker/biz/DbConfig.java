/*
 * Wraps the private preference file "config" in typed getters and setters for login, shop, device
 * and display settings. The constructor opens the file and runs a seeding step that clears it and
 * writes defaults the first time it sees the file without a stored version. Each setter opens its
 * own editor and commits at once, so every call is a separate synchronous write. The avatar,
 * password, mobile, incubator id and token go through BASE64.encode on write and BASE64.decode on
 * read, and an empty string means unset. Many instances are created across the app, and all of
 * them share this one file.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.UserResponse;
import com.landatia.library.utils.BASE64;

public class DbConfig {
    /**
     * This is the file name every instance shares, and it doubles as the log tag.
     */
    private final String DB_NAME = "config";
    private SharedPreferences preferences;
    private Context context;

    public DbConfig(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        // Seeding runs on every construction but only writes when no version has been stored yet.
        init();
    }

    private void init() {
        // A version of 0 means the key is absent. After seeding the key holds
        // Build.VERSION.SDK_INT, which is always positive, so this branch runs once until the file
        // is wiped.
        int version = preferences.getInt(Constants.SYS_VERSION, 0);
        if (version == 0) {
            // Opens the same file as preferences. clear() drops any leftover keys so the defaults
            // below start from a known state.
            SharedPreferences p = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
            Editor editor = p.edit();
            editor.clear();
            // Records the platform level at first launch. It is not rewritten later, so
            // getSysVersion keeps reporting this first value.
            editor.putInt(Constants.SYS_VERSION, Build.VERSION.SDK_INT);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            editor.putString(Constants.ANDROID_ID, androidId);
            editor.putInt(Constants.IGNORE_VERSION_CODE, 0);
            editor.putBoolean(Constants.IS_FIRST, true);
            editor.putBoolean(Constants.IS_BACK, true);
            DisplayMetrics dm = new DisplayMetrics();
            // The fresh DisplayMetrics is replaced by the resources' own metrics. Width, height
            // and density are captured once here and never refreshed after that.
            dm = context.getResources().getDisplayMetrics();
            editor.putInt(Constants.WIDTH, dm.widthPixels);
            editor.putInt(Constants.HEIGHT, dm.heightPixels);
            editor.putFloat(Constants.DENSITY, dm.density);
            editor.putInt(Constants.NETWORK_MODE, 0);
            editor.putBoolean(Constants.AUTO_SHARE, false);
            editor.putString(Constants.USER_ID, "");
            editor.putString(Constants.USER_NAME, "");
            editor.putString(Constants.PASSWORD, "");
            editor.putString(Constants.MOBILE, "");
            editor.putString(Constants.SYNC_MD5, "");
            editor.putString(Constants.SHOP_TITLE_NAME, "");
            editor.putString(Constants.SHOP_ID, "");
            editor.putString(Constants.SHOP_URL, "");
            editor.putBoolean(Constants.IS_BEEP_NOTICE, true);
            editor.putInt(Constants.REQUESTE_DURING_TIME, 5);
            // commit returns only after the write, so the caller that built this instance sees the
            // seeded values right away.
            editor.commit();
        }
    }
    public int getLogType(){
        // This key is never written in this class, so the result is 3 unless another writer has
        // stored log_type.
        return preferences.getInt("log_type",3);
    }
    public boolean isBeepNotice() {
        return preferences.getBoolean(Constants.IS_BEEP_NOTICE, true);
    }

    /**
     * Like every setter here, this commits right away; changes are never batched across setters.
     */
    public void setBeepNotice(boolean beepNotice) {
        Editor editor = preferences.edit();
        editor.putBoolean(Constants.IS_BEEP_NOTICE, beepNotice);
        editor.commit();
    }

    public boolean isBluetooth() {
        return preferences.getBoolean(Constants.IS_BLUETOOTH, false);
    }

    public void setBluetooth(boolean bluetooth) {
        Editor editor = preferences.edit();
        editor.putBoolean(Constants.IS_BLUETOOTH, bluetooth);
        editor.commit();
    }

    /**
     * Resets the login-related fields one setter at a time, which makes nine separate commits.
     * User type becomes 0, not the getUser_type fallback of 1.
     */
    public void updateUserInfo(UserResponse response) {
        setPassword("");
        setUserMobile("");
        setUserId("");
        setToken("");
        setShopId("");
        setReal_name("");
        setUser_type(0);
        setIncubator_id("");
        setService_content_id("");
    }

    //用户头像
    public void setUserAvatar(String fileName) {
        Editor editor = preferences.edit();
        // Null or an empty name clears the key. Any other name has its bytes, in the platform
        // default charset, passed through BASE64.encode.
        if ((fileName == null) || ("".equals(fileName))) {
            editor.putString(Constants.AVATAR, "");
        } else {
            try {
                String avatar = new String(BASE64.encode(fileName.getBytes()));
                editor.putString(Constants.AVATAR, avatar);
            } catch (Exception e) {
                // If encoding fails, nothing is put for the key, so the commit below keeps the
                // avatar stored before.
                Log.e(DB_NAME, e.getMessage());
            }
        }
        editor.commit();
    }

    public String getUserAvatar() {
        String resl = preferences.getString(Constants.AVATAR, "");
        // An empty value means unset and is returned without decoding. A value that fails to
        // decode is logged and returned as empty, not thrown.
        if (!"".equals(resl)) {
            try {
                resl = new String(BASE64.decode(resl));
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
                resl = "";
            }
        }
        return resl;
    }

    public String getShopName() {
        return preferences.getString(Constants.SHOP_TITLE_NAME, "");
    }

    public String getShopUrl() {
        return preferences.getString(Constants.SHOP_URL, "");
    }

    public String getShopId() {
        return preferences.getString(Constants.SHOP_ID, "");
    }

    public void setShopName(String shopName) {
        Editor editor = preferences.edit();
        editor.putString(Constants.SHOP_TITLE_NAME, shopName);
        editor.commit();
    }

    public void setPowerSort(String powerSort) {
        Editor editor = preferences.edit();
        editor.putString(Constants.SHOP_POWER_SORT, powerSort);
        editor.commit();
    }

    public void setShowShort(Boolean showShort) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_show_short", showShort);
        editor.commit();
    }

    public Boolean getShowShort() {
        // Stored under a literal key, and reads false until setShowShort is called.
        return preferences.getBoolean("is_show_short", false);
    }

    public String getPowerSort() {
        // Unlike the other string getters, this falls back to null, so callers must handle a
        // missing value.
        return preferences.getString(Constants.SHOP_POWER_SORT, null);
    }

    public void setShopUrl(String shopUrl) {
        Editor editor = preferences.edit();
        editor.putString(Constants.SHOP_URL, shopUrl);
        editor.commit();
    }

    public void setShopId(String shopId) {
        Editor editor = preferences.edit();
        editor.putString(Constants.SHOP_ID, shopId);
        editor.commit();
    }

    public int getSysVersion() {
        return preferences.getInt(Constants.SYS_VERSION, 0);
    }

    public String getAndroidId() {
        // Seeding stores whatever Settings.Secure returned, so the fixed fallback appears only
        // when this key is absent.
        return preferences.getString(Constants.ANDROID_ID, "!!@#$%^");
    }

    public int getVersionIgnoreCode() {
        return preferences.getInt(Constants.IGNORE_VERSION_CODE, 0);
    }

    public void setVersionIgnoreCode(int ignoreCode) {
        Editor editor = preferences.edit();
        editor.putInt(Constants.IGNORE_VERSION_CODE, ignoreCode);
        editor.commit();
    }

    public Boolean getIsFirst() {
        // The fallback is false, but seeding writes true, so a freshly seeded store reports true
        // until setIsFirst changes it.
        return preferences.getBoolean(Constants.IS_FIRST, false);
    }

    public void setIsFirst(Boolean is_first) {
        Editor editor = preferences.edit();
        editor.putBoolean(Constants.IS_FIRST, is_first);
        editor.commit();
    }

    public Boolean getIsBack() {
        return preferences.getBoolean(Constants.IS_BACK, true);
    }

    public void setIsBack(Boolean is_back) {
        Editor editor = preferences.edit();
        editor.putBoolean(Constants.IS_BACK, is_back);
        editor.commit();
    }

    public int getWidth() {
        // 480, 800 and the density of 1.5 below apply only to a missing key. Seeding normally
        // stores the real screen metrics.
        return preferences.getInt(Constants.WIDTH, 480);
    }

    public int getHeight() {
        return preferences.getInt(Constants.HEIGHT, 800);
    }

    public float getDensity() {
        return preferences.getFloat(Constants.DENSITY, 1.5f);
    }

    public int getNetworkMode() {
        return preferences.getInt(Constants.NETWORK_MODE, 0);
    }

    public void setNetworkMode(int networkMode) {
        Editor editor = preferences.edit();
        editor.putInt(Constants.NETWORK_MODE, networkMode);
        editor.commit();
    }

    public Boolean getAutoShare() {
        return preferences.getBoolean(Constants.AUTO_SHARE, false);
    }

    public void setAutoShare(Boolean is_auto_Share) {
        Editor editor = preferences.edit();
        editor.putBoolean(Constants.AUTO_SHARE, is_auto_Share);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString(Constants.USER_ID, "");
    }

    public void setUserId(String userId) {
        Editor editor = preferences.edit();
        editor.putString(Constants.USER_ID, userId);
        // Stored exactly as given, without the encoding used for the token and password.
        editor.commit();
    }

    public void setService_content_id(String service_content_id) {
        Editor editor = preferences.edit();
        editor.putString(Constants.SERVICE_CONTENT_ID, service_content_id);
        editor.commit();
    }

    public String getService_content_id() {
        return preferences.getString(Constants.SERVICE_CONTENT_ID, "");
    }

    public int getRequestTime() {
        // The fallback of 5 equals the seeded value, so the result is the same whether or not
        // seeding has run.
        return preferences.getInt(Constants.REQUESTE_DURING_TIME, 5);
    }

    public void setRequestTime(int time) {
        Editor editor = preferences.edit();
        editor.putInt(Constants.REQUESTE_DURING_TIME, time);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString(Constants.USER_NAME, "");
    }

    public void setUserName(String userName) {
        Editor editor = preferences.edit();
        editor.putString(Constants.USER_NAME, userName);
        editor.commit();
    }

    public void setPower(String power) {
        Editor editor = preferences.edit();
        editor.putString(Constants.POWER, power);
        editor.commit();
    }

    public String getPrint_url() {
        return preferences.getString(Constants.PRINT_URL, "");
    }

    public void setReal_name(String real_name) {
        Editor editor = preferences.edit();
        editor.putString(Constants.REAL_NAME, real_name);
        editor.commit();
    }

    public String getReal_name() {
        return preferences.getString(Constants.REAL_NAME, "");
    }

    public void setUser_type(int user_type) {
        Editor editor = preferences.edit();
        editor.putInt(Constants.USER_TYPE, user_type);
        editor.commit();
    }

    public int getUser_type() {
        // The fallback is 1 when the key is absent. updateUserInfo stores 0, so a store it has
        // cleared reads 0 here.
        return preferences.getInt(Constants.USER_TYPE, 1);
    }

    public void setLogin_type(int login_type) {
        Editor editor = preferences.edit();
        editor.putInt(Constants.LOGIN_TYPE, login_type);
        editor.commit();
    }

    public int getLogin_type() {
        // 0 means no login type. HttpBizBase.doPost adds login_type to its parameters only when
        // this value is not zero.
        return preferences.getInt(Constants.LOGIN_TYPE, 0);
    }

    public void setPrint_url(String print_url) {
        Editor editor = preferences.edit();
        editor.putString(Constants.PRINT_URL, print_url);
        editor.commit();
    }

    public String getPower() {
        return preferences.getString(Constants.POWER, "");
    }

    public String getSyncMd5() {
        return preferences.getString(Constants.SYNC_MD5, "");
    }

    public void setSyncMd5(String md5) {
        Editor editor = preferences.edit();
        editor.putString(Constants.SYNC_MD5, md5);
        editor.commit();
    }

    //用户密码
    public String getPassword() {
        // Follows the same decode-or-empty rule as getUserAvatar, so an undecodable value reads as
        // an empty password.
        String resl = preferences.getString(Constants.PASSWORD, "");
        if (!"".equals(resl)) {
            try {
                resl = new String(BASE64.decode(resl));
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
                resl = "";
            }
        }
        return resl;
    }

    public void setPassword(String password) {
        Editor editor = preferences.edit();
        // Only the exact empty string clears the key; any other value, even one made of spaces, is
        // encoded. setUserMobile checks with TextUtils.isEmpty instead, which also treats null as
        // empty.
        if (!"".equals(password)) {
            try {
                String pwd = new String(BASE64.encode(password.getBytes()));
                editor.putString(Constants.PASSWORD, pwd);
            } catch (Exception e) {
                // If encoding throws, the key is not touched, and the old password survives the
                // commit.
                Log.e(DB_NAME, e.getMessage());
            }
        } else {
            editor.putString(Constants.PASSWORD, "");
        }
        editor.commit();
    }

    //用户手机
    public String getUserMobile() {
        String resl = preferences.getString(Constants.MOBILE, "");
        if (!"".equals(resl)) {
            try {
                resl = new String(BASE64.decode(resl));
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
                resl = "";
            }
        }
        return resl;
    }
    public String getIncubator_id() {
        // setIncubator_id stores this encoded. HttpBizBase reads it on each POST to decide whether
        // to add incubator_id.
        String resl = preferences.getString(Constants.INCUBATOR_ID, "");
        if (!"".equals(resl)) {
            try {
                resl = new String(BASE64.decode(resl));
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
                resl = "";
            }
        }
        return resl;
    }
    public void setUserMobile(String mobile) {
        Editor editor = preferences.edit();
        // TextUtils.isEmpty treats null and "" alike, so both clear the stored mobile.
        if (!TextUtils.isEmpty(mobile)) {
            try {
                String phoneNumber = new String(BASE64.encode(mobile.getBytes()));
                editor.putString(Constants.MOBILE, phoneNumber);
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
            }
        } else {
            editor.putString(Constants.MOBILE, "");
        }
        editor.commit();
    }
    //孵化器id
    public void setIncubator_id(String incubator_id) {
        Editor editor = preferences.edit();
        if (!TextUtils.isEmpty(incubator_id)) {
            try {
                String incubator = new String(BASE64.encode(incubator_id.getBytes()));
                editor.putString(Constants.INCUBATOR_ID, incubator);
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
            }
        } else {
            editor.putString(Constants.INCUBATOR_ID, "");
        }
        editor.commit();
    }
    //token
    public String getToken() {
        // Decodes on every call. HttpBizBase.doPost calls this twice per request, once to test and
        // once to add, so it decodes twice.
        String resl = preferences.getString(Constants.TOKEN, "");
        if (!"".equals(resl)) {
            try {
                resl = new String(BASE64.decode(resl));
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
                resl = "";
            }
        }
        return resl;
    }

    public void setToken(String token) {
        Editor editor = preferences.edit();
        // Uses the same exact-empty check as setPassword. HttpBizBase keeps its own static copy of
        // the token, and writing here alone does not refresh that copy.
        if (!"".equals(token)) {
            try {
                String tokenStr = new String(BASE64.encode(token.getBytes()));
                editor.putString(Constants.TOKEN, tokenStr);
            } catch (Exception e) {
                Log.e(DB_NAME, e.getMessage());
            }
        } else {
            editor.putString(Constants.TOKEN, "");
        }
        editor.commit();
    }
    public String getDeviceId() {
        return preferences.getString(Constants.DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        Editor editor = preferences.edit();
        editor.putString(Constants.DEVICE_ID, deviceId);
        editor.commit();
    }

    //设置密码状态
    public void setPWDState(boolean isSetPwd) {
        Editor editor = preferences.edit();
        // Stored under a literal key, not a Constants entry, so getPWDState must use the same
        // literal.
        editor.putBoolean("is_set_pwd", isSetPwd);
        editor.commit();
    }

    public boolean getPWDState() {
        return preferences.getBoolean("is_set_pwd", false);
    }
    //设置角色id
    public void setRole_id(int role_id) {
        Editor editor = preferences.edit();
        editor.putInt("role_id",role_id);
        editor.commit();
    }
    public int getRole_id() {
        return preferences.getInt("role_id",0);
    }
}
