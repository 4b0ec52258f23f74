/*
 * Shows two tabs, meeting-room bookings and property repairs, as child fragments in a ViewPager
 * linked to a TabLayout. initialize builds the title list, gives the pager a
 * FragmentStatePagerAdapter over the child fragment manager, and links the tabs to it. The adapter
 * makes each page only when the pager first asks for it. It keeps the page in mListFragment by
 * index, so a later request for the same index gets the same instance back.
 */
package com.taltevio.llt.worker.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevio.llt.worker.R;
import com.landatia.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息管理
 */
public class MessageManageFragment extends BaseFragment{
	private TabLayout mTabLayout=null;
	private ViewPager mViewPager=null;
	/**
	 * Page index mapped to the fragment made for it, filled only by initFragmet.
	 */
	private HashMap<Integer, BaseFragment> mListFragment=null;
	private List<String> mlistTittle=null;
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String packageName) {
		return inflater.inflate(R.layout.my_order_fragment, container, false);
	}

	@Override
	protected void findView() {
		mTabLayout=(TabLayout)findViewById(R.id.tb);
		mViewPager=(ViewPager)findViewById(R.id.vp);
	}

	@Override
	protected void initialize() {
		mlistTittle=new ArrayList<String>();
		mlistTittle.add("会议室");
		mlistTittle.add("物业报修");
		// The tab count and the page titles both come from mlistTittle, so a new tab needs a title
		// here and a case in initFragmet.
		// The pages belong to this fragment, and a new view starts them afresh.
		mViewPager.setSaveEnabled(false);
		mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(),mlistTittle));
		mTabLayout.setupWithViewPager(mViewPager);
		// initFragmet reads this map, so it must exist before the pager first asks for a page.
		mListFragment=new HashMap<Integer, BaseFragment>();
	}

	private class MyFragmentAdapter extends FragmentStatePagerAdapter {
		private List<String> mtittle=null;
		public MyFragmentAdapter(FragmentManager fm,List<String> mlist) {
			super(fm);
			mtittle=mlist;
		}

		@Override
		public Fragment getItem(int position) {
			return initFragmet(position);
		}
		/**
		 * Holds the result of the most recent initFragmet call; it is read right back, so it
		 * carries nothing between calls.
		 */
		private BaseFragment mfragment;
		private Fragment initFragmet(int index) {
			mfragment=mListFragment.get(index);
			// The map is filled only on a miss, so each index gets at most one fragment.
			if(mfragment==null){
					switch (index) {
						case 0:
							mfragment=new MeetingFragmet();
							mListFragment.put(index,mfragment);
							break;
						case 1:
							mfragment=new PropertyOrder();
							mListFragment.put(index,mfragment);
							break;
						// Any index other than 0 or 1 returns null; getCount is the title count,
						// 2, so the pager never asks for one.
						default:
							break;
					}
			}

			return mfragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mtittle.get(position);
		}
		@Override
		public int getCount() {
			return mtittle.size();
		}
	}

}
