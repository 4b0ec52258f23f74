/*
 * Carries a list of MeetingPackage objects behind a getter and setter, and toString prints the
 * whole list.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class MeetingServiceResponse implements Serializable {

    /**
     * MeetingPackage has no import, so Java resolves it from this same package.
     */
    private List<MeetingPackage> list;

    public List<MeetingPackage> getList() {
        return list;
    }

    public void setList(List<MeetingPackage> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MeetingServiceResponse{" +
                "list=" + list +
                '}';
    }
}
