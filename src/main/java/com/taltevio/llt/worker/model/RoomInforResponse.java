/*
 * Carries the list of RoomInfor entries, and toString prints each room through RoomInfor.toString.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class RoomInforResponse implements Serializable {

    /**
     * Null until setList runs, and toString then prints list=null.
     */
    private List<RoomInfor> list;

    public List<RoomInfor> getList() {
        return list;
    }

    public void setList(List<RoomInfor> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RoomInforResponse{" +
                "list=" + list +
                '}';
    }

}
