/*
 * Builds form parameters for property repair, repair staff and meeting order requests. Each set
 * goes to the inherited doPost or doPostMeeting together with a URL constant and a result class.
 * Every method creates a new parameter list, so an instance keeps no per-request state. The user
 * id, login type and token are read from the shared MyApplication.mDbConfig at the moment of each
 * call. getNewBiz returns an instance with its listener already attached.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;
import android.text.TextUtils;

import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.model.MeetingOrderDetail;
import com.taltevio.llt.worker.model.MeetingOrderList;
import com.taltevio.llt.worker.model.PropertyDetail;
import com.taltevio.llt.worker.model.PropertyModle;
import com.taltevio.llt.worker.model.RepairCollectBean;
import com.taltevio.llt.worker.model.RepairWorker;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PropertyBiz extends HttpBizBase {

	public PropertyBiz(Context context) {
		super(context);
	}

	/**
	 * Creates an instance and sets the listener before returning it, so a request method can be
	 * called on the result straight away.
	 */
	public static PropertyBiz getNewBiz(Context context, OnHttpListener listener) {
		PropertyBiz iBiz = new PropertyBiz(context);
		iBiz.setHttpListener(listener);
		return iBiz;
	}
/**
 * 员工获取物业报修列表
 * 
* @param list_type
* @param type
* @param page
* @param pageCount
 * void
 */
	public void getPropertyRepairList(int list_type,int type,int page,int pageCount){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("list_type", list_type+""));
		// type is only sent for list_type 1. For example, list_type 2 with type 5 sends just
		// list_type, page and page_count, and the type argument is dropped.
		if (list_type==1) {
			params.add(new BasicNameValuePair("type", type+""));
		}
		params.add(new BasicNameValuePair("page", page+""));
		params.add(new BasicNameValuePair("page_count", pageCount+""));
		
		// The result class is PropertyItem[], an array of list entries rather than a single
		// object.
		doPost(HttpConstants.URL_PROPERTY_REPARI_LIST, PropertyModle.PropertyItem[].class, params);
	}
	/**
	 * 获取物业维修详情
	 * void
	 */
	public void getpropertyRepair(String maintionId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("maintion_id", maintionId));
		doPost(HttpConstants.PROPERTY_REPAIR_DETAIL, PropertyDetail.class,params);
	}
	/**
	 * 提交物业维修状态
	 * void
	 */
	public void	submitRepairState(String type,String maintionId,String staffId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("maintion_id", maintionId));
		// The acting user's id is read from the stored config at call time, while the staff member
		// is chosen by the caller.
		params.add(new BasicNameValuePair("user_id", MyApplication.mDbConfig.getUserId()));
		params.add(new BasicNameValuePair("staff_id", staffId));
		doPost(HttpConstants.URL_CHAGE_REAPAIR_STATE, Boolean.class,params);
	}
	/**
	 * 获取收款二维码url
	 * void
	 */
	public void getRepairCollectCode(String mainitionId,String mainitionMatters,String ammount){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("maintion_id", mainitionId));
		params.add(new BasicNameValuePair("maintain_matters", mainitionMatters));
		params.add(new BasicNameValuePair("maintain_amount", ammount));
		doPost(HttpConstants.URL_REPAIR_COLLECT, RepairCollectBean.DataBean.class,params);
	}
	/**
	 * 获取各类别的人数
	 * void
	 */
	public void getCateList(){
				
		// Uses the same URL as getStaffList. It differs only in passing null instead of a
		// parameter list and in expecting RepairWorker[] rather than RepairWorker.Worker[].
		doPost(HttpConstants.URL_STAFF_LIST, RepairWorker[].class,null);
	}
	/**
	 * 根据类别获取维修人员
	 * void
	 */
	public void getStaffList(String cateName){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cate_name", cateName));
		// cateName is not checked, so a null or empty category name is sent as given.
		doPost(HttpConstants.URL_STAFF_LIST, RepairWorker.Worker[].class,params);
		
	}
	
	
	/**
	 * 获取预约会场订单列表
	 * @param page
	 * @param pageCount
	 *   void
	 */
	public void getMeetingOrderList(int page,int pageCount,String loginType)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// TextUtils.isEmpty treats null and "" alike, so either one falls back to the stored login
		// type. For example, loginType "2" is sent as "2", while null sends
		// MyApplication.mDbConfig.getLogType().
		if(TextUtils.isEmpty(loginType))
			params.add(new BasicNameValuePair("login_type", MyApplication.mDbConfig.getLogType()+""));
		else
			params.add(new BasicNameValuePair("login_type", loginType));

		params.add(new BasicNameValuePair("page", page+""));
		params.add(new BasicNameValuePair("page_count", pageCount+""));
		params.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
		// Sent through doPostMeeting, as the detail and cancel calls are, so doPost adds no second login_type.
		doPostMeeting(HttpConstants.URL_MEETING_ORDER_LIST, MeetingOrderList.class,params);
		
	}
	/**
	 * 
	 * @param orderId
	 * 获取预约会场订单详情
	 * void
	 */
	public void getMeetingOrderDetail(String orderId)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id",orderId));
		// Login type and token always come from the stored config here. getMeetingOrderList, by
		// contrast, lets the caller override the login type.
		params.add(new BasicNameValuePair("login_type",MyApplication.mDbConfig.getLogType()+""));
		params.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
		doPostMeeting(HttpConstants.URL_MEETING_ORDER_DETAIL, MeetingOrderDetail.class,params);
	}
	/**
	 * 
	 * @param orderId
	 * @param state
	 * 取消预约会议
	 * void
	 */
	public void unsubscribeMeeting(String orderId, int state)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The int state is converted with String.valueOf, so state 3 is sent as "3", and its value
		// is not checked.
		params.add(new BasicNameValuePair("state", String.valueOf(state)));
		params.add(new BasicNameValuePair("order_id",orderId));
		params.add(new BasicNameValuePair("login_type",MyApplication.mDbConfig.getLogType()+""));
		params.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
		doPostMeeting(HttpConstants.URL_UNSUBSCRIBE_MEETING, Boolean.class,params);
	}
}
