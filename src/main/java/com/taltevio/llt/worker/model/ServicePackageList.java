/*
 * Groups service packages under one category name, and toString prints the quoted name followed by
 * the package list. In the sample above, each package repeats its category fields and nests
 * service_content items. service_price appears as a number in one entry and as quoted text in the
 * other.
 */
package com.taltevio.llt.worker.model;

import com.taltevio.llt.worker.incubator.model.ServicePackage;

import java.io.Serializable;
import java.util.List;

public class ServicePackageList implements Serializable {

    // service_category_name : 基础服务
    // classes : [{"incubator_id":"1556158531658924001","id":"1556162338790683219","service_category_id":1556158712757185694,"service_category_name":"基础服务","service_name":"企业挂牌","service_price":1,"service_number":3,"service_content":[{"service_name":"测试一","price":"1","unit":"个","rolenum":"个"},{"service_name":"测试二","price":"2","unit":"月","rolenum":"月"},{"service_name":"服务器","price":"1","unit":"卡","rolenum":"卡"}]},{"incubator_id":"1556158531658924001","id":"1556545726026183774","service_category_id":5,"service_category_name":"高新技术","service_name":"高新技术服务包","service_price":"15600.00","service_number":111,"service_content":[{"service_name":"高新技术企业","price":"15000","unit":"月","rolenum":"月"},{"service_name":"测试二","price":"2","unit":"月","rolenum":"月"},{"service_name":"测试三","price":"3","unit":"日","rolenum":"日"},{"service_name":"测试四","price":"4","unit":"月","rolenum":"月"}]}]

    public String service_category_name;
    /**
     * Public field with no copying; it stays null until assigned, and each element is a
     * ServicePackage from the incubator model package.
     */
    public List<ServicePackage> classes;


    @Override
    public String toString() {
        return "ServicePackageList{" +
                "service_category_name='" + service_category_name + '\'' +
                ", classes=" + classes +
                '}';
    }
}
