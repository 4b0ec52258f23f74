/*
 * Lists rentable meeting rooms and opens the order screen for the room tapped. initialize prepares
 * the adapter, creates the biz with this activity as listener, shows a progress dialog and asks
 * for the room list. onResponse keeps the reply and gives its list to the adapter, and a tap looks
 * up the room id in that kept reply by position.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.RentMeetingAdapter;
import com.taltevio.llt.worker.biz.RentMeetingBiz;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MeetingRoomResponse;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

/**
 * 租赁场地
 */
public class RentMeetingActivity extends BaseActivity implements OnItemClickListner, OnHttpListener {
    private TextView tv_title;
    private RecyclerView meeting_recycler;

    private RentMeetingBiz mRentMeetingBiz;
    private RentMeetingAdapter mAdapter;

    /**
     * Holds the last room list received and stays null until the first successful reply; item taps
     * read room ids from it.
     */
    private MeetingRoomResponse mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_rent_meeting);

    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        meeting_recycler = (RecyclerView) findViewById(R.id.meeting_recycler);
    }

    @Override
    protected void initialize() {
        tv_title.setText("租赁场地");
        initAdapter();

        mRentMeetingBiz = new RentMeetingBiz(this);
        mRentMeetingBiz.setHttpListener(this);
        // The dialog is dismissed in both onResponse and onFailure, so it closes whichever way the
        // request ends.
        showMyProgressDialog(false);
        mRentMeetingBiz.getMeetingRoomList();

    }

    private void initAdapter() {
        // The adapter and layout manager are created only once, even if this method runs again.
        if(mAdapter == null){
            mAdapter = new RentMeetingAdapter(this);
            meeting_recycler.setLayoutManager(new LinearLayoutManager(this));
            meeting_recycler.setAdapter(mAdapter);
            mAdapter.setOnItemClickListner(this);
        }
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // The row position indexes the same list that was handed to the adapter, so tapping the
        // third row sends the third room's id as "room_id".
        String room_id = mResponse.getList().get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        startIntent(MeetingRoomOrderActivity.class, bundle);
    }

    @Override
    public void onResponse(Object response, int action) {
        dismissMyProgressDialog();
        // A reply of any other type still closes the dialog but leaves the list unchanged.
        if(response instanceof MeetingRoomResponse){
            mResponse = ((MeetingRoomResponse) response);
            mAdapter.updata(mResponse.getList());
        }
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        dismissMyProgressDialog();
        ToastUtils.showLongTost(this, message);
    }

}
