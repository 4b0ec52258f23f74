/*
 * Shows the message centre as seven fixed mail categories, each with its own logo and title, and
 * opens MailActivity for a tapped category. initialize first fills placeholder rows from the logo
 * and message_title arrays, so the list shows before any reply. initData then requests the
 * category list with code 301. The same request repeats in onRestart, so the list is fetched again
 * when the screen is returned to. onResponse swaps in the server's items but reapplies id, logo
 * and title by position.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MessageCenterAdapter;
import com.taltevio.llt.worker.biz.ServerListBiz;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MailModle;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements OnHttpListener, OnItemClickListner {

	private RecyclerView recycler;
	private TextView tv_title;
	private MessageCenterAdapter mAdapter;
	private ServerListBiz mServerListBiz = null;
	private List<MailModle.MailItem> mMailModleList;

	/**
	 * logo and message_title are parallel arrays: index i gives the icon and the title of the i-th
	 * category.
	 */
	private int[] logo = {R.mipmap.message_1,R.mipmap.message_2,R.mipmap.message_3,R.mipmap.message_4,R.mipmap.message_5,R.mipmap.message_6,R.mipmap.message_7};/**消息logo**/
	private String[] message_title = {"平台消息","政策通知","新闻通知","活动通知","报修通知","场地租赁通知","缴费通知"};/**消息title**/

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction)
	{
		setContentView(R.layout.activity_message_center);
	}

	@Override
	protected void findView()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		recycler = (RecyclerView)findViewById(R.id.recycler);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initData();

	}
	@Override
	protected void initialize()
	{
		tv_title.setText("站内信");
		initAdapter();
		mAdapter.setOnItemClickListner(this);
		/**Title and logo**/
		mMailModleList = new ArrayList<MailModle.MailItem>();
		// Builds seven placeholder items whose ids are the index as a string.
		for (int i = 0; i < 7; i++) {
			MailModle model = new MailModle();
			MailModle.MailItem mailItem = model.new MailItem();
			mailItem.id = String.valueOf(i);
			mailItem.logo_id = logo[i];
			mailItem.mail_subject = message_title[i];
			mMailModleList.add(mailItem);
		}
		mAdapter.update(mMailModleList);
		initData();
	}
	private void initData() {

		// Created once, then reused by the calls from onRestart.
		if (mServerListBiz == null) {
			mServerListBiz = new ServerListBiz(this);
			mServerListBiz.setHttpListener(this);
		}
		mServerListBiz.addRequestCode(301);
		mServerListBiz.getMailCategoryList();
	}

	private void initAdapter() {
		if (mAdapter == null) {
			recycler.setLayoutManager(new LinearLayoutManager(this));
			mAdapter = new MessageCenterAdapter(this);
			recycler.setAdapter(mAdapter);
		}
	}

	@Override
	public void onResponse(Object t, int tag) {
		switch (tag) {
		case 301:
			if (t instanceof MailModle) {
				MailModle model = (MailModle) t;
				mMailModleList.clear();
				// addAll adds references, so the field writes below on model.list also change the
				// items now in mMailModleList. Server order decides which logo and title each item
				// gets; the first item always becomes "平台消息".
				mMailModleList.addAll(model.list);
				/**Title and logo**/
				for (int i = 0; i < mMailModleList.size(); i++) {
					model.list.get(i).id = String.valueOf(i);
					model.list.get(i).logo_id = logo[i];
					model.list.get(i).mail_subject = message_title[i];
				}
				mAdapter.update(mMailModleList);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClickListner(View view, int position) {
		Bundle bundle = new Bundle();
		// Sends the item at the tapped position, with its position-based id, logo and title.
		bundle.putSerializable("mMailItem", mMailModleList.get(position));
		startIntent(MailActivity.class, bundle);
	}
	/**
	 * Failures are ignored, leaving the placeholder rows or the previous list on screen.
	 */
	@Override
	public void onFailure(String errMsg, int responseCode, int requestCode) {

	}

}
