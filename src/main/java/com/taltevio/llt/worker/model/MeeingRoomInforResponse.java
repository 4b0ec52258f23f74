/*
 * Carries the list of per-slot meeting room time states, and toString prints it through each
 * element's own toString.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会议室时间数据
 */
public class MeeingRoomInforResponse implements Serializable{

    /**
     * Null until setList runs, and toString then prints list=null.
     */
    private List<MeetingRoomTimeState> list;

    public List<MeetingRoomTimeState> getList() {
        return list;
    }

    public void setList(List<MeetingRoomTimeState> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MeeingRoomInforResponse{" +
                "list=" + list +
                '}';
    }
}
