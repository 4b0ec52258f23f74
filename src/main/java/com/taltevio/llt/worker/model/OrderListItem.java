package com.taltevio.llt.worker.model;

/**
 * Row shown in an order list; date is a compact yyyyMMdd string such as "20180101".
 */
public class OrderListItem {
    /**
     * state : 0
     * tittle : 平台
     * desc : 账号：
     * date : 20180101
     */

    public int state;
    public String tittle;
    public String desc;
    public String date;
}
