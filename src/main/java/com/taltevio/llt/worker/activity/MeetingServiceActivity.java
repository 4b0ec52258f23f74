/*
 * Shows the available value-added service packages as expandable groups with their child services,
 * and returns the edited list to the caller. initialize reads the caller's earlier choices from
 * the "meetingServiceList" extra and requests the catalogue. onResponse builds groupData and
 * childData from the catalogue, carrying counts over by package id. The button then sends the
 * adapter's list back as "meetingPackageList" with RESULT_OK.
 */
package com.taltevio.llt.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MyBaseExpandableListAdapter;
import com.taltevio.llt.worker.biz.RentMeetingBiz;
import com.taltevio.llt.worker.model.MeetingPackage;
import com.taltevio.llt.worker.model.MeetingServiceItem;
import com.taltevio.llt.worker.model.MeetingServiceResponse;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.landatia.library.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增值服务
 */

public class MeetingServiceActivity extends BaseActivity implements OnHttpListener, View.OnClickListener {
	private ExpandableListView expandlist;
	private MyBaseExpandableListAdapter myAdapter;
	private Button meeting_service_consult;
	private TextView tv_tittle;
	private RentMeetingBiz mRentMeetingBiz;
	private MeetingServiceResponse mResponse;
	/**
	 * Holds the response's own package objects, so counts changed through the adapter are written
	 * onto them.
	 */
	private List<MeetingPackage> groupData;
	/**
	 * Child services keyed by group position 0..n-1, in the same order as groupData.
	 */
	private Map<Integer, List<MeetingServiceItem>> childData;

	/**
	 * Packages passed in by the caller; when null or empty, every count starts at "0".
	 */
	private List<MeetingPackage> meetingServiceList;

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction)
	{
		setContentView(R.layout.activity_meeting_service);
	}

	@Override
	protected void findView() {
            tv_tittle = (TextView) findViewById(R.id.tv_title);
            expandlist = (ExpandableListView)findViewById(R.id.expandlist);
            meeting_service_consult = (Button)findViewById(R.id.meeting_service_consult);
            meeting_service_consult.setOnClickListener(this);
	}

	@Override
	protected void initialize() {

		tv_tittle.setText("增值服务");
		Intent intent = getIntent();
		if (intent != null) {
			meetingServiceList = (List<MeetingPackage>) intent.getSerializableExtra("meetingServiceList");
		}
		mRentMeetingBiz = new RentMeetingBiz(this);
		mRentMeetingBiz.setHttpListener(this);
		showMyProgressDialog(false);
		mRentMeetingBiz.meetingService();
	}
	private void initDatas()
    {
        //准备组元素的数据
        groupData = new ArrayList<MeetingPackage>();
        childData = new HashMap<Integer, List<MeetingServiceItem>>();
        for (int i = 0; i < mResponse.getList().size(); i++) {
        	// Each package starts at "0" and then takes the count of any caller package with the
        	// same id; if several match, the last one wins. Example: a caller package with id "7"
        	// and num "2" makes the catalogue entry "7" show 2, while the others show 0.
        	mResponse.getList().get(i).setNum("0");
        	if (!Utils.isCollectionEmpty(meetingServiceList)) {
        		for (int a = 0; a < meetingServiceList.size(); a++) {
				if (mResponse.getList().get(i).getId().equals(meetingServiceList.get(a).getId())) {
					mResponse.getList().get(i).setNum(meetingServiceList.get(a).getNum());
				}
			}
			}

        	groupData.add(mResponse.getList().get(i));
		}

        //准备子元素的数据
        for (int i = 0; i < mResponse.getList().size(); i++) {
		    List<MeetingServiceItem> list = new ArrayList<MeetingServiceItem>();
		    for (int b = 0; b < mResponse.getList().get(i).getChild_service().size(); b++) {
			// Each group's children are copied into a new list, so childData does not share list
			// objects with the response.
			list.add(mResponse.getList().get(i).getChild_service().get(b));
		    }
		    childData.put(i, list);
	    }
    //展示到列表上面
        myAdapter = new MyBaseExpandableListAdapter(this, groupData, childData);
        // No group indicator is drawn.
        expandlist.setGroupIndicator(null);
        expandlist.setAdapter(myAdapter);
        expandlist.expandGroup(0);
    }




	@Override
	public void onResponse(Object t, int tag) {
		dismissMyProgressDialog();
		if (t instanceof MeetingServiceResponse) {
			mResponse = (MeetingServiceResponse) t;
			// Every response rebuilds both collections and creates a new adapter.
			initDatas();

		}
	}

	@Override
	public void onFailure(String errMsg, int responseCode, int requestCode) {
		dismissMyProgressDialog();
		ToastUtils.showLongTost(this, errMsg);

	}

	/**
	 * Returns the adapter's list, which also holds the edited counts. Until a response has
	 * arrived, myAdapter is null and the tap does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (myAdapter == null) return;
		List<MeetingPackage> list = myAdapter.getDataSource();
		Intent intent = new Intent();
		intent.putExtra("meetingPackageList", (Serializable)list);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
