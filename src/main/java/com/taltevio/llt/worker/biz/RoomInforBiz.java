/*
 * Sends the room listing query, with the caller's filter strings and page number, through the
 * inherited doPost and names RoomInforResponse as the result class.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;

import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.model.RoomInforResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoomInforBiz extends HttpBizBase {

	public RoomInforBiz(Context context) {
		super(context);
	}
	
	
	/**
	 * 
	 * @param type
	 * @param price
	 * @param orientation
	 * @param state
	 * @param page
	 *  获取房源列表
	 * void
	 */
	public void getRoonInforList(String type,String price,String orientation,String state,int page)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("price",price));
		params.add(new BasicNameValuePair("orientation",orientation));
		params.add(new BasicNameValuePair("page",String.valueOf(page)));
		// The state argument goes out under the key status. Filters are passed as given, so a null
		// or empty filter is still sent as a field.
		params.add(new BasicNameValuePair("status",state));
		
		doPost(HttpConstants.URL_ROOMINFORLIST, RoomInforResponse.class,params);
	}

}
