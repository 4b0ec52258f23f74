/*
 * Builds the park home screen: a two-column grid of tiles from ConstantBean.getHomeData and a
 * banner pager filled from the server. One MessageBiz with this fragment as listener sends three
 * requests, for the banners, the unread work-order count and the unread mail count. onResponse
 * tells the replies apart by the type of the reply object. The tile list mHomeData is shared with
 * the adapter, so a count is written into its first entry and the adapter is then told to redraw.
 */
package com.taltevio.llt.worker.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.MeetingRoomListActivity;
import com.taltevio.llt.worker.activity.PropertyRepairListActivity;
import com.taltevio.llt.worker.activity.RoomInforListActivity;
import com.taltevio.llt.worker.activity.StatisticsActivity;
import com.taltevio.llt.worker.adapter.HomeFragAdapter;
import com.taltevio.llt.worker.adapter.HomeViewPagerAdapter;
import com.taltevio.llt.worker.biz.MessageBiz;
import com.taltevio.llt.worker.constants.ConstantBean;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.HomeBanner;
import com.taltevio.llt.worker.model.HomeInfor;
import com.taltevio.llt.worker.model.MailReadResponse;
import com.taltevio.llt.worker.model.MessageResponse;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 园区主页面: the banner pager and the four tiles; the work-order count goes on the 物业报修 tile
 * and the unread-mail count on MainActivity's title badge.
 */
public class HomeFragment extends BaseFragment implements OnHttpListener, OnItemClickListner {
	private ViewPager vp_banner;
	private RecyclerView home_recycler;
	private HomeFragAdapter mAdapter;
	private ArrayList<HomeInfor> mHomeData;
	private MessageBiz mMessageBiz;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String viewName) {
		return inflater.inflate(R.layout.frag_home, container, false);
	}

	@Override
	protected void findView() {
		vp_banner = (ViewPager) findViewById(R.id.vp_banner);
		home_recycler = (RecyclerView) findViewById(R.id.home_recycler);
	}

	@Override
	protected void initialize() {
		// The list is kept in a field so onResponse can later change the first tile's count in
		// place.
		mHomeData = ConstantBean.getHomeData();
		mAdapter = new HomeFragAdapter(getActivity());
		home_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		home_recycler.setAdapter(mAdapter);
		mAdapter.setOnItemClickListner(this);
		mAdapter.updata(mHomeData);
		mMessageBiz = new MessageBiz(getActivity());
		mMessageBiz.setHttpListener(this);
		mMessageBiz.getHomeBanner();
		initNoReadMessage();
	}

	/**
	 * Refreshes the tile badge and the title badge.
	 */
	public void initNoReadMessage() {
		// Both replies go to the listener set in initialize, so this must not run before
		// initialize; being public, it can be called again to refresh the badges.
		mMessageBiz.getNoReadMessage();
		mMessageBiz.getNoReadMail();
	}

	@Override
	public void onItemClickListner(View view, int position) {
		// Positions follow the order of the list from ConstantBean.getHomeData; position 0 is the
		// tile that also receives the work-order count in onResponse.
		switch (position) {
			case 0:
				startIntent(PropertyRepairListActivity.class);
				break;
			case 1:
				startIntent(MeetingRoomListActivity.class);
				break;
			case 2:
				startIntent(RoomInforListActivity.class);
				break;
			case 3:
				startIntent(StatisticsActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponse(Object obj, int requestCode) {
		if (obj instanceof HomeBanner[]) {
			// A new pager adapter is set on each banner reply.
			vp_banner.setAdapter(new HomeViewPagerAdapter(getActivity(), Arrays.asList((HomeBanner[]) obj)));
		} else if (obj instanceof MessageResponse) {
			String nums = ((MessageResponse) obj).getNums();
			// Counts above 99 show as "99+", so "150" becomes "99+" while "7" stays "7".
			// Integer.parseInt throws on null or non-numeric text.
			mHomeData.get(0).setNum(Integer.parseInt(nums) > 99 ? "99+" : nums);
			mAdapter.notifyDataSetChanged();
		} else if (obj instanceof MailReadResponse) {
			((MainActivity) getActivity()).initTitleNoReadMessage((MailReadResponse) obj);
		}
	}

	@Override
	public void onFailure(String msg, int code, int requestCode) {
		// Any failed request only shows its message; the banners and badges keep what they had.
		ToastUtil.show(getActivity(), msg);
	}
}
