package com.taltevio.llt.worker.model;

/**
 * Reply to a meeting room booking; the app only checks its type.
 */
public class RentMeetingOrderResponse {
}
