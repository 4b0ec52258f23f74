/*
 * Builds requests for renting meeting rooms: listing rooms, reading a room's time slots for a
 * date, listing extra services and placing a rental order. Every request starts from
 * getDefaultParam, which supplies login type and token, and then adds its own fields before
 * doPost. rentMeetingRoom turns the chosen services and time slots into JSON array strings, each
 * sent as a single form field.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;

import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.model.MeeingRoomInforResponse;
import com.taltevio.llt.worker.model.MeetingPackage;
import com.taltevio.llt.worker.model.MeetingRoomResponse;
import com.taltevio.llt.worker.model.MeetingRoomTimeState;
import com.taltevio.llt.worker.model.MeetingServiceResponse;
import com.taltevio.llt.worker.model.RentMeetingOrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RentMeetingBiz extends HttpBizBase {

	public RentMeetingBiz(Context context) {
		super(context);
	}
	
	/**
	 * Returns a new list on every call, so fields added by one request never leak into another.
	 * login_type comes from MyApplication.mDbConfig, but the token comes from the inherited config
	 * field.
	 */
	private List<NameValuePair> getDefaultParam(){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("login_type", MyApplication.mDbConfig.getLogType()+""));
		list.add(new BasicNameValuePair("token", config.getToken()));
		return list;
	}
	public void getMeetingRoomList()
	{
		List<NameValuePair> params = getDefaultParam();
		doPost(HttpConstants.URL_MEETINGROOMLIST, MeetingRoomResponse.class,params);
	}
	public void getMeetingRoomTimeState(String room_id,String reserve_date)
	{
		List<NameValuePair> params = getDefaultParam();
		params.add(new BasicNameValuePair("room_id",room_id));
		params.add(new BasicNameValuePair("reserve_date",reserve_date));
		doPost(HttpConstants.URL_MEETINGROOM_TIMESTATE, MeeingRoomInforResponse.class,params);
	}
	public void meetingService()
	{
		List<NameValuePair> params = getDefaultParam();
		doPost(HttpConstants.URL_LEASEMEETINGROOM_SERVICE, MeetingServiceResponse.class,params);
	}
	
	public void rentMeetingRoom(String room_id,List<MeetingPackage> MeetingPackages,List<MeetingRoomTimeState> timeStates,String company_name)
	{
		List<NameValuePair> params = getDefaultParam();
		
		params.add(new BasicNameValuePair("room_id",room_id));
		params.add(new BasicNameValuePair("company_name",company_name));
		try {
			// When MeetingPackages is null, the room_service field is left out entirely. When
			// every package has num "0", the field is still sent, as the empty array [].
			if (MeetingPackages!=null)
			{
				JSONArray array =new JSONArray();
				for(int i = 0 ; i < MeetingPackages.size();i++){
					// Packages whose getNum() equals the string "0" are skipped. Each package that
					// is kept becomes an object holding service_id and service_number.
					if(!MeetingPackages.get(i).getNum().equals("0")){
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("service_id", MeetingPackages.get(i).getId());
						jsonObject.put("service_number", MeetingPackages.get(i).getNum());
						
						array.put(jsonObject);
					}
					 
				}

				params.add(new BasicNameValuePair("room_service",array.toString()));
			}
			
			JSONArray leaseDates =new JSONArray();
			for(int i = 0 ; i < timeStates.size();i++){
				// Only slots whose use state equals 4 are sent, as start_time/end_time pairs; all
				// other slots are ignored. If no slot qualifies, lease_date is sent as [].
				if(timeStates.get(i).getRoom_use_state()==4){
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("start_time", timeStates.get(i).getRoom_start_time());
					jsonObject.put("end_time", timeStates.get(i).getRoom_end_time());
					leaseDates.put(jsonObject);
				}

			}
			params.add(new BasicNameValuePair("lease_date",leaseDates.toString()));

		}catch(Exception e)
		{
			// Any failure while building the JSON is only printed, including a
			// NullPointerException from a null timeStates list. The order is still posted below
			// with whatever fields were added before the failure, for example without lease_date.
			System.out.println(e.getMessage());
		}
		doPost(HttpConstants.URL_LEASEMEETINGROOM_ORDER, RentMeetingOrderResponse.class,params);
	}
}
