/*
 * Shows a paged list of repair orders, either the "my repairs" list or dispatched orders depending
 * on the "from" extra, with pull-to-refresh and automatic load-more. Every fetch goes through
 * PropertyBiz tagged 501 with the list type and page number. onResponse appends each non-empty
 * page to mCurentList through reShow and moves on to the next page, or shows a placeholder when
 * nothing has loaded. Refresh and onRestart both reset to page 1 and clear the rows before
 * fetching again, and tapping a row opens the detail screen for that order.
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
import com.taltevio.llt.worker.adapter.MyOrderLIstAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.PropertyModle;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已派维修单-我的维修
 */

public class RepairOrderListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, RefreshLoadMoreLayout.CallBack, OnHttpListener {

    private TextView tv_title;
    private ListView lv_order_list;
    private MyOrderLIstAdapter adapter;

    // 网络数据变量
    private PropertyBiz mPropertyBiz = null;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;
    /**
     * list holds only the latest page, while mCurentList holds every row shown; row taps index
     * into mCurentList.
     */
    private List<PropertyModle.PropertyItem> list, mCurentList;
    private RefreshLoadMoreLayout refresh;
    /**
     * Number of the next page to fetch. It starts at 1, grows only after a non-empty page and goes
     * back to 1 on refresh or restart, so after pages 1 and 2 arrive it is 3.
     */
    private int loading_more_page = 1;
    //从哪里来：1 我的维修，其他 已派单维修
    private int from = 0;
    //请求列表类型：2 我的维修，3 已派单维修
    private int list_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_repair_order);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        adapter = new MyOrderLIstAdapter(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {
        // A from value of 1 selects list type 2; any other value, including 0 when the extra is
        // missing, selects type 3.
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            tv_title.setText("我的维修");
            list_type = 2;
        } else {
            tv_title.setText("已派维修单");
            list_type = 3;
        }
        mCurentList = new ArrayList<>();
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        not_available = (RelativeLayout) this
                .findViewById(R.id.not_available);
        img_icon = (ImageView) this.findViewById(R.id.img_icon);
        tev_content = (TextView) this.findViewById(R.id.tev_content);
        refresh = (RefreshLoadMoreLayout) this.findViewById(R.id.refresh);
        // Shows the time of the last refresh and loads more on its own as the list reaches its
        // end.
        refresh.init(new RefreshLoadMoreLayout.Config(this)
                .showLastRefreshTime(PropertyRepairListActivity.class)
                .autoLoadMore());
        refresh.setCanLoadMore(true);
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(list_type, 0, loading_more_page, Constants.default_loading_count_);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes mCurentList, which holds the same rows the adapter was last given.
        bundle.putSerializable("item", this.mCurentList.get(position));
        startIntent(PropertyRepairActivity.class, bundle);

    }

    @Override
    public void onRefresh() {
        // Rows are cleared at once so stale entries disappear before page 1 comes back.
        loading_more_page = 1;
        if (this.mCurentList != null) {
            mCurentList.clear();
            adapter.update(mCurentList);
        }
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(list_type, 0, loading_more_page, Constants.default_loading_count_);
    }

    @Override
    public void onLoadMore() {
        // The page number is not changed here; an empty or failed reply leaves it as it is, so the
        // next load asks for the same page again.
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(list_type, 0, loading_more_page, Constants.default_loading_count_);
    }

    @Override
    public void onResponse(Object obj, int action) {
        // Both indicators stop on every reply, whichever gesture started the request.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        switch (action) {
            case 501:
                if (obj instanceof PropertyModle.PropertyItem[]) {
                    list = Arrays.asList(((PropertyModle.PropertyItem[]) obj));
                    if (list != null && list.size() > 0) {
                        reShow(list);
                        loading_more_page++;
                    }
                }
                // The placeholder appears only when no rows have loaded at all; an empty later
                // page, such as page 3 after two full pages, leaves the list as it is.
                if (Utils.isCollectionEmpty(mCurentList)) {
                    lv_order_list.setVisibility(View.GONE);
                    not_available.setVisibility(View.VISIBLE);
                    img_icon.setImageResource(R.mipmap.not_available_company);
                    if (from == 1) {
                        tev_content.setText("暂无我的维修信息");
                    } else {
                        tev_content.setText("暂无已派维修单信息");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends a page to the running list and hands the whole list to the adapter, showing the list
     * again if an earlier empty reply had hidden it.
     */
    private void reShow(List<PropertyModle.PropertyItem> list) {
        if (lv_order_list.getVisibility() == View.GONE) {
            lv_order_list.setVisibility(View.VISIBLE);
            not_available.setVisibility(View.GONE);
        }
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else {
            mCurentList = list;
        }
        this.adapter.update(mCurentList);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Makes sure a biz with this activity as listener exists before the reload below.
        if (mPropertyBiz == null) {
            mPropertyBiz = new PropertyBiz(this);
            mPropertyBiz.setHttpListener(this);
        }
        // These are the same steps as onRefresh, so coming back from an order's detail screen
        // shows the orders freshly loaded.
        loading_more_page = 1;
        if (this.mCurentList != null) {
            mCurentList.clear();
            adapter.update(mCurentList);
        }
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(list_type, 0, loading_more_page, Constants.default_loading_count_);
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        // The page number and rows stay as they were, so a later load retries the same page.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, message);
    }

}
