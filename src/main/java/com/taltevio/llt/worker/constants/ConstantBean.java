/*
 * Builds fixed in-memory lists used as screen data: twenty half-hour meeting-room slots, four
 * home-page entries, and a hot-service list derived from a list the caller passes in. Each method
 * creates a new ArrayList on every call, so a caller can edit the result without changing what
 * later calls return. getHotServiceData also changes the caller's own items by setting their icon
 * resource. It keeps at most nine of them, followed by a synthetic "全部服务" entry when ten or more
 * are supplied. The methods share no state and can be called in any order.
 */
package com.taltevio.llt.worker.constants;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.HomeInfor;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.model.RentTimeChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放常量javabean.
 */
public class ConstantBean {

    /**
     * 获取会议室时间.
     */
    public static ArrayList<RentTimeChild> getRentTimeChild() {

        // The twenty slots are contiguous and in time order, so index i starts 30*i minutes after
        // 08:00; for example index 4 is 10:00 - 10:30. The second argument takes the values 1, 2
        // or 3 and is passed through unchanged.
        ArrayList<RentTimeChild> list = new ArrayList<>();
        list.add(new RentTimeChild("08:00 - 08:30",1));
        list.add(new RentTimeChild("08:30 - 09:00",1));
        list.add(new RentTimeChild("09:00 - 09:30",2));
        list.add(new RentTimeChild("09:30 - 10:00",1));
        list.add(new RentTimeChild("10:00 - 10:30",1));
        list.add(new RentTimeChild("10:30 - 11:00",3));
        list.add(new RentTimeChild("11:00 - 11:30",1));
        list.add(new RentTimeChild("11:30 - 12:00",1));
        list.add(new RentTimeChild("12:00 - 12:30",1));
        list.add(new RentTimeChild("12:30 - 13:00",1));
        list.add(new RentTimeChild("13:00 - 13:30",1));
        list.add(new RentTimeChild("13:30 - 14:00",3));
        list.add(new RentTimeChild("14:00 - 14:30",1));
        list.add(new RentTimeChild("14:30 - 15:00",1));
        list.add(new RentTimeChild("15:00 - 15:30",1));
        list.add(new RentTimeChild("15:30 - 16:00",1));
        list.add(new RentTimeChild("16:00 - 16:30",2));
        list.add(new RentTimeChild("16:30 - 17:00",1));
        list.add(new RentTimeChild("17:00 - 17:30",1));
        list.add(new RentTimeChild("17:30 - 18:00",1));

        return list;
    }

    /**
     * 获取首页固定module.
     */
    public static ArrayList<HomeInfor> getHomeData() {

        // The order of the add calls fixes each entry's position in the returned list. All four
        // entries share the same third argument "0".
        ArrayList<HomeInfor> list = new ArrayList<>();
        HomeInfor wuyebaoxiu = new HomeInfor("物业报修", R.mipmap.work_property_1, "0");
        HomeInfor changdichuzu = new HomeInfor("场地租赁", R.mipmap.work_rent_meeting_1, "0");
        HomeInfor shangpuxixi = new HomeInfor("商铺信息", R.mipmap.work_home_infor_1, "0");
        HomeInfor tongjichangjing = new HomeInfor("数据统计", R.mipmap.menu_statistics_1, "0");
        list.add(wuyebaoxiu);
        list.add(changdichuzu);
        list.add(shangpuxixi);
        list.add(tongjichangjing);

        return list;
    }

    /**
     * 获取热门模块.
     */
    public static ArrayList<HomeModule> getHotServiceData(List<HomeModule> new_item) {

        ArrayList<HomeModule> list = new ArrayList<>();
        list.clear();
        // A null input returns null rather than an empty list, so callers must check for it. An
        // empty input returns an empty list.
        if (null != new_item) {
            for (int i = 0; i < new_item.size(); i++) {
                // When i reaches 9 the list holds items 0 to 8, so add(9, ...) appends the
                // synthetic entry at the end and the remaining items are dropped. For example, 12
                // inputs give 10 elements, while exactly 9 inputs give 9 elements and no extra
                // entry.
                if (i == 9) {
                    HomeModule qbfw = new HomeModule();
                    qbfw.setId("qbfw");
                    qbfw.setIcon_id(R.mipmap.qbfw);
                    qbfw.setService_category_name("全部服务");
                    list.add(9, qbfw);
                    break;
                }
                //工商相关.
                if (new_item.get(i).getId().equals("1")) {
                    new_item.get(i).setIcon_id(R.mipmap.industry_commerce);
                } else if (new_item.get(i).getId().equals("6")) {//人力资源.
                    new_item.get(i).setIcon_id(R.mipmap.person_recruitment);
                } else if (new_item.get(i).getId().equals("3")) {//法律相关.
                    new_item.get(i).setIcon_id(R.mipmap.law);
                } else if (new_item.get(i).getId().equals("5")) {//公司注册.
                    new_item.get(i).setIcon_id(R.mipmap.company_register);
                } else if (new_item.get(i).getId().equals("2")) {//专利知识产权.
                    new_item.get(i).setIcon_id(R.mipmap.patent_manage);
                } else if (new_item.get(i).getId().equals("4")) {//经纪代理.
                    new_item.get(i).setIcon_id(R.mipmap.agent);
                } else if (new_item.get(i).getId().equals("39")) {//备案代办.
                    new_item.get(i).setIcon_id(R.mipmap.remark_manage);
                } else if (new_item.get(i).getId().equals("7")) {//社保代办.
                    new_item.get(i).setIcon_id(R.mipmap.social_security);
                } else if (new_item.get(i).getId().equals("8")) {//记账报税.
                    new_item.get(i).setIcon_id(R.mipmap.finance);
                } else {
                    // Any id not matched above falls back to the same icon as id "1".
                    new_item.get(i).setIcon_id(R.mipmap.industry_commerce);
                }
                // The caller's own instance is added, not a copy, so both lists refer to the same
                // objects.
                list.add(new_item.get(i));
            }
            return list;
        }
        return null;
    }
}
