/*
 * Lists property repair orders one page at a time through PropertyBiz.getPropertyRepairList, and
 * opens the repair screen for a tapped row. A reply comes as a PropertyItem array, which is
 * wrapped in a PropertyModle and added to the end of the rows shown. The list reloads from page 1
 * on each onStart, on pull-to-refresh and on the need_refresh_property_order broadcast. Only
 * load-more asks for the page after the last non-empty one. initialize creates the biz object and
 * the refresh layout that all of these paths use, and a failure also shows the message it got.
 */
package com.taltevio.llt.worker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.PropertyRepairActivity;
import com.taltevio.llt.worker.activity.PropertyRepairListActivity;
import com.taltevio.llt.worker.adapter.MyOrderLIstAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.OrderListItem;
import com.taltevio.llt.worker.model.PropertyModle;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PropertyOrder extends BaseFragment implements AdapterView.OnItemClickListener,OnHttpListener,RefreshLoadMoreLayout.CallBack {
	private ListView lv_order_list;
	private List<OrderListItem> mlist=null;
	/**
	 * The rows shown, in order; onItemClick reads it by row position.
	 */
	private List<PropertyModle.PropertyItem> mCurentList;
	private PropertyBiz mPropertyBiz=null;
	/**
	 * Page to request next: reloads set it to 1, and each non-empty reply raises it by one.
	 */
	private int loading_more_page=1;
	private MyOrderLIstAdapter adapter;
	private PropertyModle mPropertyRepairListItem;
	private RefreshLoadMoreLayout refresh;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String packageName) {
		return inflater.inflate(R.layout.activity_property_repair_listxml, container, false);
	}

	@Override
	protected void findView() {
		findViewById(R.id.tittle_include).setVisibility(View.GONE);
		lv_order_list=(ListView)findViewById(R.id.lv_order_list);
		mlist=new ArrayList<OrderListItem>();
		adapter=new MyOrderLIstAdapter(getActivity());
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);

	}

	@Override
	protected void initialize() {
		mCurentList = new ArrayList<PropertyModle.PropertyItem>();
		mPropertyBiz=new PropertyBiz(getActivity());
		mPropertyBiz.setHttpListener(this);
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);
		// The refresh layout is bound here, so the reply callbacks depend on initialize having
		// run.
		refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
		refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(PropertyRepairListActivity.class)
				.autoLoadMore());
		refresh.setCanLoadMore(true);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		bundle.putSerializable("item",mCurentList.get(position));
		startIntent(PropertyRepairActivity.class,bundle);
	}

	@Override
	protected void onReceiveBroadcast(int action) {
		super.onReceiveBroadcast(action);
		switch (action) {
			case Constants.need_refresh_property_order:
				// The broadcast may come before initialize has created mPropertyBiz; in that case
				// nothing is reloaded.
				if(mPropertyBiz!=null){
					loading_more_page=1;
					if(mCurentList!=null){
						mCurentList.clear();
						adapter.update(mCurentList);
					}
					// The first two arguments are the same in every call in this class; only the
					// page number changes.
					mPropertyBiz.getPropertyRepairList(1, 1, loading_more_page, Constants.default_loading_count_);
				}
		}
	}

	@Override
	public void onRefresh() {
		refreshView();
	}
	/**
	 * Used by pull-to-refresh and onStart: it drops the loaded rows and asks for page 1.
	 */
	private void refreshView(){
		loading_more_page=1;
		if(mCurentList!=null){
			mCurentList.clear();
			adapter.update(mCurentList);
		}
		mPropertyBiz.getPropertyRepairList(1, 1, loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onLoadMore() {
		// Asks for the current counter, which was not raised after an empty page, so that page is
		// asked for again.
		mPropertyBiz.getPropertyRepairList(1, 1, loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onResponse(Object obj, int requestCode) {
		refresh.stopLoadMore();
		refresh.stopRefresh();
		// Only an array reply is handled; any other object just stops the indicators.
		if (obj instanceof PropertyModle.PropertyItem[]) {
			mPropertyRepairListItem = new PropertyModle();
			// The array becomes a list, and reShow copies its items into mCurentList with addAll.
			mPropertyRepairListItem.list = Arrays.asList((PropertyModle.PropertyItem[]) obj);
			if (mPropertyRepairListItem != null && mPropertyRepairListItem.list != null && mPropertyRepairListItem.list.size() > 0) {
				reShow(mPropertyRepairListItem.list);
				// Raised only for a non-empty array: after page 1 it is 2, and an empty page 2
				// keeps it at 2.
				loading_more_page++;
			}
		}
	}
	private void reShow(List<PropertyModle.PropertyItem> mMesgList) {
		if (mCurentList != null) {
			mCurentList.addAll(mMesgList);
		} else {
			// Used only when no list exists yet; the wrapped array list then becomes the one
			// shown.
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
		refresh.stopLoadMore();
		refresh.stopRefresh();
		// Unlike the other lists, a failure here also shows the message it got.
		ToastUtil.show(getActivity(),msg);
	}
}
