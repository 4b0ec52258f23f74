/*
 * Shows the service packages of one service category and opens the company list for a tapped
 * package. initialize reads the category module from the extras and closes the screen if it is
 * missing. It then requests that category's packages under code 300 and the full category list
 * under code 200. When show_more enables it, the category dialog reloads this same screen for
 * another category through refreshCategoryPackage, under code 500, instead of starting a new
 * activity. mServicePackageList holds the packages last handed to the adapter, and item clicks
 * index into it.
 */
package com.taltevio.llt.worker.incubator.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.ServerListBiz;
import com.taltevio.llt.worker.incubator.adapter.ServicePackageAdapter;
import com.taltevio.llt.worker.incubator.model.ServicePackage;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.AllCategoryDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * 显示套餐信息三级目录列表
 */
public class HotServicePackageActivity extends BaseActivity implements
		OnHttpListener, OnItemClickListner, android.view.View.OnClickListener {
	/**
	 * This field is reused. It first holds the incoming extras and is later replaced by the
	 * outgoing bundle built on an item click.
	 */
	private Bundle bundle;
	private HomeModule mHomeModule;
	private RecyclerView commont_recycler;
	private ServerListBiz mServerListBiz = null;
	private TextView tv_title, tev_content;
	private View all_services_category;
	private List<ServicePackage> mServicePackageList;
	private RelativeLayout not_available;
	private ServicePackageAdapter mAdapter;
	private List<HomeModule> mAllServicesList;
	private ImageView img_icon;
	AllCategoryDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState, String viewName) {
		setContentView(R.layout.activity_common_service);
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		not_available = (RelativeLayout) findViewById(R.id.not_available);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		tev_content = (TextView) findViewById(R.id.tev_content);
		commont_recycler = (RecyclerView) findViewById(R.id.common_recycler);

	}

	@Override
	protected void initialize() {
		bundle = getIntent().getExtras();
		if (bundle == null || !bundle.containsKey("id")) {
			finish();
			return;
		}
		mHomeModule = (HomeModule) bundle.getSerializable("id");
		boolean show_more = bundle.getBoolean("show_more", false);
		all_services_category = findViewById(R.id.all_services_category);
		all_services_category.setOnClickListener(this);
		// The category button is shown only when the caller passes show_more as true.
		all_services_category.setVisibility(show_more ? View.VISIBLE : View.GONE);
		mHomeModule = (HomeModule) bundle.getSerializable("id");
		tv_title.setText(mHomeModule.getService_category_name());
		initAdapter();
		mServerListBiz = new ServerListBiz(this);
		mServerListBiz.setHttpListener(this);
		mServerListBiz.addRequestCode(300);
		mServerListBiz.getServicePackage(mHomeModule.getId());
		// The click listener is attached after initAdapter, which creates the adapter only once.
		mAdapter.setOnItemClickListner(this);

		//初始化所有的服务项目
		mServerListBiz.addRequestCode(200);
		mServerListBiz.getAllServicesList();
	}

	private void initAdapter() {
		if (mAdapter == null) {
			commont_recycler.setLayoutManager(new LinearLayoutManager(this));
			mAdapter = new ServicePackageAdapter(this);
			commont_recycler.setAdapter(mAdapter);
		}
	}

	@Override
	public void onResponse(Object obj, int requestId) {
		switch (requestId) {
			// Initial load. A non-empty array replaces the adapter contents, and an empty array
			// changes nothing on screen. Any other object shows the placeholder if no packages are
			// listed yet, and otherwise only a toast.
			case 300: {
				if (obj instanceof ServicePackage[]) {
					mServicePackageList = Arrays
							.asList((ServicePackage[]) obj);
					if (!Utils.isCollectionEmpty(mServicePackageList)) {
						mAdapter.update(mServicePackageList);
					}
				} else {
				    if (Utils.isCollectionEmpty(mServicePackageList)) {
                        not_available.setVisibility(View.VISIBLE);
                        img_icon.setImageResource(R.mipmap.not_available_message);
                        tev_content.setText("暂无服务项套餐");
                    }else {
                        ToastUtil.show(this, "没有数据");
                    }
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
			// Category switch. Unlike code 300, the adapter is updated even with an empty array,
			// so the old category's packages are replaced. The placeholder is hidden only when the
			// new list has items.
			case 500: {
				if (obj instanceof ServicePackage[]) {
					mServicePackageList = Arrays
							.asList((ServicePackage[]) obj);
					mAdapter.update(mServicePackageList);
					if (!Utils.isCollectionEmpty(mServicePackageList)) {
						not_available.setVisibility(View.GONE);
					}
				} else {
					// the list comes from Arrays.asList and cannot be cleared in place
					if (mServicePackageList != null && mServicePackageList.size() > 0)
						mServicePackageList = null;
					// The adapter is cleared of the previous category's packages before the
					// placeholder check runs.
					mAdapter.update(mServicePackageList);
					if (Utils.isCollectionEmpty(mServicePackageList)) {
						not_available.setVisibility(View.VISIBLE);
						img_icon.setImageResource(R.mipmap.not_available_message);
						tev_content.setText("暂无服务项套餐");
					} else {
						ToastUtil.show(this, "没有数据");
					}
				}

				break;
			}

		}
	}

	@Override
	public void onFailure(String error, int responseCode, int requestId) {
		// Any failure shows the error text. For a category switch, code 500, the previous packages
		// are also dropped and the placeholder is shown even when the first check skipped it.
		ToastUtil.show(this, error);
		if (Utils.isCollectionEmpty(mServicePackageList)) {
			not_available.setVisibility(View.VISIBLE);
			img_icon.setImageResource(R.mipmap.not_available_message);
			tev_content.setText("暂无服务项套餐");
		}
		if (requestId == 500) {
			mServicePackageList = null;
			mAdapter.update(mServicePackageList);
			not_available.setVisibility(View.VISIBLE);
			img_icon.setImageResource(R.mipmap.not_available_message);
			tev_content.setText("暂无服务项套餐");
		}

	}

	@Override
	public void onItemClickListner(View v, int pos) {
		// pos indexes mServicePackageList, the same list last given to the adapter.
		bundle = new Bundle();
		bundle.putSerializable("service_company",
				mServicePackageList.get(pos));
		// CommenServerListActivity reads the package under service_company and shows its own
		// category button because of show_more.
		bundle.putBoolean("show_more",true);
		startIntent(CommenServerListActivity.class, bundle);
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
				// Taps beyond the category list are ignored. For example, with 4 categories,
				// position 4 returns at once.
				if (position > mAllServicesList.size() - 1)
					return;
				refreshCategoryPackage(mAllServicesList.get(position));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The current module and the title change immediately, before the packages arrive. The reply
	 * comes back under code 500, so onResponse treats it as a replacement rather than an initial
	 * load.
	 */
	private void refreshCategoryPackage(HomeModule mHomeModule) {
		this.mHomeModule = mHomeModule;
		tv_title.setText(this.mHomeModule.getService_category_name());
		mServerListBiz.addRequestCode(500);
		mServerListBiz.getServicePackage(this.mHomeModule.getId());
	}

}
