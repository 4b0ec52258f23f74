/*
 * Describes one meeting room: id, room number, area, headcount, remark, and member and market
 * prices. All are strings behind plain getters and setters. Numeric-looking values stay text, so
 * arithmetic or comparison needs parsing first. toString lists every field with its value quoted.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;

public class MeetingRoom implements Serializable {

    /**
     * id : 1558410768219335595
     * room_number : B-2
     * room_area : 30.6平方米
     * room_headcount : 16
     * room_remark : 15个工作日位
     * room_price_member : 3500.00
     * room_price_market : 4088
     */

    private String id;
    /**
     * Free-form label (sample B-2) rather than a number, so compare it as text.
     */
    private String room_number;
    /**
     * Sample area carries a unit suffix after 30.6, so the suffix must be stripped before parsing.
     */
    private String room_area;
    /**
     * Held as a String, so the sample 16 must be parsed with Integer.parseInt before use in any
     * count.
     */
    private String room_headcount;
    private String room_remark;
    /**
     * The member price sample has two decimals (3500.00) while the market price sample has none
     * (4088), so the two formats differ.
     */
    private String room_price_member;
    private String room_price_market;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getRoom_area() {
        return room_area;
    }

    public void setRoom_area(String room_area) {
        this.room_area = room_area;
    }

    public String getRoom_headcount() {
        return room_headcount;
    }

    public void setRoom_headcount(String room_headcount) {
        this.room_headcount = room_headcount;
    }

    public String getRoom_remark() {
        return room_remark;
    }

    public void setRoom_remark(String room_remark) {
        this.room_remark = room_remark;
    }

    public String getRoom_price_member() {
        return room_price_member;
    }

    public void setRoom_price_member(String room_price_member) {
        this.room_price_member = room_price_member;
    }

    public String getRoom_price_market() {
        return room_price_market;
    }

    public void setRoom_price_market(String room_price_market) {
        this.room_price_market = room_price_market;
    }

    /**
     * String concatenation turns a null field into the text null, which appears inside the single
     * quotes.
     */
    @Override
    public String toString() {
        return "MeetingRoom{" +
                "id='" + id + '\'' +
                ", room_number='" + room_number + '\'' +
                ", room_area='" + room_area + '\'' +
                ", room_headcount='" + room_headcount + '\'' +
                ", room_remark='" + room_remark + '\'' +
                ", room_price_member='" + room_price_member + '\'' +
                ", room_price_market='" + room_price_market + '\'' +
                '}';
    }

}
