/*
 * Shows the items of one mail category page by page, where the category comes from a "mMailItem"
 * intent extra: its id becomes the request category and its subject the screen title, and without
 * that extra the activity finishes at once without any request. Each non-empty page from
 * ServerListBiz is appended to mCurentList and shown through the adapter, and only then does the
 * page counter advance. Pull-to-refresh resets the counter to 1 and clears the rows, load-more
 * reuses the counter, and returning to the screen refreshes. Tapping a row opens
 * MailDetailActivity with the tapped item and the category subject.
 */
package com.taltevio.llt.worker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MailListAdapter;
import com.taltevio.llt.worker.biz.ServerListBiz;
import com.taltevio.llt.worker.model.MailModle;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class MailActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshLoadMoreLayout.CallBack, OnHttpListener {
    private RefreshLoadMoreLayout refresh;
    private MailListAdapter adapter;
    private List<MailModle.MailItem> mCurentList;
    private TextView tv_title;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;
    private ListView lv_order_list;
    private ServerListBiz mServerLIstBiz = null;
    private String category;
    private MailModle mMailModle;
    private MailModle.MailItem mMailItem;
    /**
     * Number of the next page to fetch; it starts at 1 and rises by one only when a reply contains
     * items.
     */
    public int loading_more_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.frag_mai);
    }

    @Override
    protected void findView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        // Auto load-more makes scrolling to the end call onLoadMore, which sends the current page
        // number.
        refresh.init(new RefreshLoadMoreLayout.Config(this)
                .showLastRefreshTime(MailActivity.class)
                .autoLoadMore());
        refresh.setCanLoadMore(true);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        adapter = new MailListAdapter(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null
                && bundle.containsKey("mMailItem")) {
            mMailItem = (MailModle.MailItem) bundle
                    .getSerializable("mMailItem");
            // The item's id is sent as the category on every page request, including refresh and
            // load-more.
            category = mMailItem.id;
            mCurentList = new ArrayList<>();
            tv_title.setText(mMailItem.mail_subject);
            mCurentList = new ArrayList<>();
            mServerLIstBiz = new ServerListBiz(this);
            mServerLIstBiz.setHttpListener(this);
            //发送请求
            mServerLIstBiz.getMailList(loading_more_page, category);
            lv_order_list.setOnItemClickListener(this);
        } else {
            // Without the extra no request is made and the screen closes.
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The keys "news_item" and "subject" are the ones MailDetailActivity reads to choose its
        // item branch and title.
        bundle.putSerializable("news_item", mCurentList.get(position));
        bundle.putString("subject", mMailItem.mail_subject);
        startIntent(MailDetailActivity.class, bundle);
    }


    @Override
    public void onRefresh() {
        // Refresh clears the shown rows before asking again from page 1, so stale rows don't mix
        // with the new first page.
        loading_more_page = 1;
        if (mCurentList != null) {
            mCurentList.clear();
            adapter.update(mCurentList);
        }
        mServerLIstBiz.getMailList(loading_more_page, category);
    }

    @Override
    public void onLoadMore() {
        mServerLIstBiz.getMailList(loading_more_page, category);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResponse(Object result, int whatApi) {
        // Both indicators stop on every reply, whichever action started the request.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (result instanceof MailModle) {
            mMailModle = (MailModle) result;
            if (mMailModle != null
                    && mMailModle.list != null
                    && mMailModle.list.size() > 0) {
                reShow(mMailModle.list);
                // For example, a first reply with items sets the counter to 2, so the next
                // load-more asks for page 2.
                loading_more_page++;
            }
        }
        // The empty text is built from the category subject; a subject "公告" gives "暂无公告".
        if (Utils.isCollectionEmpty(mCurentList)) {
            lv_order_list.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_company);
            tev_content.setText("暂无" + mMailItem.mail_subject);
        }
    }

    //显示服务器接口获取的数据
    private void reShow(List<MailModle.MailItem> list) {
        if (lv_order_list.getVisibility() == View.GONE) {
            lv_order_list.setVisibility(View.VISIBLE);
            not_available.setVisibility(View.GONE);
        }
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else {
            // Only used if mCurentList is null; the adapter then shows the response's list itself.
            mCurentList = list;
        }
        adapter.update(mCurentList);
    }


    @Override
    public void onFailure(String errorMsg, int rawStatusCode, int whatApi) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        // Failures leave the page counter and current rows unchanged and show the message as a
        // long toast.
        ToastUtils.showLongTost(this, errorMsg);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 through the layout's registered callback whenever the user comes
        // back to this screen.
        refresh.getCallBack().onRefresh();
    }


}
