/*
 * Lets the user pick adjacent time slots of one room for a day, optionally add value-added service
 * packages, and place a rental order. initialize fetches the default day's slot states with
 * request code 200, and the calendar popup's onSelection fetches them again for a chosen date.
 * Taps in the grid switch slots between state 1 (free) and 4 (selected) in mDataSource. Confirm
 * sends room_id, the packages in list and the whole slot list with code 201. The service button
 * opens MeetingServiceActivity, and onActivityResult stores what it returns in list.
 */
package com.taltevio.llt.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MeetingRoomOrderAdapter;
import com.taltevio.llt.worker.biz.RentMeetingBiz;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MeeingRoomInforResponse;
import com.taltevio.llt.worker.model.MeetingPackage;
import com.taltevio.llt.worker.model.MeetingRoomTimeState;
import com.taltevio.llt.worker.model.RentMeetingOrderResponse;
import com.taltevio.llt.worker.widget.CalendarPopupWindow;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingRoomOrderActivity extends BaseActivity implements View.OnClickListener, CalendarPopupWindow.OnCallback, OnItemClickListner, OnHttpListener {

	private ImageView calendar;
	private TextView tv_title;
	private RecyclerView recycler;
	private CalendarPopupWindow popupWindow;
	private Button confirm_order;
	private RelativeLayout service_layout;
	private EditText edt_company;
	/**
	 * Slot states for the shown date, replaced wholesale by each 200 response; a selection exists
	 * only as state 4 on these objects.
	 */
	private List<MeetingRoomTimeState> mDataSource = new ArrayList<>();
	private MeetingRoomOrderAdapter mAdapter;
	private String room_id;
	private RentMeetingBiz mRentMeetingBiz;
	private RentMeetingOrderResponse mOrderResponse;
	/**
	 * Service packages returned by MeetingServiceActivity; null until that screen finishes with
	 * RESULT_OK.
	 */
	private List<MeetingPackage> list;
	/**
	 * Date string from the last calendar selection, used to reopen the calendar on that date; null
	 * means the calendar opens on the current date.
	 */
	private String data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction) {
		setContentView(R.layout.activity_meeting_room_order);
	}

	@Override
	protected void findView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		calendar = (ImageView)findViewById(R.id.calendar);
		recycler = (RecyclerView)findViewById(R.id.recycler);
		edt_company = (EditText)findViewById(R.id.edt_company);
		service_layout = (RelativeLayout)findViewById(R.id.service_layout);
		confirm_order = (Button)findViewById(R.id.confirm_order);





	}

	@Override
	protected void initialize() {
		tv_title.setText("场地信息");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			room_id = bundle.getString("room_id");
		}
		calendar.setVisibility(View.VISIBLE);
		popupWindow = new CalendarPopupWindow(this);
		popupWindow.setResultCallBack(this);
		setListener();
		initAdapter();

		mRentMeetingBiz = new RentMeetingBiz(this);
		mRentMeetingBiz.setHttpListener(this);
		showMyProgressDialog(false);
		mRentMeetingBiz.addRequestCode(200);
		// A null date asks for the default day's slots; the same call runs again after a
		// successful order.
		mRentMeetingBiz.getMeetingRoomTimeState(room_id, null);

	}
	private void initAdapter() {
		if (mAdapter == null) {
			mAdapter = new MeetingRoomOrderAdapter(this);
			// Four slots per grid row.
			recycler.setLayoutManager(new GridLayoutManager(this, 4));
			recycler.setAdapter(mAdapter);
			mAdapter.setOnItemClickListner(this);
		}
	}
	private void setListener() {
		calendar.setOnClickListener(this);
		service_layout.setOnClickListener(this);
		confirm_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_order:
			String company = edt_company.getText().toString().trim();
			boolean flag = false;
			// mDataSource stays empty until the 200 response, so no slot is selected before the
			// slots have loaded.
			for (MeetingRoomTimeState state : mDataSource) {
				if (state.getRoom_use_state() == 4) {
					flag = true;
				}
			}
			// Either failed check returns before any request is sent; the slot check runs first,
			// so with nothing selected the company field is not checked.
			if (!flag) {
				ToastUtils.showLongTost(this, "请选择租赁时间");
				return;
			}
			if (TextUtils.isEmpty(company)) {
				ToastUtils.showLongTost(this, "请输入租赁公司名称");
				return;
			}
			showMyProgressDialog(false);
			// rentMeetingRoom receives the whole slot list, not only the selected entries, along
			// with list, which may still be null.
			mRentMeetingBiz.addRequestCode(201);
			mRentMeetingBiz.rentMeetingRoom(room_id, list, mDataSource, company);
			break;
		case R.id.calendar:
			// builder() runs on every tap of the icon, before the date is set.
			popupWindow.builder();
			if (data == null) {
				popupWindow.setCurrentData();
			} else {
				popupWindow.setData(data);
			}

			break;
		case R.id.service_layout:
			String room_start_time = null;
			// Takes the start time of the first selected slot in list order, because the loop
			// stops at the first state-4 entry.
			for (MeetingRoomTimeState state : mDataSource) {
				if (state.getRoom_use_state() == 4) {
					room_start_time = state.getRoom_start_time(); //取开始时间
					break;
				}
			}

			if (!TextUtils.isEmpty(room_start_time)) {
				// 组装24小时后的日期
				long startTime = System.currentTimeMillis()+1000*60*60*24;
			    Date date = new Date(startTime);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				// Both values are read as yyyyMMddHHmmss digits of equal width, so comparing them
				// as numbers orders them like the times they spell. A positive difference means
				// the slot starts more than 24 hours from now; only the sign is used, not the
				// size.
				long day24 = Long.parseLong(format.format(date));

				long value = Long.parseLong(room_start_time)-day24;
				if (value > 0) {
					Intent intent = new Intent(this, MeetingServiceActivity.class);
					// The current package list, possibly null, goes along so the service screen
					// can restore the counts chosen earlier.
					intent.putExtra("meetingServiceList", (Serializable) list);
					startActivityForResult(intent, 100);
				} else {
					ToastUtils.showLongTost(this, "增值服务需要提前24小时预订");
				}
			} else {
				ToastUtils.showLongTost(this, "请选择租赁时间");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onSelection(CalendarPopupWindow calendarPopupWindow, String dateTime, String reserve_date) {
		// dateTime is kept for reopening the calendar, while reserve_date is what the request
		// sends.
		this.data = dateTime;
		showMyProgressDialog(false);
		mRentMeetingBiz.addRequestCode(200);
		mRentMeetingBiz.getMeetingRoomTimeState(room_id, reserve_date);
	}
	@Override
	public void onItemClickListner(View view, int position) {

		// State 1 is a free slot and 4 a selected one; a tap on a slot in any other state changes
		// nothing.
		if (mDataSource.get(position).getRoom_use_state() == 4) {
			// 选中状态变更为空位状态
			mDataSource.get(position).setRoom_use_state(1);
			// After the tapped slot is freed, this sweep clears any selected slot left with no
			// selected neighbour, so no isolated single slot stays chosen. Example: with slots 2,
			// 3 and 4 selected, a tap on 3 frees it, and then 2 and 4 each lack a selected
			// neighbour and are cleared; a tap on 4 instead leaves 2 and 3 selected.
			for (int i = 0; i < mDataSource.size(); i++) {
				if (mDataSource.get(i).getRoom_use_state() == 4) {
					if (i == 0) {
						if (mDataSource.get(i + 1).getRoom_use_state() != 4) {
							// 一个选中状态，但四周都没有选中状态
							mDataSource.get(i).setRoom_use_state(1);
						}
					} else if (i == mDataSource.size() - 1) {

						if (mDataSource.get(i - 1).getRoom_use_state() != 4) {
							mDataSource.get(i).setRoom_use_state(1);
						}
					} else {
						if (mDataSource.get(i - 1).getRoom_use_state() != 4 && mDataSource.get(i + 1).getRoom_use_state() != 4) {
							mDataSource.get(i).setRoom_use_state(1);
						}
					}
				}
			}
			mAdapter.update(mDataSource);
		} else if (mDataSource.get(position).getRoom_use_state() == 1) {
			// 空位能状态变更为选中状态
			if (position - 1 > -1 && mDataSource.get(position - 1).getRoom_use_state() == 4) {
				// 已有选中的 且在他附近,直接选中,不用提示
				mDataSource.get(position).setRoom_use_state(4);
			} else if (position + 1 < mDataSource.size() && mDataSource.get(position + 1).getRoom_use_state() == 4) {
				// 已有选中的 且在他附近,直接选中,不用提示
				mDataSource.get(position).setRoom_use_state(4);
			} else if (position + 1 < mDataSource.size() && mDataSource.get(position + 1).getRoom_use_state() == 1) {
				// 两个都是空位能状态
				mDataSource.get(position).setRoom_use_state(4);
				// A free slot with no selected neighbour selects itself and the next slot
				// together, so a fresh selection starts two slots long; if there is no next slot,
				// or it is not free, the tap changes nothing.
				mDataSource.get(position + 1).setRoom_use_state(4);
			}
			mAdapter.update(mDataSource);
		}
	}


	@Override
	public void onResponse(Object t, int tag) {
		dismissMyProgressDialog();
		switch (tag) {
		case 200:
			if (t instanceof MeeingRoomInforResponse) {

				MeeingRoomInforResponse response = (MeeingRoomInforResponse)t;

				// The list from the response replaces mDataSource, so any selection made on the
				// previous date is dropped.
				mDataSource = response.getList();
				mAdapter.update(mDataSource);
			}
			break;
		case 201:
			if (t instanceof RentMeetingOrderResponse) {
				mOrderResponse = (RentMeetingOrderResponse) t;
				ToastUtils.showLongTost(this, "预约成功");
				// On success the slots are fetched again so they show their new states; data and
				// the company field are reset for the next order.
				showMyProgressDialog(false);
				mRentMeetingBiz.addRequestCode(200);
				mRentMeetingBiz.getMeetingRoomTimeState(room_id, null);
				data = null;
				edt_company.setText("");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, int responseCode, int requestCode) {
		dismissMyProgressDialog();
		ToastUtils.showLongTost(this, errMsg);

	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the service screen's result is handled; its list replaces list entirely, including
		// packages whose count is "0".
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// 增值服务
			list = (List<MeetingPackage>)data.getSerializableExtra("meetingPackageList");

		}
	}
}
