/*
 * Shows a payment code for a repair charge and waits for word that it was paid. initialize reads
 * the "bean" and "money" extras, draws a 260×260 code from the bean's payinfo and turns screen
 * brightness up to 255. When the COLLECT_REPAIR_FINISH broadcast arrives, the amount and
 * maintenance ids go to the finish screen, and this screen closes together with the repair detail
 * and collect-money screens.
 */
package com.taltevio.llt.worker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.RepairCollectBean;
import com.taltevio.llt.worker.utils.BarcodeCreate;
import com.taltevio.llt.worker.utils.SystemBrightManager;
import com.landatia.library.activity.BaseActivity;

public class RepairCollectCodeActivity extends BaseActivity{

    private ImageView mIvCode;
    private TextView mTvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_collect_code);
    }

    @Override
    protected void findView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收款");

        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mTvMoney = (TextView) findViewById(R.id.repair_money);
    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are set by the collect-money screen when it opens this one.
        RepairCollectBean.DataBean dataBean = (RepairCollectBean.DataBean) bundle.getSerializable("bean");
        String money = bundle.getString("money");

        mTvMoney.setText(money);
        // 255 is the top of Android's 0–255 brightness scale.
        SystemBrightManager.setBrightness(this, 255);
        Bitmap bitmap = BarcodeCreate.creatBarcode(this, dataBean.getPayinfo(), 260, 260, false, 2);
        mIvCode.setImageBitmap(bitmap);
    }

    @Override
    protected void onReceiveBroadcast(int action, Bundle bundle) {
        super.onReceiveBroadcast(action, bundle);
        switch (action){
            // Only this action is handled here; every broadcast is passed to the base class first.
            case Constants.COLLECT_REPAIR_FINISH:
                String amount = bundle.getString("amount");
                String maintain_id = bundle.getString("maintain_id");
                String maintain_order_id = bundle.getString("maintain_order_id");
                Bundle finishBundle = new Bundle();
                finishBundle.putString("amount", amount);
                finishBundle.putString("maintain_id",maintain_id);
                finishBundle.putString("maintain_order_id",maintain_order_id);
                startIntent(RepairCollectFinishActivity.class, finishBundle);
                // The two earlier screens of the flow are closed through their static instances,
                // then this one, so pressing back on the finish screen skips the payment steps.
                PropertyRepairActivity.getInstance().finish();
                RepairCollectMoneyActivity.getInstance().finish();
                finish();
                break;
        }

    }
}
