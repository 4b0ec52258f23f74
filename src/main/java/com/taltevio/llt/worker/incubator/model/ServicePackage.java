/*
 * Holds one service package record: an id, a package name and three service category fields, all
 * Strings with plain getters and setters. It is Serializable and has no validation. Two fields are
 * declared after the first accessor pair, but where they are declared does not change behaviour,
 * and toString prints the fields in the order they are declared.
 */
package com.taltevio.llt.worker.incubator.model;

import java.io.Serializable;

public class ServicePackage implements Serializable{
    private String id;
    private String package_name;
    /**
     * This is the only field with a default. It starts as an empty string, so
     * getService_category_name returns "" rather than null on a fresh object, while the other four
     * fields start as null.
     */
    private String service_category_name ="";

    public String getService_category_name() {
        return service_category_name;
    }

    public void setService_category_name(String service_category_name) {
        this.service_category_name = service_category_name;
    }

    /**
     * The price is held as text, so callers must parse it themselves before doing any arithmetic
     * with it.
     */
    private String service_category_price;
    private String service_category_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getService_category_price() {
        return service_category_price;
    }

    public void setService_category_price(String service_category_price) {
        this.service_category_price = service_category_price;
    }

    public String getService_category_content() {
        return service_category_content;
    }

    public void setService_category_content(String service_category_content) {
        this.service_category_content = service_category_content;
    }

    @Override
    public String toString() {
        return "ServicePackage{" +
                "id='" + id + '\'' +
                ", package_name='" + package_name + '\'' +
                ", service_category_name='" + service_category_name + '\'' +
                ", service_category_price='" + service_category_price + '\'' +
                ", service_category_content='" + service_category_content + '\'' +
                '}';
    }
}
