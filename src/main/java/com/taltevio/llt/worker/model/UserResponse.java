/*
 * Public-field user record: ids, mobile, names, avatar, token and service content id as strings,
 * plus int role, user type and login type, and a Boolean password flag.
 */
package com.taltevio.llt.worker.model;

public class UserResponse {
    /**
     * id : 1566189731310511404
     * incubator_id : 1556158531658924001
     * mobile :
     * name :
     * password : false
     * avatar :
     * role_id : 0
     * real_name :
     * token :
     * user_type : 1
     * service_content_id :
     * login_type : 2
     */

    public String id;
    public String incubator_id;
    public String mobile;
    public String name;
    /**
     * Boxed Boolean, so it may be null as well as true or false; unboxing a null into a boolean
     * throws NullPointerException.
     */
    public Boolean password;
    public String avatar;
    /**
     * Like user_type and login_type, it is an int defaulting to 0, so a fresh instance and one set
     * to 0 (the sample value) look alike.
     */
    public int role_id;
    public String real_name;
    public String token;
    public int user_type;
    public String service_content_id;
    public int login_type;

    /**
     * Strings appear in single quotes, while the Boolean and the int fields print unquoted, for
     * example password=false.
     */
    @Override
    public String toString() {
        return "UserResponse{" +
                "id='" + id + '\'' +
                ", incubator_id='" + incubator_id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", password=" + password +
                ", avatar='" + avatar + '\'' +
                ", role_id=" + role_id +
                ", real_name='" + real_name + '\'' +
                ", token='" + token + '\'' +
                ", user_type=" + user_type +
                ", service_content_id='" + service_content_id + '\'' +
                ", login_type=" + login_type +
                '}';
    }
}
