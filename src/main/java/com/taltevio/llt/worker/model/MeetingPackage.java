package com.taltevio.llt.worker.model;

import java.util.List;

/**
 * A meeting service package: the parent of its child services, with the quantity chosen on the
 * client in num.
 */
public class MeetingPackage extends MeetingServiceItem {

    /**
     * The quantity is kept as text. It is set on the client, not taken from the server.
     */
    private String num;
    private List<MeetingServiceItem> child_service;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<MeetingServiceItem> getChild_service() {
        return child_service;
    }
}
