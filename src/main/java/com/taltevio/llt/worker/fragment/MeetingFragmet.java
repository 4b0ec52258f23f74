/*
 * Lists the user's meeting-room bookings one page at a time through
 * PropertyBiz.getMeetingOrderList with the filter "all", and opens the booking screen for a tapped
 * row. It reuses the appointment layout and hides its included title bar. initialize creates the
 * biz object and the refresh layout, which onStart, onResponse and onFailure all use. No request
 * is sent in initialize. Loading starts in onStart, which goes back to page 1 each time, so coming
 * back from the booking screen reloads the list. A reply adds a non-empty page to mCurentList and
 * moves the page counter on.
 */
package com.taltevio.llt.worker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.MYAppointmentActivity;
import com.taltevio.llt.worker.activity.MeetingAppointmentActivity;
import com.taltevio.llt.worker.adapter.MyMeetingOrderLIstAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.MeetingOrderList;
import com.taltevio.llt.worker.model.OrderListItem;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class MeetingFragmet extends BaseFragment implements OnHttpListener,AdapterView.OnItemClickListener,RefreshLoadMoreLayout.CallBack {
	private ListView lv_order_list;
	private List<OrderListItem> mlist=null;
	/**
	 * The bookings shown, in row order; onItemClick reads it by position, so it must match what
	 * the adapter was last given.
	 */
	private List<MeetingOrderList.MeetingOrderItem> mCurentList;
	private PropertyBiz mPropertyBiz=null;
	/**
	 * Page to request next: 1 after any reload, and one higher only after each non-empty reply.
	 */
	private int loading_more_page=1;
	private MyMeetingOrderLIstAdapter adapter;
	private MeetingOrderList mMeetingOrderList;
	private RefreshLoadMoreLayout refresh;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String packageName) {
		return inflater.inflate(R.layout.activity_my_appointment, container, false);
	}

	@Override
	protected void findView() {
		findViewById(R.id.tittle_include).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_title)).setText("我的预约");
		lv_order_list=(ListView)findViewById(R.id.lv_order_list);
		mlist=new ArrayList<OrderListItem>();
		adapter=new MyMeetingOrderLIstAdapter(getActivity());
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);

	}

	@Override
	protected void initialize() {
		mCurentList = new ArrayList<MeetingOrderList.MeetingOrderItem>();
		mPropertyBiz=new PropertyBiz(getActivity());
		mPropertyBiz.setHttpListener(this);
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);
		// The refresh layout is bound here, not in findView, so the stopLoadMore/stopRefresh calls
		// in the reply callbacks depend on initialize having run.
		refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
		refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(MYAppointmentActivity.class)
				.autoLoadMore());
		refresh.setCanLoadMore(true);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		// The tapped booking goes to the booking screen under the shared PROPERTY_MEETING_ITEM
		// key.
		bundle.putSerializable(Constants.PROPERTY_MEETING_ITEM,mCurentList.get(position));
		startIntent(MeetingAppointmentActivity.class,bundle);
	}

	@Override
	public void onRefresh() {
		refreshView();
	}
	/**
	 * Used by both pull-to-refresh and onStart: it drops every loaded row and asks for page 1
	 * again.
	 */
	private void refreshView(){
		loading_more_page=1;
		if(mCurentList!=null){
			mCurentList.clear();
			adapter.update(mCurentList);
		}
		mPropertyBiz.getMeetingOrderList(loading_more_page,Constants.default_loading_count_,"all");
	}

	@Override
	public void onLoadMore() {
		// Asks for loading_more_page; if the last page was empty, the number was not raised, so
		// the same page is asked for again.
		mPropertyBiz.getMeetingOrderList(loading_more_page,Constants.default_loading_count_,"all");
	}

	@Override
	public void onResponse(Object obj, int requestCode) {
		refresh.stopLoadMore();
		refresh.stopRefresh();
		if (obj instanceof MeetingOrderList) {
			mMeetingOrderList = (MeetingOrderList) obj;
			// The counter moves only when rows arrive: after page 1 has arrived it is 2, and an
			// empty page 2 keeps it at 2.
			if (mMeetingOrderList != null && mMeetingOrderList.list != null && mMeetingOrderList.list.size() > 0) {
				reShow(mMeetingOrderList.list);
				loading_more_page++;
			}
		}
	}
	private void reShow(List<MeetingOrderList.MeetingOrderItem> mMesgList) {
		if (mCurentList != null) {
			mCurentList.addAll(mMesgList);
		} else {
			// Used only when no list exists yet; the reply's list then becomes the one shown.
			mCurentList = mMesgList;
		}
		adapter.update(mCurentList);
	}
	@Override
	@SuppressLint("MissingSuperCall") public void onStart() {
		super.onResume();
		// Every start reloads from page 1 and throws away any rows paged in before.
		refreshView();
	}
	@Override
	public void onFailure(String msg, int code, int requestCode) {
		// Only the indicators are stopped here; no message is shown.
		refresh.stopLoadMore();
		refresh.stopRefresh();
	}
}
