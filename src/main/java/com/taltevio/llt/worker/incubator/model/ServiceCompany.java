/*
 * Holds one service company record as eight String fields, each with a plain getter and setter and
 * no validation, so any field stays null until it is set. Implementing Serializable lets a whole
 * record be written with Java serialization, and every field is a String, which is itself
 * serializable. The accessors keep the fields' snake_case spelling, for example
 * getService_content_id and setService_content_id.
 */
package com.taltevio.llt.worker.incubator.model;

import java.io.Serializable;

public class ServiceCompany implements Serializable {
    /**
     * Stored as text like every other field; this class enforces no numeric form and no
     * uniqueness.
     */
    private String id;
    private String service_category_content_id;
    private String service_content_id;
    private String service_content_name;
    private String service_content_logo;
    private String service_content_introduce;
    private String service_content_kefu;
    /**
     * Kept as a raw String; nothing in this class parses it as a date or checks its format.
     */
    private String service_member_lastdateline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_member_lastdateline() {
        return service_member_lastdateline;
    }

    public void setService_member_lastdateline(String service_member_lastdateline) {
        this.service_member_lastdateline = service_member_lastdateline;
    }

    public String getService_category_content_id() {
        return service_category_content_id;
    }

    public void setService_category_content_id(String service_category_content_id) {
        this.service_category_content_id = service_category_content_id;
    }

    public String getService_content_id() {
        return service_content_id;
    }

    public void setService_content_id(String service_content_id) {
        this.service_content_id = service_content_id;
    }

    public String getService_content_name() {
        return service_content_name;
    }

    public void setService_content_name(String service_content_name) {
        this.service_content_name = service_content_name;
    }

    public String getService_content_logo() {
        return service_content_logo;
    }

    public void setService_content_logo(String service_content_logo) {
        this.service_content_logo = service_content_logo;
    }

    public String getService_content_introduce() {
        return service_content_introduce;
    }

    public void setService_content_introduce(String service_content_introduce) {
        this.service_content_introduce = service_content_introduce;
    }

    public String getService_content_kefu() {
        return service_content_kefu;
    }

    public void setService_content_kefu(String service_content_kefu) {
        this.service_content_kefu = service_content_kefu;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration, with id and
        // service_member_lastdateline last. An unset field prints as the word null inside its
        // quotes, for example service_content_name='null'.
        return "ServiceCompany{" +
                "service_category_content_id='" + service_category_content_id + '\'' +
                ", service_content_id='" + service_content_id + '\'' +
                ", service_content_name='" + service_content_name + '\'' +
                ", service_content_logo='" + service_content_logo + '\'' +
                ", service_content_introduce='" + service_content_introduce + '\'' +
                ", service_content_kefu='" + service_content_kefu + '\'' +
                ", id='" + id + '\'' +
                ", service_member_lastdateline='" + service_member_lastdateline + '\'' +
                '}';
    }
}
