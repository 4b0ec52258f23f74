/*
 * Lists rooms through RoomInforBiz, which reports back to this screen's onResponse and onFailure.
 * initialize asks for page 1. onRefresh starts over from page 1, and onLoadMore asks for the page
 * held in loading_more_page. Each non-empty reply is appended to mCurentList and moves the page on
 * by one. The whole list then goes to the adapter, and the empty placeholder shows only while that
 * list is empty.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.RoomInforBiz;
import com.taltevio.llt.worker.model.RoomInfor;
import com.taltevio.llt.worker.model.RoomInforResponse;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.adapter.BaseAbsAdapter;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺信息: the park's rooms, unfiltered, paged by refresh and load-more.
 */
public class RoomInforListActivity extends BaseActivity implements RefreshLoadMoreLayout.CallBack, OnHttpListener {

    private TextView tv_title;
    private ListView lv_order_list;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;
    private RefreshLoadMoreLayout refresh;
    private BaseAbsAdapter<RoomInfor> adapter;
    private RoomInforBiz mRoomInforBiz;
    /**
     * Every page loaded since the last refresh, in arrival order; it is the list the adapter
     * shows.
     */
    private List<RoomInfor> mCurentList = new ArrayList<>();
    /**
     * The next page to request. It goes up only after a page with rows, so after pages 1 and 2
     * have loaded it holds 3.
     */
    private int loading_more_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_repair_order);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        refresh.init(new RefreshLoadMoreLayout.Config(this)
                .showLastRefreshTime(RoomInforListActivity.class)
                .autoLoadMore());
        // With auto load-more set, onLoadMore is called when the list reaches its end.
        refresh.setCanLoadMore(true);
        // One order row per room: name and number, area and monthly price, type and orientation,
        // and the company holding it.
        adapter = new BaseAbsAdapter<RoomInfor>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_mail_list, null);
                }
                RoomInfor room = mDataSource.get(position);
                ((TextView) convertView.findViewById(R.id.title)).setText(room.getMansion_name() + " " + room.getNo());
                ((TextView) convertView.findViewById(R.id.order_date)).setText(room.getMansion_room_area() + "  ¥" + room.getMansion_room_price_month() + "/月");
                ((TextView) convertView.findViewById(R.id.order_desc)).setText(room.getMansion_type() + " " + room.getMansion_room_orientation());
                ((TextView) convertView.findViewById(R.id.order_state)).setText(room.getCompany_name());
                return convertView;
            }
        };
        lv_order_list.setAdapter(adapter);
    }

    @Override
    protected void initialize() {
        tv_title.setText("商铺信息");
        mRoomInforBiz = new RoomInforBiz(this);
        mRoomInforBiz.setHttpListener(this);
        // The four empty strings leave every filter unset; page 1 is the first request.
        mRoomInforBiz.getRoonInforList("", "", "", "", loading_more_page);
    }

    @Override
    public void onRefresh() {
        loading_more_page = 1;
        // Cleared before the request, so the first reply after a refresh replaces the old rows
        // instead of adding to them.
        mCurentList.clear();
        mRoomInforBiz.getRoonInforList("", "", "", "", loading_more_page);
    }

    @Override
    public void onLoadMore() {
        // Asks for the same page number again if the last reply brought no rows.
        mRoomInforBiz.getRoonInforList("", "", "", "", loading_more_page);
    }

    @Override
    public void onResponse(Object obj, int action) {
        // Both indicators are stopped on every reply, since the screen does not track whether a
        // refresh or a load-more was running.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        // Anything other than a non-empty RoomInforResponse leaves the list and the page
        // unchanged.
        if (obj instanceof RoomInforResponse && !Utils.isCollectionEmpty(((RoomInforResponse) obj).getList())) {
            mCurentList.addAll(((RoomInforResponse) obj).getList());
            loading_more_page++;
        }
        adapter.update(mCurentList);
        boolean empty = Utils.isCollectionEmpty(mCurentList);
        lv_order_list.setVisibility(empty ? View.GONE : View.VISIBLE);
        not_available.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The placeholder's icon and text are set on every reply, whether or not it is shown.
        img_icon.setImageResource(R.mipmap.not_available_company);
        tev_content.setText("暂无商铺信息");
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        // On failure the list and page stay as they were, so the next pull retries the same page.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, message);
    }
}
