/*
 * Lists the user's meeting bookings page by page through PropertyBiz, appending each non-empty
 * page to mCurentList and showing it through the adapter. A page counter moves forward only when a
 * page with items arrives; pull-to-refresh resets it to 1 and clears the list, load-more reuses
 * it, and coming back to the screen triggers a refresh. After every response, an empty accumulated
 * list hides the ListView and shows a placeholder instead. Tapping a row opens
 * MeetingAppointmentActivity with that booking and a show_cancel flag.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MyMeetingOrderLIstAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.MeetingOrderList;
import com.taltevio.llt.worker.model.OrderListItem;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议预定界面
 */

public class MYAppointmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnHttpListener, RefreshLoadMoreLayout.CallBack {
    private ListView lv_order_list;
    private TextView tv_content;
    private RelativeLayout not_available;
    private ImageView iv_icon;
    private MyMeetingOrderLIstAdapter adapter;
    private List<OrderListItem> mlist = null;
    private PropertyBiz mPropertyBiz = null;
    private List<MeetingOrderList.MeetingOrderItem> mCurentList;
    private MeetingOrderList mMeetingOrderList;
    /**
     * Number of the next page to request; an empty or failed reply leaves it unchanged, so the
     * next load-more asks for the same page again.
     */
    private int loading_more_page = 1;
    private RefreshLoadMoreLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_my_appointment);
    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的租赁");
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        iv_icon = (ImageView) findViewById(R.id.img_icon);
        tv_content = (TextView) findViewById(R.id.tev_content);
        mlist = new ArrayList<>();
        adapter = new MyMeetingOrderLIstAdapter(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {
        mCurentList = new ArrayList<>();
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        // Auto load-more is on, so scrolling to the end calls onLoadMore, which requests page
        // loading_more_page.
        refresh.init(new RefreshLoadMoreLayout.Config(this)
                .showLastRefreshTime(MYAppointmentActivity.class)
                .autoLoadMore());
        refresh.setCanLoadMore(true);
        mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_cancel", true);
        // The position indexes mCurentList directly because reShow hands that same list to the
        // adapter.
        bundle.putSerializable(Constants.PROPERTY_MEETING_ITEM, mCurentList.get(position));
        startIntent(MeetingAppointmentActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and clears the rows at once, so old rows are gone before the new reply
        // arrives; for example, after pages 1 and 2 the counter is 3, refresh sets it to 1, and
        // the reply moves it to 2.
        loading_more_page = 1;
        if (mCurentList != null) {
            mCurentList.clear();
            adapter.update(mCurentList);
        }
        mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "");

    }

    @Override
    public void onLoadMore() {
        mPropertyBiz.getMeetingOrderList(loading_more_page, Constants.default_loading_count_, "");

    }

    @Override
    public void onResponse(Object result, int whatApi) {
        // Both indicators are stopped on every reply, whether refresh or load-more started the
        // request.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (result instanceof MeetingOrderList) {
            mMeetingOrderList = (MeetingOrderList) result;
            if (mMeetingOrderList != null
                    && mMeetingOrderList.list != null
                    && mMeetingOrderList.list.size() > 0) {
                reShow(mMeetingOrderList.list);
                // Advances only after a non-empty page; for example, loading page 1 with items
                // sets the counter to 2 for the next load-more.
                loading_more_page++;
            }
        }
        // Checked on every response, so a refresh that clears the list and gets back an empty page
        // shows the placeholder.
        if (Utils.isCollectionEmpty(mCurentList)) {
            lv_order_list.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.mipmap.not_available_company);
            tv_content.setText("暂无我的租赁信息");
        }
    }

    private void reShow(List<MeetingOrderList.MeetingOrderItem> list) {
        // Undoes the empty-state swap once rows exist again.
        if (lv_order_list.getVisibility() == View.GONE) {
            lv_order_list.setVisibility(View.VISIBLE);
            not_available.setVisibility(View.GONE);
        }
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else {
            // Only reached if mCurentList is null; the adapter is then given the response's own
            // list.
            mCurentList = list;
        }
        adapter.update(mCurentList);

    }

    @Override
    public void onFailure(String errorMsg, int rawStatusCode, int whatApi) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, errorMsg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Goes through the layout's registered callback so the list reloads from page 1 when the
        // user returns to this screen.
        refresh.getCallBack().onRefresh();
    }


}
