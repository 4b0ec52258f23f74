/*
 * Shows the server's mail list one page at a time, adds each new page to the end of the list, and
 * opens a detail screen for the tapped row. findView builds the pull-to-refresh/load-more layout
 * and the adapter. initialize then creates ServerListBiz, registers this fragment as its listener
 * and asks for page 1. It uses lv_order_list, so findView must already have run. Pull-to-refresh
 * clears the rows and asks for page 1 again, and load-more asks for the page in loading_more_page.
 * onResponse adds a non-empty page to the list and moves the counter on.
 */
package com.taltevio.llt.worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.MailDetailActivity;
import com.taltevio.llt.worker.adapter.MailListAdapter;
import com.taltevio.llt.worker.biz.ServerListBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.MailModle;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件列表
 * 
 */
public class MailFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshLoadMoreLayout.CallBack, OnHttpListener{
	private ListView lv_order_list;
	/**
	 * Every row loaded so far, in display order; the adapter is always updated from this list, so
	 * a row position is also an index into it.
	 */
	private List<MailModle.MailItem> mCurentList;
	private MailListAdapter adapter;
	private ServerListBiz mServerLIstBiz = null;
	private RefreshLoadMoreLayout refresh;
	/**
	 * Next page to request: it starts at 1 and onRefresh sets it back to 1. It grows only after a
	 * non-empty page arrives, so an empty or failed reply leaves it where it was and the next
	 * load-more asks for the same page.
	 */
	public int loading_more_page = 1;
	private MailModle mMailModle;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String packageName) {
		return inflater.inflate(R.layout.frag_mai, container, false);
	}

	@Override
	protected void findView() {
		refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
		refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(MailFragment.class)
				.autoLoadMore());
		refresh.setCanLoadMore(true);
		lv_order_list = (ListView) findViewById(R.id.lv_order_list);
		adapter = new MailListAdapter(getActivity());
		lv_order_list.setAdapter(adapter);
		lv_order_list.setOnItemClickListener(this);
	}

	@Override
	protected void initialize() {
		mCurentList = new ArrayList<MailModle.MailItem>();
		mServerLIstBiz = new ServerListBiz(getActivity());
		mServerLIstBiz.setHttpListener(this);
		mServerLIstBiz.getMailList(loading_more_page, Constants.default_loading_count_);
		lv_order_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position is used directly as an index into mCurentList; the whole item goes in the
		// bundle, and its subject is also passed on its own.
		bundle.putSerializable("news_item", mCurentList.get(position));
		bundle.putString("subject", mCurentList.get(position).mail_subject);
		startIntent(MailDetailActivity.class, bundle);
	}

	@Override
	public void onRefresh() {
		loading_more_page = 1;
		// Rows are cleared before page 1 is requested, so the list stays empty until the reply
		// arrives and is added to it.
		if(mCurentList!=null){
			mCurentList.clear();
			adapter.update(mCurentList);
		}
		mServerLIstBiz.getMailList(loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onLoadMore() {
		mServerLIstBiz.getMailList(loading_more_page, Constants.default_loading_count_);
	}

	@Override
	public void onResponse(Object obj, int requestCode) {
		// Both indicators are stopped whichever request finished, because this one listener gets
		// every reply.
		refresh.stopLoadMore();
		refresh.stopRefresh();
		if (obj instanceof MailModle) {
			mMailModle = (MailModle) obj;
			// An empty or missing page adds nothing and leaves the counter alone: after pages 1
			// and 2 it is 3, and an empty page 3 keeps it at 3.
			if (mMailModle != null && mMailModle.list != null
					&& mMailModle.list.size() > 0) {
				reShow(mMailModle.list);
				loading_more_page++;
			}
		}
	}
	private void reShow(List<MailModle.MailItem> mMesgList) {
		if (mCurentList != null) {
			mCurentList.addAll(mMesgList);
		} else {
			// Used only when no list exists yet; the reply's list is then kept as is, and later
			// pages are added to it.
			mCurentList = mMesgList;
		}
		adapter.update(mCurentList);
	}
	@Override
	public void onFailure(String msg, int code, int requestCode) {
		// A failure only stops the indicators; loading_more_page is unchanged, so the next
		// load-more asks for the same page.
		refresh.stopLoadMore();
		refresh.stopRefresh();
	}

}
