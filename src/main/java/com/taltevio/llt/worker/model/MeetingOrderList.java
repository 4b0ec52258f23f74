/*
 * Wraps a list of meeting order summaries, each with id, content text, creation time, room number,
 * and a state given as both name and code.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class MeetingOrderList implements Serializable {

    // order_id : 1566947865247405916
    // content : 主程20190920-401日常【11：30-12：30】【14：30-15：30】
    // create_time : 2019-08-28 10:44:56
    // is_red : 1
    // room_number : 主程20190920
    // state_name : 待付款
    // state : 1

    public List<MeetingOrderItem> list;

    public class MeetingOrderItem implements Serializable{

        public String order_id;
        public String content;
        public String create_time;
        /**
         * is_red is an int (sample 1), while state, also numeric in the sample, is kept as a
         * String.
         */
        public int is_red;
        public String room_number;
        public String state_name;
        public String state;
    }
}
