/*
 * Groups staff records under a category name; each Worker holds staff fields as strings plus a
 * boolean isChecked.
 */
package com.taltevio.llt.worker.model;

import java.util.List;

public class RepairWorker {

    public String cate_name;
    public List<Worker> list;


    /**
     * Non-static and not Serializable, so a Worker exists only with an enclosing RepairWorker
     * instance.
     */
    public class Worker {
        // identity_id : 1
        // staff_id : 1555137600838584720
        // staff_realname :
        // staff_mobile :
        // staff_create_time : 1970-01-01 08:00
        // staff_status : 1
        // roles_id : 0
        // incubator_company_id : 1552776602271473728
        // staff_type : 1

        public String identity_id;
        public String staff_id;
        public String staff_realname;
        public String staff_mobile;
        public String staff_create_time;
        public String staff_status;
        public String roles_id;
        public String incubator_company_id;
        public String staff_type;

        /**
         * Absent from the sample above and defaults to false; it is the only boolean here.
         */
        public boolean isChecked;
    }
}
