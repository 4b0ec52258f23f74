/*
 * Confirms a paid repair by showing the amount from the "amount" extra, and offers two ways on:
 * the home button opens MainActivity and closes this screen, and the info button opens the
 * repair's detail screen for the stored maintain_id.
 */
package com.taltevio.llt.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.landatia.library.activity.BaseActivity;

public class RepairCollectFinishActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView mIvCode;
    private TextView mTvInfo, mTvMoney, mTvHome;
    /**
     * Kept from the extras only so the info button can pass it on.
     */
    private String maintain_id;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_collect_finish);
    }

    @Override
    protected void findView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("维修完成");

        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mTvMoney = (TextView) findViewById(R.id.repair_money);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvInfo.setOnClickListener(this);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvHome.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        mTvMoney.setText(bundle.getString("amount"));
        maintain_id = bundle.getString("maintain_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            // This screen stays open, so pressing back on the detail screen returns here.
            case R.id.tv_info:
                Bundle bundle = new Bundle();
                // The id travels under the key "id", not "maintain_id".
                bundle.putString("id",maintain_id);
                startIntent(PropertyRepairActivity.class, bundle);
                break;
            default:
                break;
        }

    }

}
