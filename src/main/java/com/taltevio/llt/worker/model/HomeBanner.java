package com.taltevio.llt.worker.model;

import java.io.Serializable;

/**
 * One home page banner; info_banner is its image URL.
 */
public class HomeBanner implements Serializable {

    /**
     * This is the banner's image URL. The class has no setter for it.
     */
    private String info_banner;

    public String getInfo_banner() {
        return info_banner;
    }
}
