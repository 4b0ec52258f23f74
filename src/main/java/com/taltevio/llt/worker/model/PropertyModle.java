/*
 * Wraps a list of maintenance entries, each with id, state text, creation date, company name,
 * content and an int is_red flag.
 */
package com.taltevio.llt.worker.model;

import java.io.Serializable;
import java.util.List;

public class PropertyModle implements Serializable {

    // list : [{"id":"1558323504519006304","maintain_state":"待处理","maintain_create_time":"2019-05-20","company_name":"测试公司","is_red":1},{"id":"1556258542547528993","maintain_state":"待处理","maintain_create_time":"2019-04-26","company_name":"测试公司","is_red":1},{"id":"1556238614233117758","maintain_state":"待审核","maintain_create_time":"2019-04-26","company_name":"测试公司","is_red":1},{"id":"1556238511400931547","maintain_state":"待审核","maintain_create_time":"2019-04-26","company_name":"测试公司","is_red":1}]

    public List<PropertyItem> list;

    /**
     * Non-static inner class, so each PropertyItem holds a hidden reference to the enclosing
     * PropertyModle, and serialization writes that too.
     */
    public class PropertyItem implements Serializable {
        public String id;
        public String maintain_state;
        public String maintain_create_time;
        public String company_name;
        /**
         * Not present in any sample entry above, unlike the other fields.
         */
        public String maintain_content;
        public int is_red;
    }
}
