/*
 * Shows a list of service packages grouped under categories, plus a dialog for picking a service
 * category. `initialize` sends two requests through one `ServerListBiz`: code 100 fetches the
 * category package groups and code 200 fetches all categories. `onResponse` sorts the replies by
 * those codes. The package groups are flattened into `mServicePackage`, which feeds the
 * `RecyclerView` adapter. The category list is kept in `mAllServicesList` until the dialog is
 * opened. A tap on a package opens `CommenServerListActivity`, and a tap on a category in the
 * dialog opens `HotServicePackageActivity`.
 */
package com.taltevio.llt.worker.activity;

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
import com.taltevio.llt.worker.incubator.activity.CommenServerListActivity;
import com.taltevio.llt.worker.incubator.activity.HotServicePackageActivity;
import com.taltevio.llt.worker.incubator.adapter.ServicePackageAdapter;
import com.taltevio.llt.worker.incubator.model.ServicePackage;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.model.ServicePackageList;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.AllCategoryDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllCategoryPackageActivity extends BaseActivity implements View.OnClickListener,OnHttpListener,OnItemClickListner{
	private ServerListBiz mServerListBiz = null;
	private RecyclerView commont_recycler;
	private ServicePackageAdapter mAdapter;
	private List<ServicePackage> mServicePackage;
	private RelativeLayout not_available;
	private ImageView img_icon;
	private TextView tev_content;
	private List<ServicePackageList> mServicePackageList;

	private Bundle bundle;
	/**标题*/
	private TextView tv_title;
	private View view;
	//所有服务分类
	private List<HomeModule> mAllServicesList;
	private ServerListBiz mSerListBiz = null;
	private HomeModule mHomeModule;
	AllCategoryDialog dialog ;
	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction) {
		setContentView(R.layout.activity_common_service);
	}

	@Override
	protected void findView() {
		findViewById(R.id.all_services_category).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		not_available = (RelativeLayout) findViewById(R.id.not_available);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		tev_content = (TextView) findViewById(R.id.tev_content);
		commont_recycler = (RecyclerView) findViewById(R.id.common_recycler);
	}

	@Override
	protected void initialize() {
		mServicePackage = new ArrayList<ServicePackage>();
		tv_title.setText("服务");
		mSerListBiz = new ServerListBiz(this);
		mSerListBiz.setHttpListener(this);
		// The values 100 and 200 added before each call are the codes `onResponse` and `onFailure`
		// receive to tell the two replies apart.
		mSerListBiz.addRequestCode(100);
		mSerListBiz.getServiceCategoryPackageList(1, 30);
		mSerListBiz.addRequestCode(200);
		mSerListBiz.getAllServicesList();
		// `mAdapter` stays null until `initAdapter` runs, so the click listener on the next line
		// must be attached after this call.
		initAdapter();
		mAdapter.setOnItemClickListner(this);
	}
	private void initAdapter() {
		// The null check lets `initAdapter` be called again without replacing the layout manager
		// or the adapter already bound to the `RecyclerView`.
		if (mAdapter==null) {
			LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
			commont_recycler.setLayoutManager(recyclerViewLayoutManager);
			mAdapter = new ServicePackageAdapter(this);
			commont_recycler.setAdapter(mAdapter);
		}
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		switch (requestCode) {
		case 100:
			if (response instanceof ServicePackageList[]) {
				// Clearing first means that a repeated code 100 reply rebuilds the flat list
				// instead of appending duplicate packages.
				mServicePackage.clear();
				mServicePackageList = Arrays.asList(((ServicePackageList[])response));
				if (!Utils.isCollectionEmpty(mServicePackageList)) {
					for (ServicePackageList list : mServicePackageList) {
						if (list.classes != null&&list.classes.size()>0) {
							for (int i = 0; i < list.classes.size(); i++) {
								// Each child package gets its parent group's category name so rows
								// in the flat list still carry their category. For example, group
								// "A" with classes [p1, p2] adds p1 and p2, both tagged "A", in
								// that order.
								list.classes.get(i).setService_category_name(list.service_category_name);
							}
							mServicePackage.addAll(list.classes);
						}
					}
					// The adapter gets the same list object that `onItemClickListner` indexes, so
					// a row position maps straight to a package.
					mAdapter.update(mServicePackage);
				}
			}else {
				// This branch runs for a non-array reply. If nothing was loaded earlier it shows
				// the empty placeholder; otherwise it only shows a toast and keeps the current
				// list.
				if (Utils.isCollectionEmpty(mServicePackageList)) {
					not_available.setVisibility(View.VISIBLE);
					img_icon.setImageResource(R.mipmap.not_available_message);
					tev_content.setText("暂无服务项套餐");
				}else {
					ToastUtil.show(this, "没有数据");
				}
			}
			break;
		case 200:
			if (response instanceof HomeModule[]) {
				mAllServicesList= Arrays.asList(((HomeModule[])response));
				if (!Utils.isCollectionEmpty(mAllServicesList)) {
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String message, int responseCode, int requestCode) {
		ToastUtil.show(this, message);
		// This runs for a failure on either request code, but the placeholder only appears while
		// no package groups have been received.
		if (Utils.isCollectionEmpty(mServicePackageList)) {
			not_available.setVisibility(View.VISIBLE);
			img_icon.setImageResource(R.mipmap.not_available_message);
			tev_content.setText("暂无服务项套餐");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_services_category:
			showAllCategoryDialog();
			break;
		}
	}

	/**弹出所有分类*/
	private void showAllCategoryDialog() {
		// A new dialog is built on every tap and filled with the category list as it stands at
		// that moment.
		dialog = new AllCategoryDialog(this);
		dialog.updata(mAllServicesList);
		dialog.getGV().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions past the end of `mAllServicesList` are ignored. The grid can report
				// such positions if it holds more cells than categories.
				if (position > mAllServicesList.size() - 1) {
					return;
				}
				Bundle bundle = new Bundle();
				// The chosen `HomeModule` is passed under the key "id", and "show_more" is set to
				// true for the target screen.
				bundle.putSerializable("id", mAllServicesList.get(position));
				bundle.putBoolean("show_more", true);
				startIntent(HotServicePackageActivity.class, bundle);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onItemClickListner(View itemView, int position) {
		bundle = new Bundle();
		bundle.putBoolean("show_more", true);
		// `position` comes from the adapter built on `mServicePackage`, so it indexes the
		// flattened list, not the grouped reply.
		bundle.putSerializable("service_company", mServicePackage.get(position));
		startIntent(CommenServerListActivity.class, bundle);
	}


}
