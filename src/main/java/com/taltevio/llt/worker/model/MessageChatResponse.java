package com.taltevio.llt.worker.model;

import java.util.List;

/**
 * Wrapper for a page of one consultation thread's messages.
 */
public class MessageChatResponse {

    /**
     * One page of a single thread's messages, read through getList().
     */
    private List<MessageDetail> list;

    public List<MessageDetail> getList() {
        return list;
    }
}
