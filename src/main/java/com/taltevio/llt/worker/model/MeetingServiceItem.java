/*
 * Describes a meeting service package: id, name, price, parent id and count as strings, plus a
 * nested list of MeetingServiceContent. The getters and setters pass values straight through
 * without copying. The list returned by getService_content is therefore the one stored here, and
 * editing it changes this item. toString includes the nested list via each element's toString.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class MeetingServiceItem implements Serializable {

    /**
     * id : 1558409892991032020
     * service_name : 标准地址
     * service_price : 1158
     * service_pid :
     * service_number : 13
     * service_content : [{"meeting_service_name":"18","meeting_service_price":"KD"},{"meeting_service_name":"12","meeting_service_price":"WEI"},{"meeting_service_name":"6","meeting_service_price":"MK"}]
     */

    private String id;
    private String service_name;
    private String service_price;
    private String service_pid;
    /**
     * The sample count 13 arrives as text and must be parsed before use as a quantity.
     */
    private String service_number;
    /**
     * Null until setService_content runs, so any loop over getService_content must check for null
     * first.
     */
    private List<MeetingServiceContent>  service_content;


    public String getService_number() {
        return service_number;
    }

    public void setService_number(String service_number) {
        this.service_number = service_number;
    }

    public List<MeetingServiceContent> getService_content() {
        return service_content;
    }

    public void setService_content(List<MeetingServiceContent> service_content) {
        this.service_content = service_content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getService_pid() {
        return service_pid;
    }

    public void setService_pid(String service_pid) {
        this.service_pid = service_pid;
    }

    /**
     * service_content is printed without quotes, unlike the string fields, because it is rendered
     * through List.toString of its elements.
     */
    @Override
    public String toString() {
        return "MeetingServiceItem{" +
                "id='" + id + '\'' +
                ", service_name='" + service_name + '\'' +
                ", service_price='" + service_price + '\'' +
                ", service_pid='" + service_pid + '\'' +
                ", service_number='" + service_number + '\'' +
                ", service_content=" + service_content +
                '}';
    }

}
