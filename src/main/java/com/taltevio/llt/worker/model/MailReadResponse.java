package com.taltevio.llt.worker.model;

/**
 * Unread mail count, as integer text.
 */
public class MailReadResponse {

    /**
     * HomeFragment hands this whole object to MainActivity for the title badge.
     */
    private String nums;

    public String getNums() {
        return nums;
    }
}
