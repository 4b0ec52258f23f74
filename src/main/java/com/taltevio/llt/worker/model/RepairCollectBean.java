package com.taltevio.llt.worker.model;

import java.io.Serializable;

/**
 * Reply to a repair payment; DataBean is its "data".
 */
public class RepairCollectBean {

    /**
     * Unlike the outer class, this is Serializable, so it can go into a Bundle.
     */
    public static class DataBean implements Serializable {

        private String maintain_id;
        /**
         * The content of the payment QR code.
         */
        private String payinfo;

        public String getMaintain_id() {
            return maintain_id;
        }

        public String getPayinfo() {
            return payinfo;
        }
    }
}
