/*
 * A service category that is Serializable, so it can be put whole into a Bundle when a category is
 * opened. The id "qbfw" marks the entry that opens all categories rather than one.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;

/**
 * A service category; icon_id is set by the app, not sent by the server.
 */
public class HomeModule implements Serializable {

    private String id;
    private String service_category_name;
    private int icon_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_category_name() {
        return service_category_name;
    }

    public void setService_category_name(String service_category_name) {
        this.service_category_name = service_category_name;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }
}
