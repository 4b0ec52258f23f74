/*
 * Lists repair worker categories for a maintenance order and forwards the chosen one to
 * `RepairStaffActivity` with the order id. `onCreate` stores the activity in a static field so
 * other classes can reach the running instance through `getInstance`. `initialize` reads
 * "maintion_id" from the launching intent and requests the category list under code 103.
 * `onResponse` then shows either the list or an empty placeholder.
 */
package com.taltevio.llt.worker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.DispatchRepairAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.model.RepairWorker;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 派单
 */
public class DispatchRepairActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnHttpListener{
    @SuppressLint("StaticFieldLeak")
    public static DispatchRepairActivity instance;

    private ListView mLvDispatch;
    private DispatchRepairAdapter adapter;
    private PropertyBiz mPropertyBiz;
    /**
     * Starts as an empty list so that `onItemClick` indexes a valid list before the reply arrives.
     * The reply then replaces it with a fixed-size list backed by the reply array.
     */
    private List<RepairWorker> repairWorkerList = new ArrayList<>();
    private TextView mTvTitle;
    private String maintion_id;
	private RelativeLayout not_available;
	private ImageView img_icon;
	private TextView tv_content;
	
	public static DispatchRepairActivity getInstance(){
    	return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_dispatch);
        instance = this;
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("派单维修");
        mLvDispatch = (ListView) findViewById(R.id.lv_dispatch);
        adapter = new DispatchRepairAdapter(this);
        mLvDispatch.setAdapter(adapter);
        mLvDispatch.setOnItemClickListener(this);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tv_content = (TextView) findViewById(R.id.tev_content);
    }

    @Override
    protected void initialize() {
    	// The order id from the launching intent is held here only so `onItemClick` can forward
    	// it. It is null if the extra was not supplied.
    	maintion_id = getIntent().getStringExtra("maintion_id");
    	mPropertyBiz = new PropertyBiz(this);
    	mPropertyBiz.setHttpListener(this);
    	mPropertyBiz.addRequestCode(103);
        mPropertyBiz.getCateList();
    }

   
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(this, RepairStaffActivity.class);
        // `position` indexes `repairWorkerList`, the same list the adapter was last updated with.
        // Only the category name and the order id are passed on.
        intent.putExtra("cateName",repairWorkerList.get(position).cate_name);
        intent.putExtra("maintion_id",maintion_id);
        startActivity(intent);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
    	switch (requestCode) {
		case 103:
			if (response instanceof RepairWorker[]) {
				repairWorkerList = Arrays.asList(((RepairWorker[])response));
				// A non-empty reply shows the list and hides the placeholder. An empty array hides
				// the list and shows the "no dispatch info" placeholder instead.
				if (!Utils.isCollectionEmpty(repairWorkerList)) {
					mLvDispatch.setVisibility(View.VISIBLE);
					not_available.setVisibility(View.GONE);
					adapter.update(repairWorkerList);
				}else {
					mLvDispatch.setVisibility(View.GONE);
					not_available.setVisibility(View.VISIBLE);
					img_icon.setImageResource(R.mipmap.not_available_company);
					tv_content.setText("暂无派单维修信息");
				}
			}
			break;

		default:
			break;
		}
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
    	// A failed request only shows a toast, so the list and placeholder stay as they were.
    	ToastUtil.show(this, message);
    }
}
