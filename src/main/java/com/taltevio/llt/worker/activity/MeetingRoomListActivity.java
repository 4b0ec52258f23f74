/*
 * Shows meeting-room orders as a paged list with pull-to-refresh and load-more, and opens an
 * order's details when it is tapped. Every page is requested through PropertyBiz with the fixed
 * page size and the filter "all". The reply arrives in onResponse, which appends it to mCurentList
 * through reShow and advances loading_more_page. Refresh and the 10100 broadcast both reset to
 * page 1 and empty the list before fetching, so pages are appended in order from a clean start.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MyMeetingOrderLIstAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.MeetingOrderList;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnHttpListener, RefreshLoadMoreLayout.CallBack {

	private ListView lv_order_list;
	private PropertyBiz mPropertyBiz = null;
	private MeetingOrderList mMeetingOrderList;
	/**
	 * Holds every page received since the last reset, in arrival order; the adapter is always
	 * handed this same list, so onItemClick positions index straight into it.
	 */
	private List<MeetingOrderList.MeetingOrderItem> mCurentList;
	private MyMeetingOrderLIstAdapter adapter;
	private RefreshLoadMoreLayout refresh;
	/** 当前加载的是第几页数据 */
	private int loading_more_page = 1;
	private RelativeLayout not_available;
	private ImageView img_icon;
	private TextView tev_content,tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction)
	{
		setContentView(R.layout.activity_meeting);
	}

	@Override
	protected void findView()
	{
            tv_title = (TextView) findViewById(R.id.tv_title);
            lv_order_list = (ListView)findViewById(R.id.lv_order_list);
            adapter = new MyMeetingOrderLIstAdapter(this);
            not_available = (RelativeLayout) findViewById(R.id.not_available);
            img_icon = (ImageView) findViewById(R.id.img_icon);
            tev_content = (TextView) findViewById(R.id.tev_content);

            lv_order_list.setAdapter(adapter);
            lv_order_list.setOnItemClickListener(this);

	}

	@Override
	protected void initialize() {
            tv_title.setText("租赁场地");
            mCurentList = new ArrayList<MeetingOrderList.MeetingOrderItem>();
            mPropertyBiz = new PropertyBiz(this);
            mPropertyBiz.setHttpListener(this);

            lv_order_list.setAdapter(adapter);
            lv_order_list.setOnItemClickListener(this);

            refresh = (RefreshLoadMoreLayout)findViewById(R.id.refresh);
            // The last-refresh time shown by the layout is keyed to
            // PropertyRepairListActivity.class, not to this class.
            refresh.init(new RefreshLoadMoreLayout.Config(this)
            .showLastRefreshTime(PropertyRepairListActivity.class)
            .autoLoadMore());

            refresh.setCanLoadMore(true);
            // The first load asks for page 1; loading_more_page only moves to 2 after that page
            // comes back with items.
            mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "all");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

             Bundle bundle = new Bundle();
             // The whole item object goes to the appointment screen in the bundle, so it must be
             // Serializable.
             bundle.putSerializable(Constants.PROPERTY_MEETING_ITEM, mCurentList.get(position));
             startIntent(MeetingAppointmentActivity.class, bundle);
	}

	@Override
	protected void onReceiveBroadcast(int tag, Bundle bundle) {
		super.onReceiveBroadcast(tag, bundle);
		// Broadcast 10100 repeats the refresh sequence; the mPropertyBiz null check skips it if
		// initialize has not run yet.
		if (tag == 10100 && mPropertyBiz != null) {
			loading_more_page = 1;
			if (mCurentList != null) {
				mCurentList.clear();
				adapter.update(mCurentList);
			}
			mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "all");
		}
	}
	@Override
	public void onRefresh() {
		refreshView();
	}
	  private void refreshView() {

	        loading_more_page = 1; // 刷新重新开始加载第一页
	        if (mCurentList != null) {
	            mCurentList.clear(); // 刷新清空已经加载的数据
	            adapter.update(mCurentList);
	        }
	        mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "all");
	    }

	@Override
	public void onLoadMore() {
		// Requests loading_more_page without changing it, because the increment happens in
		// onResponse; a failed or empty reply leaves the number alone, so the next load-more asks
		// for the same page again.
		mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "all");
	}

	@Override
	public void onResponse(Object t, int tag) {
		// Both indicators are stopped on every reply, because the reply does not say whether a
		// refresh or a load-more started it.
		refresh.stopLoadMore();
		refresh.stopRefresh();
		if (t instanceof MeetingOrderList) {
			mMeetingOrderList = (MeetingOrderList)t;
			 if (mMeetingOrderList != null && mMeetingOrderList.list != null && mMeetingOrderList.list.size() > 0) {
	                reShow(mMeetingOrderList.list);
	                // Example: after pages 1 and 2 each return items, loading_more_page is 3,
	                // which is the page onLoadMore asks for next.
	                loading_more_page ++;
			 }
		}
		 // The empty view is shown only when nothing has loaded at all; reShow hides it again when
		 // later data arrives.
		 if (Utils.isCollectionEmpty(mCurentList)) {
	            lv_order_list.setVisibility(View.GONE);
	            not_available.setVisibility(View.VISIBLE);
	            img_icon.setImageResource(R.mipmap.not_available_company);
	            tev_content.setText("暂无租赁信息");
		}
	}


	private void reShow(List<MeetingOrderList.MeetingOrderItem> list) {

		// The empty view shown by onResponse stays up only until a non-empty page arrives.
		if (lv_order_list.getVisibility() == View.GONE) {
			lv_order_list.setVisibility(View.VISIBLE);
			not_available.setVisibility(View.GONE);
		}
		if (mCurentList != null) {
			mCurentList.addAll(list);
		} else {
			// Reached only if mCurentList is null; the response list itself then becomes the
			// current list.
			mCurentList = list;
		}
		adapter.update(mCurentList);
	}

	@Override
	public void onFailure(String errMsg, int responseCode, int requestCode) {
		// The page counter is untouched, so a retry fetches the same page.
		refresh.stopLoadMore();
		refresh.stopRefresh();
		ToastUtil.show(this, errMsg);
	}

}
