/*
 * Gathers app-wide constants in one class with only static members: integer codes for broadcast
 * events and change notices, string suffixes, protocol page links, the update download location,
 * paging sizes and SharedPreferences key names. Many String fields and PAGE_SIZE are not final, so
 * any code can reassign them and every later reader sees the new value.
 */
package com.taltevio.llt.worker.constants;

/**
 * 项目用到的常量.
 */
public class Constants {

    /**
     * No two int codes in this class share a value, so a handler can tell any two of them apart by
     * value alone.
     */
    public static final int BROADCAST_TAG = 22551;
    public static final String BROADCASE_ADDRESS = ".broadcast";
    /**
     * BROADCASE_INTENT and BROADCASE_ROTATION_INTENT are key names for extras, not values, so the
     * sender and the receiver must use the same key.
     */
    public static final String BROADCASE_INTENT = "intent";//服务广播的intent
    public static final String BROADCASE_ROTATION_INTENT="data";//处理广播的intent
    //改变内容广播.
    public static final int BROADCASE_INTENT_CHANGE_ORDER = 704;
    //掉线退出登录.
    public static final int BROADCASE_INTENT_EXIT = 703;
    //更多页面退出登录.
    public static final int BROADCASE_INTENT_MORE_EXIT = 713;
    //通信http协议发送变化.
    public static final int BROADCASE_INTENT_HTTP = 701;
    //登录成功.
    public static final int BROADCASE_INTENT_LOGIN_SUCCESS = 706;
    //菜单push广播.
    public static final int BROADCASE_INTENT_PUSH = 702;
    //详情页push广播.
    public static final int ORDER_DETAILS_PUSH = 707;
    //菜单改变广播.
    public static final int ORDER_DETAILS_CHANGE = 705;
    //物业收费完成.
    public static final int COLLECT_REPAIR_FINISH = 1808;
    /**
     * Like BROADCASE_ADDRESS, this begins with a dot, so it reads as a suffix joined onto another
     * string rather than a complete name.
     */
    public static final String AVATAR = ".avatar";
    /**
     * These change codes carry no order or range; they differ from each other and from the
     * broadcast codes.
     */
    public static final int AVATOR_HAS_CHNNGE = 10086;//头像改变
    public static final int NAME_HAS_CHANGE = 1236321;//昵称变化
    public static final int PWD_HAS_CHANGE = 852369;//密码变化
    public static final int CONSULT_TO_COMPANY = 1707;
    public static final int HTTP_REQUEST_RESPONSE_CODE_INVALID = 501;
    /**
     * The three modes take the consecutive values 0, 1 and 2, with MODE_AUTO first.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_PIC = 1;
    public static final int MODE_TXT = 2;
    /**
     * Unlike the int codes around it, this field is not final, so it can be reassigned at runtime.
     */
    public static String PROPERTY_MEETING_ITEM = "property_meeting_item";
    public static final int need_refresh_meeting_order=1100;
    public static final int need_refresh_property_order = 10100;
    public static final String INTENT_KEY_TABLE = "table";

    /**
     * All three flags are final and set to true, so any check on them takes the true path unless
     * these literals are edited.
     */
    public static final Boolean PRODUCTION_MODEL = true;//设置生产环境
    public static final Boolean DEBUG_MODEL = true;
    public static final Boolean DEBUG_TEST_DATA = true;//测试数据

    /**
     * These are complete absolute addresses, not paths joined to HttpConstants.BASE_URL.
     */
    public static final String  USER_PROC_URL = "http://api.service.example/h5/ser_protocol.html";
    public static final String  USER_PERSONAL_POLICE ="http://api.service.example/h5/pri_protocol.html";

    /**
     * The trailing slash lets the file name be appended directly, for example giving
     * /com.bus.android/download/bus.apk.
     */
    public static final String  DOWNLOAD_VERSION_SAVE_FILEPATH = "/com.bus.android/download/";

    public static final String  DOWNLOAD_VERSION_SAVE_FILENAME = "bus.apk";

    /**
     * PAGE_SIZE can be changed at runtime, while default_loading_count_ is final.
     */
    public static int PAGE_SIZE=20;
    public static final int default_loading_count_=10;

    /**
     * Key names from here on are matched by exact string, so renaming a literal loses access to
     * anything already stored under the old name.
     */
    public static String SYS_VERSION = "sys_version"; //系统版本号


    //SharedPreferences Keys
    public static String USER_TYPE = "user_type";
    public static String LOGIN_TYPE = "login_type";
    public static String REAL_NAME = "real_name";
    public static String ANDROID_ID = "android_id";
    public static String IGNORE_VERSION_CODE = "ignore_version_code";
    public static String IS_FIRST = "isFirst";
    public static String IS_BACK = "isBack";
    public static String WIDTH = "width";
    public static String HEIGHT = "height";
    public static String DENSITY = "density";
    public static String NETWORK_MODE = "network_mode";//当前网络状况
    public static String AUTO_SHARE = "auto_share";//是否开启自动分享
    public static String USER_ID = "user_id";
    public static String SERVICE_CONTENT_ID = "service_content_id";//服务包id
    public static String POWER = "power";//本地存储用户权限
    public static String USER_NAME = "user_name";
    public static String PASSWORD = "psd";
    public static String TOKEN = "token";
    public static String MOBILE = "mobile";
    public static String INCUBATOR_ID = "incubator_id";
    public static String SYNC_MD5 = "sync_md5";
    public static String SHOP_TITLE_NAME = "shopTitleName";
    public static String SHOP_POWER_SORT = "shopPowerSort";
    public static String SHOP_ID = "shop_id";
    public static String SHOP_URL = "shop_url";
    public static String IS_BEEP_NOTICE = "isBeepNotice";
    public static String REQUESTE_DURING_TIME = "request_during_time";
    public static String IS_BLUETOOTH = "isBluetooth";
    public static String PRINT_URL = "print_url";
    public static String DEVICE_ID = "device_id";
    public static String PAY_ORDER = "pay_order";
    public static String LOCAL_SHOP_URL = "local_shop_url";
}
