/*
 * Puts each meeting-room order on the shared order row: room number as the title, state name,
 * creation time as the date, and content as the description.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltevio.llt.worker.model.MeetingOrderList;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * Meeting-room order list adapter on the order row; is_red 1 shows the unread mark.
 */
public class MyMeetingOrderLIstAdapter extends BaseAbsAdapter<MeetingOrderList.MeetingOrderItem> {
	public MyMeetingOrderLIstAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingOrderList.MeetingOrderItem item = mDataSource.get(position);
		// Row reuse and the unread mark are handled in MyOrderLIstAdapter.row.
		return MyOrderLIstAdapter.row(mContext, convertView, item.room_number, item.state_name, item.create_time,
				item.content, item.is_red);
	}
}
