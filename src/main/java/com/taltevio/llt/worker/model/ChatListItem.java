/*
 * Wraps a list of chat entries, each holding member ids and names, a last-activity value, and
 * company name, logo and introduction.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class ChatListItem implements Serializable {

    // id : 2
    // member_id :
    // member_name :
    // service_member_lastdateline : 0

    public List<ChatItem> list;

    /**
     * Non-static inner class, so each ChatItem needs an enclosing ChatListItem instance, and Java
     * serialization writes that outer instance too.
     */
    public class ChatItem implements Serializable {
        public String id;
        public String member_id;
        public String member_name;
        public String service_member_lastdateline;

        public String company_introduce;
        public String company_logo;
        public String company_name;

    }
}
