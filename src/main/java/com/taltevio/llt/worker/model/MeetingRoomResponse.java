package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper for the list of meeting rooms.
 */
public class MeetingRoomResponse implements Serializable {

    /**
     * The rooms, read through getList(). The class offers no way to set them.
     */
    private List<MeetingRoom> list;

    public List<MeetingRoom> getList() {
        return list;
    }
}
