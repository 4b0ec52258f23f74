/*
 * Holds one name/price pair for a meeting service entry as two strings, with getters, setters and
 * a quoted toString.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;

public class MeetingServiceContent implements Serializable {

    /**
     * meeting_service_name : 18
     * meeting_service_price : KD
     */

    private String meeting_service_name;
    /**
     * In the sample, this price field holds a short letter code while the name field holds a
     * number, so neither is safely numeric.
     */
    private String meeting_service_price;

    public String getMeeting_service_name() {
        return meeting_service_name;
    }

    public void setMeeting_service_name(String meeting_service_name) {
        this.meeting_service_name = meeting_service_name;
    }

    public String getMeeting_service_price() {
        return meeting_service_price;
    }

    public void setMeeting_service_price(String meeting_service_price) {
        this.meeting_service_price = meeting_service_price;
    }

    @Override
    public String toString() {
        return "MeetingServiceContent{" +
                "meeting_service_name='" + meeting_service_name + '\'' +
                ", meeting_service_price='" + meeting_service_price + '\'' +
                '}';
    }
}
