/*
 * Defines the server base address and the endpoint paths appended to it, grouped by feature:
 * account, property rooms, home-page counts, meeting-room booking, feedback, service packages,
 * property repair and mail. Each path starts with "/" and BASE_URL has no trailing slash, so plain
 * concatenation yields a full address; for example, the login path lands at /v_1_app/user/login on
 * that host. Every path shares the /v_1_app prefix.
 */
package com.taltevio.llt.worker.constants;

/**
 * 服务器接口地址
 */
public class HttpConstants {

    /**
     * There is no trailing slash here. Adding one, or joining with an extra separator, would
     * produce a double slash before each path.
     */
    public static final String BASE_URL = "https://api.service.example";

    /**
     * Path segments mix lower and upper case, such as index against Maintain or Mail. Servers
     * often match paths case-sensitively, so each literal should be copied exactly.
     */
    public static final String URL_SEND_MESSAGE = "/v_1_app/index/sendMessage";
    public static final String URL_LOGIN = "/v_1_app/user/login";
    public static final String URL_LOGOUT = "/v_1_app/index/logout";
    /**
     * The nickname, password, avatar and forgotten-password paths sit under index, not under user
     * like URL_LOGIN.
     */
    public static final String URL_CHANGE_USER_NAME = "/v_1_app/index/modifyNickname";
    public static final String URL_CHANGE_PASSWORD = "/v_1_app/index/modifyPassword";
    public static final String URL_CHANGE_MY_AVATAR = "/v_1_app/index/changeAvatar";
    public static final String URL_FORGET_PWD = "/v_1_app/index/forgotPassword";

    //物业模块.
    public static final String URL_ROOMINFORLIST = "/v_1_app/mansionroom/list";

    //首页.
    public static final String URL_HOME_STATISTICS = "/v_1_app/h5/count";
    /**
     * The unread-message count goes through the Maintain controller and the unread-mail count
     * through Mail, so these home-page counts come from different server areas.
     */
    public static final String URL_HOME_NOREADMESSAGE = "/v_1_app/Maintain/msgManageCount";
    public static final String URL_HOME_BANNER = "/v_1_app/banner/bannerList";
    public static final String URL_HOME_HOTSERVICE = "/v_1_app/service/serviceCategoryList";
    public static final String URL_HOME_NOREADMAIL = "/v_1_app/Mail/noReadMailNums";

    //更多模块.
    public static final String URL_HOME_OFFICE_STATISTICS="/v_1_app/h5/officecount";

    //场地租赁.
    public static final String URL_MEETINGROOMLIST="/v_1_app/Reservemeetingroom/meetingRoomList";//会议室列表.
    /**
     * This path and the next two end with "?", so query parameters go straight after them as
     * key=value pairs joined by "&". Adding another "?" would corrupt the query.
     */
    public static final String URL_MEETINGROOM_TIMESTATE="/v_1_app/Reservemeetingroom/getMeetingRoomInfo?";//根据不同日期获取会议室预定信息.
    public static final String URL_LEASEMEETINGROOM_SERVICE = "/v_1_app/Leasemeetingroom/getUsedMeetingRoomService?";//会议室租赁服务费用.
    public static final String URL_LEASEMEETINGROOM_ORDER = "/v_1_app/Reservemeetingroom/addMeetingOrder?";//会议室租赁付款，订单生成.
    /**
     * Order listing, detail and cancellation share the Leasemeetingroom prefix. The room list,
     * booking state and order creation use Reservemeetingroom, and the service-fee lookup uses
     * Leasemeetingroom.
     */
    public static final String URL_MEETING_ORDER_LIST = "/v_1_app/Leasemeetingroom/orderList";//会议室订单列表.
    public static final String URL_MEETING_ORDER_DETAIL = "/v_1_app/Leasemeetingroom/orderInfo";//会议室订单详情
    public static final String URL_UNSUBSCRIBE_MEETING = "/v_1_app/Leasemeetingroom/changeOrderState";//取消会议室预约.

    //意见反馈.
    public static final String URL_FEEDBACK="/v_1_app/News/addFeedback";

    //服务包.
    public static final String URL_SERVICE_SERVICEPACKAGE = "/v_1_app/service/servicePackage";
    //服务包服务内容列表.
    public static final String URL_SERVICE_PACKAGESERVICECONTENT = "/v_1_app/service/packageServiceContent";
    //所有服务包列表.
    public static final String URL_GET_ALL_SERVER_LIST = "/v_1_app/service/getAllServiceCategoryList";
    //根据服务类型查找服务包列表.
    public static final String URL_GET_SERVER_CATEGORY_LIST = "/v_1_app/service/serviceCategoryPackageList";
    //服务反馈相关.
    //服务反馈未读数.
    public static final String URL_HOME_SERVICE_NO_READ_NUMBER = "/v_1_app/ServiceMemberMessage/getMessageNoReadNumber";
    //服务反馈列表.
    public static final String URL_SERVER_FEEDBACK_LIST = "/v_1_app/ServiceMemberMessage/getMessageList";
    //留言提醒的详情.
    public static final String URL_GETMESSAGEDETAIL = "/v_1_app/ServiceMemberMessage/getMessageDetail";
    //留言提醒回复.
    public static final String URL_COMMITMESSAGE = "/v_1_app/ServiceMemberMessage/MessageReply";

    //物业报修.
    //物业报修列表.
    public  static final String URL_PROPERTY_REPARI_LIST = "/v_1_app/Maintain/getMaintainList";
    //物业报修详情.
    public static final String PROPERTY_REPAIR_DETAIL="/v_1_app/Maintain/getMaintainDetail";
    //物业报修收费.
    public static final String URL_REPAIR_COLLECT = "/v_1_app/Maintain/maintionPay";
    //物业维修员列表.
    public static final String URL_STAFF_LIST = "/v_1_app/Maintain/getStaffList";
    //改变报修状态.
    public static final String URL_CHAGE_REAPAIR_STATE = "/v_1_app/Maintain/updateMaintion";

    //邮件列表.
    public static final String URL_MAIL_LIST = "/v_1_app/Mail/getList";

    //邮件分类联系人.
    public static final String URL_MAIL_CATEGORY_LIST = "/v_1_app/Mail/list";

}
