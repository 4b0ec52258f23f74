/*
 * Flat record for one maintenance order: company, member, staff, room, content, state, score,
 * amount, payment details and timestamps. Every field is a public String except maintain_score,
 * which is a float. Amounts such as 0.00 therefore stay text, while the score is usable
 * numerically. toString quotes the string fields and leaves the score unquoted.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;

public class PropertyDetail implements Serializable {

    // company_name : 测试公司
    // member_name :
    // staff_if : 1
    // staff_name :
    // mansion_room_number : ROOM001
    // time : 2018年12月31日
    // maintain_content : 电梯维修99999999999
    // maintain_state : 待审核
    // maintain_score : 5
    // maintain_order_id : 1546073217634028567
    // member_mobile :
    // maintain_amount : 0.00
    // maintain_matters :
    // maintain_pay_status : 待支付
    // pay_method_id : 1
    // pay_method : 支付宝支付
    // maintain_start_time : 2017-08-28 10:18:19
    // id : 1556378707661012004

    public String company_name;
    public String member_name;
    /**
     * Sample 1 stored as text, so test it with equals; == on strings compares references, not
     * contents.
     */
    public String staff_if;
    public String staff_name;
    public String mansion_room_number;
    public String time;
    public String maintain_content;
    public String maintain_state;
    /**
     * As a float, a sample score of 5 prints as 5.0 in toString.
     */
    public float maintain_score;
    public String maintain_order_id;
    public String member_mobile;
    public String maintain_amount;
    public String maintain_matters;
    public String maintain_pay_status;
    /**
     * Both the pay method id (sample 1) and the pay method's display text are kept as strings and
     * set independently.
     */
    public String pay_method_id;
    public String pay_method;
    public String maintain_start_time;
    public String id;


    /**
     * Each string appears inside single quotes, and null fields print as the text null.
     */
    @Override
    public String toString() {
        return "PropertyDetail{" +
                "company_name='" + company_name + '\'' +
                ", member_name='" + member_name + '\'' +
                ", staff_if='" + staff_if + '\'' +
                ", staff_name='" + staff_name + '\'' +
                ", mansion_room_number='" + mansion_room_number + '\'' +
                ", time='" + time + '\'' +
                ", maintain_content='" + maintain_content + '\'' +
                ", maintain_state='" + maintain_state + '\'' +
                ", maintain_score=" + maintain_score +
                ", maintain_order_id='" + maintain_order_id + '\'' +
                ", member_mobile='" + member_mobile + '\'' +
                ", maintain_amount='" + maintain_amount + '\'' +
                ", maintain_matters='" + maintain_matters + '\'' +
                ", maintain_pay_status='" + maintain_pay_status + '\'' +
                ", pay_method_id='" + pay_method_id + '\'' +
                ", pay_method='" + pay_method + '\'' +
                ", maintain_start_time='" + maintain_start_time + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
