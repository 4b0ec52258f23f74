/*
 * Builds the company home screen from three requests: the hot service categories and the unread
 * consultation count through MessageBiz, and the first page of consultations through
 * ServiceMessageBiz. Both biz objects report to this fragment, and onResponse tells the replies
 * apart by the type of the reply object. The click handlers index mHotServiceList and mChatSource,
 * which are only set once their replies have arrived and are the same lists given to the adapters.
 */
package com.taltevio.llt.worker.incubator.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.AllCategoryPackageActivity;
import com.taltevio.llt.worker.activity.ServerConsultActivity;
import com.taltevio.llt.worker.adapter.HomeCompanyFragAdapter;
import com.taltevio.llt.worker.adapter.HotServiceAdapter;
import com.taltevio.llt.worker.biz.MessageBiz;
import com.taltevio.llt.worker.biz.ServiceMessageBiz;
import com.taltevio.llt.worker.constants.ConstantBean;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.incubator.activity.CompanyConsultActivity;
import com.taltevio.llt.worker.incubator.activity.HotServicePackageActivity;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.ChatListItem;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.model.MessageResponse;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.MyGridView;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;

import java.util.Arrays;
import java.util.List;

/**
 * 企业主页面: the hot-service grid (全部服务 opens every package) and the latest consultations with
 * the unread consultation count.
 */
public class HomeCompanyFragment extends BaseFragment implements OnHttpListener, OnItemClickListner,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private MyGridView gv_hot_service;
	private RecyclerView frag_recycler;
	private TextView tv_no_read;
	private HotServiceAdapter mHotServiceAdapter;
	private HomeCompanyFragAdapter mAdapter;
	private List<HomeModule> mHotServiceList;
	private List<ChatListItem.ChatItem> mChatSource;
	private MessageBiz mMessageBiz;
	private ServiceMessageBiz mServiceMessageBiz;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String viewName) {
		return inflater.inflate(R.layout.frag_home_company, container, false);
	}

	@Override
	protected void findView() {
		gv_hot_service = (MyGridView) findViewById(R.id.gv_hot_service);
		frag_recycler = (RecyclerView) findViewById(R.id.frag_recycler);
		tv_no_read = (TextView) findViewById(R.id.tv_no_read);
		// This is the only view registered with onClick, which is why onClick ignores its
		// argument.
		findViewById(R.id.tv_more).setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		mHotServiceAdapter = new HotServiceAdapter(getActivity());
		gv_hot_service.setAdapter(mHotServiceAdapter);
		gv_hot_service.setOnItemClickListener(this);
		mAdapter = new HomeCompanyFragAdapter(getActivity());
		frag_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		frag_recycler.setAdapter(mAdapter);
		mAdapter.setOnItemClickListner(this);
		mMessageBiz = new MessageBiz(getActivity());
		mMessageBiz.setHttpListener(this);
		mMessageBiz.getHomeHotService();
		mServiceMessageBiz = new ServiceMessageBiz(getActivity());
		mServiceMessageBiz.setHttpListener(this);
		// Only the first page, of Constants.default_loading_count_ items, is requested; this
		// screen has no paging.
		mServiceMessageBiz.getServiceList(1, Constants.default_loading_count_);
		initNoReadMessage();
	}

	/**
	 * Shows the unread consultation count.
	 */
	public void initNoReadMessage() {
		// Public so the badge can be refreshed again; the reply goes to onResponse as a
		// MessageResponse.
		mMessageBiz.getNoReadServiceMessage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list built by ConstantBean.getHotServiceData, the same list
		// given to the grid's adapter.
		HomeModule module = mHotServiceList.get(position);
		// The entry whose id is "qbfw" opens the all-category screen instead of a single
		// category's packages.
		if ("qbfw".equals(module.getId())) {
			startIntent(AllCategoryPackageActivity.class);
		} else {
			Bundle bundle = new Bundle();
			// The whole category object goes under the key "id", together with show_more set to
			// true.
			bundle.putSerializable("id", module);
			bundle.putBoolean("show_more", true);
			startIntent(HotServicePackageActivity.class, bundle);
		}
	}

	@Override
	public void onItemClickListner(View view, int position) {
		Bundle bundle = new Bundle();
		// mChatSource is the list last given to the recycler's adapter, so positions match its
		// rows.
		bundle.putSerializable("chatItem", mChatSource.get(position));
		startIntent(ServerConsultActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		startIntent(CompanyConsultActivity.class);
	}

	@Override
	public void onResponse(Object obj, int requestCode) {
		if (obj instanceof HomeModule[]) {
			// The server's categories go through ConstantBean.getHotServiceData before display,
			// and click positions refer to the list it returns.
			mHotServiceList = ConstantBean.getHotServiceData(Arrays.asList((HomeModule[]) obj));
			mHotServiceAdapter.update(mHotServiceList);
		} else if (obj instanceof ChatListItem) {
			mChatSource = ((ChatListItem) obj).list;
			mAdapter.updata(mChatSource);
		} else if (obj instanceof MessageResponse) {
			String nums = ((MessageResponse) obj).getNums();
			// The badge is hidden for null, empty or "0"; any other text, such as "12", is shown
			// as it is, with no "99+" cap.
			tv_no_read.setVisibility(TextUtils.isEmpty(nums) || "0".equals(nums) ? View.GONE : View.VISIBLE);
			tv_no_read.setText(nums);
		}
	}

	@Override
	public void onFailure(String msg, int code, int requestCode) {
		ToastUtil.show(getActivity(), msg);
	}
}
