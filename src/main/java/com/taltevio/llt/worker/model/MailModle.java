/*
 * Wraps a list of mail entries carrying subject, content, timestamps and read flag as text, plus
 * int uid and logo_id.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class MailModle implements Serializable {

    public List<MailItem> list;

    /**
     * Non-static inner class, so each MailItem keeps a hidden reference to its enclosing
     * MailModle.
     */
    public class MailItem implements Serializable {

        public String id;
        public String mail_nums;
        public String mail_tags_is_read;
        public String mail_subject;
        public String mail_create_time;
        public String mail_tags_read_time;
        public String mail_content;
        public int uid;
        public String url;
        public int logo_id;
    }
}
