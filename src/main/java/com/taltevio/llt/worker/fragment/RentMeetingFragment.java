/*
 * Shows meeting rooms that can be booked in a vertical list and opens the booking screen for a
 * tapped room. After the base fragment inflates the layout, findView binds the views. initialize
 * then builds the adapter and sends one room-list request, which answers through onResponse. The
 * response is kept in mResponse so a click position can be mapped back to a room id. An empty list
 * swaps the recycler for a placeholder panel.
 */
package com.taltevio.llt.worker.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.MeetingRoomOrderActivity;
import com.taltevio.llt.worker.adapter.RentMeetingAdapter;
import com.taltevio.llt.worker.biz.RentMeetingBiz;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MeetingRoomResponse;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

public class RentMeetingFragment extends BaseFragment implements OnItemClickListner, OnHttpListener {
    private RecyclerView meeting_recycler;
    private RentMeetingBiz mRentMeetingBiz;
    private RentMeetingAdapter mAdapter;
    private MeetingRoomResponse mResponse;
    private RelativeLayout layout_title;
    private ImageView iv_icon;
    private TextView tv_title, tv_content;
    private RelativeLayout not_available;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String viewName) {
        return inflater.inflate(R.layout.activity_rent_meeting, container, false);
    }

    @Override
    protected void findView() {
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // The layout's title bar is hidden here, and nothing in this fragment makes it visible
        // again.
        layout_title.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        iv_icon = (ImageView) findViewById(R.id.img_icon);
        tv_content = (TextView) findViewById(R.id.tev_content);
        meeting_recycler = (RecyclerView) findViewById(R.id.meeting_recycler);
    }

    @Override
    protected void initialize() {
        tv_title.setText("场地预约");
        // The adapter is created before the request is sent, so mAdapter already exists when the
        // response is handled.
        initAdapter();
        mRentMeetingBiz = new RentMeetingBiz(getActivity());
        mRentMeetingBiz.setHttpListener(this);
        mRentMeetingBiz.getMeetingRoomList();
    }

    private void initAdapter() {
        mAdapter = new RentMeetingAdapter(getActivity());
        meeting_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        meeting_recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);
    }

    @Override
    public void onItemClickListner(View v, int pos) {
        // pos indexes the adapter, which was filled from mResponse.getList(), so the same index
        // selects the room. Its id goes to the booking screen under the key room_id.
        String id = mResponse.getList().get(pos).getId();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        startIntent(MeetingRoomOrderActivity.class, bundle);
    }

    @Override
    public void onResponse(Object data, int requestCode) {
        // Objects of any other type are ignored. A non-empty list only replaces the adapter
        // contents, and the only request this fragment sends is the one in initialize.
        if (data instanceof MeetingRoomResponse) {
            mResponse = (MeetingRoomResponse) data;
            if (!Utils.isCollectionEmpty(mResponse.getList())) {
                mAdapter.updata(mResponse.getList());
            } else {
                meeting_recycler.setVisibility(View.GONE);
                not_available.setVisibility(View.VISIBLE);
                iv_icon.setImageResource(R.mipmap.not_available_company);
                tv_content.setText("暂无场地预约信息");
            }
        }
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {

    }
}
