/*
 * Flat holder for one meeting-room order, with amounts and prices kept as strings and a numeric
 * state. Booked slots are a list of strings, and ordered services are MeetingServiceItem objects.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class MeetingOrderDetail implements Serializable {

    // order_actual_payable : 0.00
    // order_amount_payable : 400.00
    // order_service : [{"id":"1558323100127501961","number":4,"service_package_id":1558322820061789495,"name":"测试服务：部署保姆","price":"100.00"}]
    // order_id : 1562563292599653197
    // pay_method : 待支付
    // room_remark : 独立大办公室，里面有一个小会议室，可容纳10人。大办公室可摆放9个工作台，每个月2000，3个月打九折，6个月打8折
    // pay_state : 待支付
    // company_name : 测试公司
    // room_number : B01
    // room_price : 158.00
    // room_headcount : 20
    // room_time : ["1562671200000","1562674800000","1562678400000","1562682000000","1562685600000"]
    // create_time : 2019-07-05 12:34:52
    // book_time : 07-08
    public String order_actual_payable;
    public String order_amount_payable;
    public String order_id;
    public String pay_method;
    public String room_remark;
    public String pay_state;
    public String company_name;
    public String room_number;
    public String room_price;
    public String room_headcount;
    /**
     * Only int field here; it stays 0 until assigned and is absent from the sample above.
     */
    public int state;
    public String create_time;
    public String book_time;
    /**
     * The sample entries rise in steps of 3600000 and are kept as strings, so callers parse them
     * to long before doing arithmetic.
     */
    public List<String> room_time;
    /**
     * Each element brings its own nested service_content list.
     */
    public List<MeetingServiceItem> order_service;

}
