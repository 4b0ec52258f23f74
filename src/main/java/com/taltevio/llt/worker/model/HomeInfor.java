package com.taltevio.llt.worker.model;

/**
 * One home page tile: its text, icon and badge count ("0" hides the badge).
 */
public class HomeInfor {

    private String desc;
    private int icon;
    /**
     * The badge is text, not a number, because HomeFragment may set "99+". "0" hides the badge.
     */
    private String num;

    public HomeInfor(String desc, int icon, String num) {
        this.desc = desc;
        this.icon = icon;
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
