/*
 * Loads the park's repair orders (list type fixed at 1, repair type from the type field) page by
 * page and shows them, or an empty-state view when there are none. initialize creates mPropertyBiz
 * and asks for the first page, so onRefresh and onLoadMore depend on initialize having run. A
 * refresh restarts at page 1 with an empty list, and a load more asks for the current page number.
 * Every reply comes to onResponse, which appends a non-empty page, advances the page number and
 * redraws the list or the empty view.
 */
package com.taltevio.llt.worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.PropertyRepairActivity;
import com.taltevio.llt.worker.activity.PropertyRepairListActivity;
import com.taltevio.llt.worker.adapter.MyOrderLIstAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.PropertyModle;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 企业房屋报修: the park's repair orders (list_type 1) of one repair type; CommonAreaFragment sets
 * the other type. The first page loads once here; PropertyRepairListActivity reloads through refresh.
 */
public class CompanyHouseFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnHttpListener, RefreshLoadMoreLayout.CallBack {
	public RefreshLoadMoreLayout refresh;
	//报修类型：1 企业房屋，2 公共区域
	protected int type = 1;
	protected String emptyText = "暂无企业房屋报修信息";
	private ListView lv_order_list;
	private RelativeLayout not_available;
	private ImageView img_icon;
	private TextView tev_content;
	private MyOrderLIstAdapter adapter;
	private PropertyBiz mPropertyBiz;
	private List<PropertyModle.PropertyItem> mCurentList = new ArrayList<>();
	/**
	 * The next page to request, starting at 1. It only advances after a non-empty page arrives, so
	 * after pages 1 and 2 it is 3, and an empty or failed load more asks for the same page again.
	 */
	private int loading_more_page = 1;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String viewName) {
		return inflater.inflate(R.layout.activity_repair_order, container, false);
	}

	@Override
	protected void findView() {
		// The list screen's layout, with its title bar hidden inside the tab.
		findViewById(R.id.layout_title).setVisibility(View.GONE);
		lv_order_list = (ListView) findViewById(R.id.lv_order_list);
		not_available = (RelativeLayout) findViewById(R.id.not_available);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		tev_content = (TextView) findViewById(R.id.tev_content);
		refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
		refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(PropertyRepairListActivity.class)
				.autoLoadMore());
		refresh.setCanLoadMore(true);
		adapter = new MyOrderLIstAdapter(getActivity());
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);
	}

	@Override
	protected void initialize() {
		mPropertyBiz = PropertyBiz.getNewBiz(getActivity(), this);
		mPropertyBiz.getPropertyRepairList(1, type, loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The position indexes mCurentList, the same list handed to the adapter in onResponse, so
		// rows and items line up.
		bundle.putSerializable("item", mCurentList.get(position));
		startIntent(PropertyRepairActivity.class, bundle);
	}

	@Override
	public void onRefresh() {
		loading_more_page = 1;
		// Clearing here, before the request, means the page-1 reply is appended to an empty list
		// instead of after the old items.
		mCurentList.clear();
		mPropertyBiz.getPropertyRepairList(1, type, loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onLoadMore() {
		mPropertyBiz.getPropertyRepairList(1, type, loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onResponse(Object obj, int requestCode) {
		// One listener serves both refresh and load more, so both indicators are stopped whichever
		// request this reply answers.
		refresh.stopLoadMore();
		refresh.stopRefresh();
		// Only a non-empty item array counts; an empty page or any other reply leaves the list and
		// the page number unchanged, but the views below are still redrawn.
		if (obj instanceof PropertyModle.PropertyItem[] && ((PropertyModle.PropertyItem[]) obj).length > 0) {
			mCurentList.addAll(Arrays.asList((PropertyModle.PropertyItem[]) obj));
			loading_more_page++;
		}
		adapter.update(mCurentList);
		// With no items the list is hidden and the empty view shows this subclass's icon and
		// emptyText.
		boolean empty = Utils.isCollectionEmpty(mCurentList);
		lv_order_list.setVisibility(empty ? View.GONE : View.VISIBLE);
		not_available.setVisibility(empty ? View.VISIBLE : View.GONE);
		img_icon.setImageResource(R.mipmap.not_available_company);
		tev_content.setText(emptyText);
	}

	@Override
	public void onFailure(String msg, int code, int requestCode) {
		// A failure stops both indicators and leaves the list and page number as they were, so the
		// next load more retries the same page.
		refresh.stopLoadMore();
		refresh.stopRefresh();
		ToastUtil.show(getActivity(), msg);
	}
}
