/*
 * Lists the service companies of one service package page by page, with pull-to-refresh and
 * load-more. A dialog lets the user jump to another service category. initialize reads the package
 * from the extras and closes the screen if it is absent. It then uses one ServerListBiz for two
 * requests: the first page of companies, handled as requestId 1000, and the full category list,
 * handled as 200, which feeds the dialog. Company pages are appended to mServiceCompanyList, and
 * the page counter moves on only when a page brings items. Refresh resets both the counter and the
 * accumulated list.
 */
package com.taltevio.llt.worker.incubator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.ServerListBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.incubator.adapter.CommenServerListAdapter;
import com.taltevio.llt.worker.incubator.model.ServiceCompany;
import com.taltevio.llt.worker.incubator.model.ServicePackage;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.AllCategoryDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用服务二级目录列表
 */
public class CommenServerListActivity extends BaseActivity implements OnHttpListener, RefreshLoadMoreLayout.CallBack, android.view.View.OnClickListener {

    private RefreshLoadMoreLayout refresh; //刷新框
    private ListView lv_server; //GridView/ListView
    private List<HomeModule> mAllServicesList; //所有服务项
    private CommenServerListAdapter adapter;
    private RelativeLayout not_available; //没有发现
    private ServerListBiz mServerListBiz = null;
    /**
     * This is the next page to request, starting at 1. It goes up after each non-empty page, so
     * after pages 1 and 2 have arrived it is 3.
     */
    public int loading_more_page = 1;
    private Bundle bundle;
    private ServicePackage mServicePackage; //服务项套餐
    private TextView tittle; //标题
    private List<ServiceCompany> mServiceCompanyList;
    private ImageButton show_more_category_btn;//more
    private ServerListBiz mSerListBiz = null;
    AllCategoryDialog dialog;
    /**
     * Read from the extras key show_more, with false as the default. It decides whether the
     * category button is visible.
     */
    private boolean show_more;

    @Override
    protected void onCreate(Bundle savedInstanceState, String viewName) {
        setContentView(R.layout.activity_comment_server_list);
    }

    @Override
    protected void findView() {
        show_more_category_btn = (ImageButton) findViewById(R.id.all_services_category);
        tittle = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        lv_server = (ListView) findViewById(R.id.lv_server);
    }

    @Override
    protected void initialize() {
        bundle = getIntent().getExtras();
        // Without the serialized package there is no id to query and no title to show, so the
        // activity closes before any request is sent.
        if (bundle == null || !bundle.containsKey("service_company")) {
            finish();
            return;
        }
        mServicePackage = (ServicePackage) bundle.getSerializable("service_company");
        show_more = bundle.getBoolean("show_more", false);
        show_more_category_btn.setVisibility(show_more ? View.VISIBLE : View.GONE);
        show_more_category_btn.setOnClickListener(this);
        mServicePackage = (ServicePackage) bundle.getSerializable("service_company");
        tittle.setText(mServicePackage.getPackage_name());

        adapter = new CommenServerListAdapter(this);
        lv_server.setAdapter(adapter);
        //初始化service
        mServiceCompanyList = new ArrayList<>();
        mServerListBiz = new ServerListBiz(this);
        mServerListBiz.setHttpListener(this);
        // onResponse treats requestId 1000 as a page of companies, matching the code added here.
        mServerListBiz.addRequestCode(1000);
        mServerListBiz.getServiceCompanyList(mServicePackage.getId(), loading_more_page, Constants.default_loading_count_);
        refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(CommenServerListActivity.class).autoLoadMore());

        //初始化所有的服务项目
        mServerListBiz.addRequestCode(200);
        // The category dialog reads mAllServicesList, which stays null until the code 200 response
        // arrives.
        mServerListBiz.getAllServicesList();
    }

    public void onResponse(Object obj, int requestId) {

        switch (requestId) {

            case 1000: {
                // Both spinners stop whatever the result, because code 1000 serves the first load,
                // refresh and load-more alike.
                refresh.stopLoadMore();
                refresh.stopRefresh();
                // Anything other than a ServiceCompany array counts as no data. An empty array
                // adds no rows and does not advance the page, so the next load-more asks for the
                // same page again.
                if (obj instanceof ServiceCompany[]) {
                    List<ServiceCompany> mServiceCompanys = Arrays.asList((ServiceCompany[]) obj);
                    if (!Utils.isCollectionEmpty(mServiceCompanys)) {
                        reShow(mServiceCompanys);
                        loading_more_page++;
                    }
                } else {
                    ToastUtil.show(this, "没有数据");
                }
                // The empty panel replaces the list only when nothing has accumulated across
                // pages. A later page that brings nothing keeps the rows already shown.
                if (Utils.isCollectionEmpty(mServiceCompanyList)) {
                    not_available.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                }
                break;
            }
            //首页全部服务项，用于对话框显示
            case 200: {
                if (obj instanceof HomeModule[]) {
                    mAllServicesList = Arrays.asList((HomeModule[]) obj);
                    if (Utils.isCollectionEmpty(mAllServicesList)) {
                    }
                }
                break;
            }

        }

    }

    /**
     * Whichever request failed, both spinners stop. The placeholder appears only if no companies
     * are held yet.
     */
    public void onFailure(String error, int responseCode, int requestId) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, error);
        if (Utils.isCollectionEmpty(mServiceCompanyList)) {
            not_available.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the new page to the running list, or adopts it if no list exists. The whole list
     * then goes to the adapter, so rows from earlier pages stay. This also brings the list back if
     * the empty panel was showing.
     */
    private void reShow(List<ServiceCompany> mServiceCompanys) {
        if (mServiceCompanyList != null) {
            mServiceCompanyList.addAll(mServiceCompanys);
        } else {
            mServiceCompanyList = mServiceCompanys;
        }
        adapter.update(mServiceCompanyList);
        not_available.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Page 1 and an emptied list make the next code 1000 response rebuild the list from the
        // start.
        loading_more_page = 1;
        if (mServiceCompanyList != null)
            mServiceCompanyList.clear();
        mServerListBiz.addRequestCode(1000);
        mServerListBiz.getServiceCompanyList(mServicePackage.getId(), loading_more_page, Constants.default_loading_count_);
    }

    @Override
    public void onLoadMore() {
        // Requests the current loading_more_page without changing it. Only a non-empty code 1000
        // response advances the page.
        mServerListBiz.addRequestCode(1000);
        mServerListBiz.getServiceCompanyList(mServicePackage.getId(), loading_more_page, Constants.default_loading_count_);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_services_category) {
            showAllCategoryDialog();
        }
    }

    private void showAllCategoryDialog() {
        dialog = new AllCategoryDialog(this);
        dialog.updata(mAllServicesList);
        dialog.getGV().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps beyond the category list are ignored. For example, with 5 categories,
                // position 5 returns at once.
                if (position > mAllServicesList.size() - 1)
                    return;
                Bundle mBundle = new Bundle();
                // Opens the category screen for the chosen module with its category button shown.
                // These are the keys id and show_more that HotServicePackageActivity reads.
                mBundle.putSerializable("id", mAllServicesList.get(position));
                mBundle.putBoolean("show_more", true);
                startIntent(HotServicePackageActivity.class, mBundle);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
