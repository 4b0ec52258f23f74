/*
 * Shows a paged list of company consultation threads, with pull-to-refresh and load-more, and
 * opens a thread's detail screen when one is tapped. initialize shows a progress dialog, requests
 * page 1, and creates the adapter and the accumulating list mChatSource. Each non-empty page is
 * appended to mChatSource and advances page. A refresh and a matching broadcast both clear the
 * list, reset page to 1 and fetch again. Whenever mChatSource ends up empty, a placeholder panel
 * replaces the recycler.
 */
package com.taltevio.llt.worker.incubator.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.ServerConsultActivity;
import com.taltevio.llt.worker.adapter.HomeCompanyFragAdapter;
import com.taltevio.llt.worker.biz.ServiceMessageBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.ChatListItem;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class CompanyConsultActivity extends BaseActivity implements RefreshLoadMoreLayout.CallBack, OnHttpListener, OnItemClickListner {
    private TextView tv_title;
    private RefreshLoadMoreLayout refresh; //刷新框
    private RecyclerView frag_recycler;
    private ChatListItem mChatList;
    private HomeCompanyFragAdapter mAdapter;
    private ServiceMessageBiz mServiceMessageBiz;
    /**
     * page is the next page to fetch, starting at 1. page_count is the page size, 10 items, sent
     * with every request.
     */
    private int page = 1, page_count = 10;
    private List<ChatListItem.ChatItem> mChatSource;
    private ImageView img_icon;
    private TextView tev_content;
    private RelativeLayout not_available;

    @Override
    protected void onCreate(Bundle savedInstanceState, String viewName) {
        setContentView(R.layout.activity_company_consult);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        // Both refresh and load-more are enabled, and the last refresh time is shown in yyyy-MM-dd
        // form.
        refresh.init(new RefreshLoadMoreLayout.Config(this).canRefresh(true).canLoadMore(true).showLastRefreshTime(MainActivity.class, "yyyy-MM-dd").multiTask());
        frag_recycler = (RecyclerView) findViewById(R.id.frag_recycler);
    }

    @Override
    protected void initialize() {
        tv_title.setText("企业咨询信息");
        mServiceMessageBiz = new ServiceMessageBiz(this);
        mServiceMessageBiz.setHttpListener(this);
        // The progress dialog is shown only for the first load; onResponse and onFailure both
        // dismiss it.
        showMyProgressDialog(false);
        mServiceMessageBiz.getServiceList(page, page_count);
        initAdapter();
        mChatSource = new ArrayList<>();

    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new HomeCompanyFragAdapter(this);
            frag_recycler.setAdapter(mAdapter);
            frag_recycler.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.setOnItemClickListner(this);
        }
    }

    @Override
    public void onRefresh() {
        if (mChatSource != null)
            mChatSource.clear();
        // The adapter gets the emptied list right away, so the old rows disappear before page 1
        // returns.
        mAdapter.updata(mChatSource);
        page = 1;
        mServiceMessageBiz.getServiceList(page, page_count);
    }

    @Override
    public void onLoadMore() {
        // Asks for the current page without changing it. page moves forward only after a non-empty
        // response, so with pages 1 and 2 loaded this requests page 3.
        mServiceMessageBiz.getServiceList(page, page_count);
    }

    @Override
    public void onResponse(Object obj, int requestId) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        dismissMyProgressDialog();
        if (obj instanceof ChatListItem) {
            mChatList = (ChatListItem) obj;
            // An empty page is treated as the end of the data: a toast is shown, nothing is
            // appended, and page stays the same.
            if (Utils.isCollectionEmpty(mChatList.list)) {
                ToastUtils.showLongTost(this, "没有更多数据了");
            } else {
                // Restores the list if an earlier empty result had swapped in the placeholder.
                if (frag_recycler.getVisibility() == View.GONE) {
                    frag_recycler.setVisibility(View.VISIBLE);
                    not_available.setVisibility(View.GONE);
                }
                mChatSource.addAll(mChatList.list);
                // The adapter shows mChatSource, which holds every page, as the clicks index it.
                mAdapter.updata(mChatSource);
                page++;
            }

        }
        // This check runs after every response, including objects that are not ChatListItem, so
        // the placeholder shows whenever nothing has accumulated.
        if (Utils.isCollectionEmpty(mChatSource)) {
            frag_recycler.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_company);
            tev_content.setText("暂无企业咨询信息");
        }
    }

    /**
     * A failure leaves the list and page unchanged, so the next load-more retries the same page.
     */
    @Override
    public void onFailure(String error, int responseCode, int requestId) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        dismissMyProgressDialog();
        ToastUtils.showLongTost(this, error);
    }

    @Override
    public void onItemClickListner(View v, int pos) {
        Bundle bundle = new Bundle();
        // pos indexes mChatSource directly, and the whole ChatItem is passed serialized under the
        // key chatItem.
        bundle.putSerializable("chatItem", mChatSource.get(pos));
        startIntent(ServerConsultActivity.class, bundle);
    }

    @Override
    protected void onReceiveBroadcast(int intent_category, Bundle bundle) {
        super.onReceiveBroadcast(intent_category, bundle);
        // Only a CONSULT_TO_COMPANY broadcast that carries a bundle triggers a reload, and only
        // once initialize has created the biz. The reload does what onRefresh does, without the
        // refresh spinner.
        if (intent_category == Constants.CONSULT_TO_COMPANY && bundle != null && mServiceMessageBiz != null) {
            if (mChatSource != null)
                mChatSource.clear();
            mAdapter.updata(mChatSource);
            page = 1;
            mServiceMessageBiz.getServiceList(page, page_count);
        }
    }
}
