/*
 * Describes one rentable room. Fields cover the mansion, mansion_no and floor names, room number
 * and doorplate, type, day and month prices, area, orientation, status text, pic, str, and the
 * contract company with start and end times. All eighteen fields are private Strings whose getters
 * and setters store and return values unchanged, with no validation, trimming or parsing.
 * Numeric-looking values such as prices and area must be parsed by callers. toString prints
 * fifteen fields and leaves out company_name and both contract times.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;

public class RoomInfor implements Serializable {

    /**
     * id : 408143
     * mansion_name : 软件测试19
     * mansion_no_name : 软件测试1
     * mansion_floor_name : 1
     * no : 1-303
     * mansion_type : 普通居住户
     * mansion_room_price_day : 3.00
     * mansion_room_price_month : 3.00
     * mansion_room_orientation : 10倍宽带速度
     * mansion_room_area : 40㎡
     * mansion_room_physical_status : 男女皆宜
     * pic :
     * str :
     * mansion_room_doorplate : 303
     * mansion_room_position_no : 303
     * company_name :
     * contract_company_start_time : 2019-04-22
     * contract_company_end_time : 2019-05-22
     */

    private String id;
    private String mansion_name;
    private String mansion_no_name;
    private String mansion_floor_name;
    /**
     * Sample 1-303 ends with the same 303 held by doorplate and position_no, but nothing here
     * derives one from the other, so each must be set separately.
     */
    private String no;
    private String mansion_type;
    /**
     * Both prices are decimal text (sample 3.00). Double.parseDouble gives 3.0 and drops the
     * second decimal, whereas BigDecimal keeps the scale as 3.00.
     */
    private String mansion_room_price_day;
    private String mansion_room_price_month;
    /**
     * The sample holds free descriptive text rather than a fixed code, so treat it as display text
     * only.
     */
    private String mansion_room_orientation;
    /**
     * Sample 40㎡ ends in a unit symbol, so strip the suffix before any numeric parse.
     */
    private String mansion_room_area;
    private String mansion_room_physical_status;
    /**
     * Empty in the sample, like str; both are passed through unchanged.
     */
    private String pic;
    private String str;
    /**
     * Shares the sample value 303 with position_no, yet the two fields are stored and read
     * independently.
     */
    private String mansion_room_doorplate;
    private String mansion_room_position_no;
    private String company_name;
    /**
     * Sample values are zero-padded year-month-day text, so comparing start and end as strings
     * gives the same order as comparing the dates.
     */
    private String contract_company_start_time;
    private String contract_company_end_time;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getContract_company_start_time() {
        return contract_company_start_time;
    }

    public void setContract_company_start_time(String contract_company_start_time) {
        this.contract_company_start_time = contract_company_start_time;
    }

    public String getContract_company_end_time() {
        return contract_company_end_time;
    }

    public void setContract_company_end_time(String contract_company_end_time) {
        this.contract_company_end_time = contract_company_end_time;
    }

    public String getMansion_room_doorplate() {
        return mansion_room_doorplate;
    }

    public void setMansion_room_doorplate(String mansion_room_doorplate) {
        this.mansion_room_doorplate = mansion_room_doorplate;
    }

    public String getMansion_room_position_no() {
        return mansion_room_position_no;
    }

    public void setMansion_room_position_no(String mansion_room_position_no) {
        this.mansion_room_position_no = mansion_room_position_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMansion_name() {
        return mansion_name;
    }

    public void setMansion_name(String mansion_name) {
        this.mansion_name = mansion_name;
    }

    public String getMansion_no_name() {
        return mansion_no_name;
    }

    public void setMansion_no_name(String mansion_no_name) {
        this.mansion_no_name = mansion_no_name;
    }

    public String getMansion_floor_name() {
        return mansion_floor_name;
    }

    public void setMansion_floor_name(String mansion_floor_name) {
        this.mansion_floor_name = mansion_floor_name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getMansion_type() {
        return mansion_type;
    }

    public void setMansion_type(String mansion_type) {
        this.mansion_type = mansion_type;
    }

    public String getMansion_room_price_day() {
        return mansion_room_price_day;
    }

    public void setMansion_room_price_day(String mansion_room_price_day) {
        this.mansion_room_price_day = mansion_room_price_day;
    }

    public String getMansion_room_price_month() {
        return mansion_room_price_month;
    }

    public void setMansion_room_price_month(String mansion_room_price_month) {
        this.mansion_room_price_month = mansion_room_price_month;
    }

    public String getMansion_room_orientation() {
        return mansion_room_orientation;
    }

    public void setMansion_room_orientation(String mansion_room_orientation) {
        this.mansion_room_orientation = mansion_room_orientation;
    }

    public String getMansion_room_area() {
        return mansion_room_area;
    }

    public void setMansion_room_area(String mansion_room_area) {
        this.mansion_room_area = mansion_room_area;
    }

    public String getMansion_room_physical_status() {
        return mansion_room_physical_status;
    }

    public void setMansion_room_physical_status(String mansion_room_physical_status) {
        this.mansion_room_physical_status = mansion_room_physical_status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    /**
     * Quotes every value, and a null field prints as the text null; the three contract-related
     * fields never appear here.
     */
    @Override
    public String toString() {
        return "RoomInfor{" +
                "id='" + id + '\'' +
                ", mansion_name='" + mansion_name + '\'' +
                ", mansion_no_name='" + mansion_no_name + '\'' +
                ", mansion_floor_name='" + mansion_floor_name + '\'' +
                ", no='" + no + '\'' +
                ", mansion_type='" + mansion_type + '\'' +
                ", mansion_room_price_day='" + mansion_room_price_day + '\'' +
                ", mansion_room_price_month='" + mansion_room_price_month + '\'' +
                ", mansion_room_orientation='" + mansion_room_orientation + '\'' +
                ", mansion_room_area='" + mansion_room_area + '\'' +
                ", mansion_room_physical_status='" + mansion_room_physical_status + '\'' +
                ", pic='" + pic + '\'' +
                ", str='" + str + '\'' +
                ", mansion_room_doorplate='" + mansion_room_doorplate + '\'' +
                ", mansion_room_position_no='" + mansion_room_position_no + '\'' +
                '}';
    }
}
