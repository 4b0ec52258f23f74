/*
 * One bookable meeting room time slot: a use-state code, start and end clock times as text, and a
 * room_time value stored as text.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;

public class MeetingRoomTimeState implements Serializable {

    /**
     * room_use_state : 0
     * room_start_time : 09:00
     * room_end_time : 10:00
     * room_time : 1561792800000
     */

    private int room_use_state;//0表示未被预定，1表示已被预定
    /**
     * Sample 09:00 is zero-padded hour:minute text, so string comparison orders same-day times
     * correctly.
     */
    private String room_start_time; //会议室预定时间开始时间
    private String room_end_time; //会议室预定时间结束时间
    /**
     * Sample 1561792800000 exceeds the int maximum of 2147483647, so it needs Long.parseLong
     * rather than Integer.parseInt.
     */
    private String room_time; //会议室预定时间

    public int getRoom_use_state() {
        return room_use_state;
    }

    public void setRoom_use_state(int room_use_state) {
        this.room_use_state = room_use_state;
    }

    public String getRoom_start_time() {
        return room_start_time;
    }

    public void setRoom_start_time(String room_start_time) {
        this.room_start_time = room_start_time;
    }

    public String getRoom_end_time() {
        return room_end_time;
    }

    public void setRoom_end_time(String room_end_time) {
        this.room_end_time = room_end_time;
    }

    public String getRoom_time() {
        return room_time;
    }

    public void setRoom_time(String room_time) {
        this.room_time = room_time;
    }

    /**
     * room_use_state is an int but is still printed in quotes, so output reads room_use_state='0'.
     */
    @Override
    public String toString() {
        return "MeetingRoomTimeState{" +
                "room_use_state='" + room_use_state + '\'' +
                ", room_start_time='" + room_start_time + '\'' +
                ", room_end_time='" + room_end_time + '\'' +
                ", room_time='" + room_time + '\'' +
                '}';
    }
}
