package com.taltevio.llt.worker.model;

/**
 * One message of a consultation thread; member_id "0" is the user's own side.
 */
public class MessageDetail {

    /**
     * Compare as text. "0" marks the user's own messages, and any other value marks the other
     * side.
     */
    private String member_id;
    private String company_logo;
    private String message;
    private String create_time;

    public String getMember_id() {
        return member_id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getMessage() {
        return message;
    }

    public String getCreate_time() {
        return create_time;
    }
}
