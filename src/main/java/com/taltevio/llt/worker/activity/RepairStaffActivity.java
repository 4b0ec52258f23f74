/*
 * Lists repair staff for a category and assigns a repair to the one chosen. initialize reads the
 * "maintion_id" and "cateName" extras and requests the staff for that category, tagged 105; the
 * reply fills the list or shows a placeholder. Once staff_id is non-empty, the ensure button
 * submits the "start" state with both ids, tagged 106. A true reply closes this screen and the two
 * screens before it through their static instances.
 */
package com.taltevio.llt.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.RepairStaffAdapter;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.model.RepairWorker;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class RepairStaffActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnHttpListener, View.OnClickListener {

    private ListView mLvStaff;
    private RepairStaffAdapter adapter;
    private TextView mTvTitle,mTvEnsure;
    /**
     * Both come from the intent extras in initialize: cateName picks the staff list and
     * maintion_id names the repair to assign.
     */
    private String maintion_id,cateName;
    // 服务人员id
    public String staff_id;
    private PropertyBiz mPropertyBiz;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_staff);
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("维修人员");
        mTvEnsure = (TextView) findViewById(R.id.ensure);
        mTvEnsure.setOnClickListener(this);
        mLvStaff = (ListView) findViewById(R.id.lv_staff);
        adapter = new RepairStaffAdapter(this);
        mLvStaff.setAdapter(adapter);
        mLvStaff.setOnItemClickListener(this);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tv_content = (TextView) findViewById(R.id.tev_content);
    }

    @Override
    protected void initialize() {
        Intent intent = getIntent();
        maintion_id = intent.getStringExtra("maintion_id");
        cateName = intent.getStringExtra("cateName");
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        mPropertyBiz.addRequestCode(105);
        mPropertyBiz.getStaffList(cateName);
    }

    /**
     * Row taps do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long itemId) {
    }

    @Override
    public void onResponse(Object obj, int action) {
        switch (action) {
        case 105:
            if (obj instanceof RepairWorker.Worker[]) {
                List<RepairWorker.Worker> list = Arrays.asList(((RepairWorker.Worker[]) obj));
                // An empty array shows the placeholder and a non-empty one shows the list; a reply
                // of another type changes nothing.
                if (Utils.isCollectionEmpty(list)) {
                    mLvStaff.setVisibility(View.GONE);
                    not_available.setVisibility(View.VISIBLE);
                    img_icon.setImageResource(R.mipmap.not_available_company);
                    tv_content.setText("暂无维修人员信息");
                } else {
                    mLvStaff.setVisibility(View.VISIBLE);
                    not_available.setVisibility(View.GONE);
                    adapter.update(list);
                }
            }
            break;
        case 106:
            // Only a Boolean true counts as success; false or any other reply is ignored without a
            // message.
            if (obj instanceof Boolean &&(Boolean)obj) {
                ToastUtil.show(this, "已派给维修人员");
                // Closes the repair detail and dispatch screens, then this one, so the flow ends
                // on whatever screen was under them.
                PropertyRepairActivity.getInstance().finish();
                DispatchRepairActivity.getInstance().finish();
                finish();
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        // A failure of either request only shows the message; the list and the chosen staff stay
        // as they were.
        ToastUtil.show(this, message);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ensure:
            if (!TextUtils.isEmpty(staff_id)) {
                Log.e("staff_id", staff_id);
                // Tagged 106 so that the success case in onResponse matches this reply.
                mPropertyBiz.addRequestCode(106);
                mPropertyBiz.submitRepairState("start", maintion_id, staff_id);
            }
            break;
        default:
            break;
        }

    }
}
