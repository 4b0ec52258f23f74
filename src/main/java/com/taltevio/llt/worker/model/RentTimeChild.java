/*
 * Pairs a rent time label with an int availability flag, set through the constructor or the
 * setters.
 */
package com.taltevio.llt.worker.model;

public class RentTimeChild {

    private String rentTime;
    private int isClick;//0已被租  1 可用时间

    /**
     * Leaves rentTime null and isClick 0.
     */
    public RentTimeChild(){}
    public RentTimeChild(String rentTime, int isClick) {
        this.rentTime = rentTime;
        this.isClick = isClick;
    }

    public String getRentTime() {
        return rentTime;
    }

    public void setRentTime(String rentTime) {
        this.rentTime = rentTime;
    }

    /**
     * Returns an int despite the is-prefix, so callers compare it with 0 or 1.
     */
    public int isClick() {
        return isClick;
    }

    public void setClick(int click) {
        isClick = click;
    }
}
