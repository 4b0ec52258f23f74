package com.taltevio.llt.worker.model;

/**
 * Unread count (work orders or consultations), as integer text.
 */
public class MessageResponse {

    /**
     * HomeFragment parses this as an integer, while HomeCompanyFragment shows it as text.
     */
    private String nums;

    public String getNums() {
        return nums;
    }
}
