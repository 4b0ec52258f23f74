/*
 * Records the materials and fee for a repair and requests a payment code covering them. initialize
 * reads a PropertyDetail from the "propertyDetail" extra and shows its order number, room and
 * company. Tapping the code button checks both inputs and sends a request tagged 1008 with the
 * detail's id. A RepairCollectBean.DataBean reply opens the payment-code screen, and the static
 * instance lets that screen close this one later.
 */
package com.taltevio.llt.worker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.model.PropertyDetail;
import com.taltevio.llt.worker.model.RepairCollectBean;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;

public class RepairCollectMoneyActivity extends BaseActivity implements
        View.OnClickListener, OnHttpListener {

    private TextView tv_code;
    private PropertyBiz mPropertyBiz;
    private TextView tv_company, tv_order, tv_room;
    private EditText et_materials, et_money;
    /**
     * Read from the extras in initialize; its id is sent with each collection request.
     */
    private PropertyDetail propertyDetail;
    /**
     * Set in onCreate to the most recently created screen; the payment-code screen calls
     * getInstance to finish it after payment.
     */
    @SuppressLint("StaticFieldLeak")
    public static RepairCollectMoneyActivity instance;

    public static RepairCollectMoneyActivity getInstance() {
        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_collect_money);
         instance = this;
    }

    @Override
    protected void findView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("维修收款");

        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);

        tv_company = (TextView) findViewById(R.id.repair_company);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_room = (TextView) findViewById(R.id.repair_room);
        et_materials = (EditText) findViewById(R.id.repair_materials);
        et_money = (EditText) findViewById(R.id.repair_money);
    }

    @Override
    protected void initialize() {
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        Bundle bundle = getIntent().getExtras();
        propertyDetail = (PropertyDetail) bundle
                .getSerializable("propertyDetail");
        refreshUI(propertyDetail);
    }

    /**
     * Reads the detail's fields directly; TextView shows a null field as empty text.
     */
    private void refreshUI(PropertyDetail detail) {
        tv_order.setText(detail.maintain_order_id);
        tv_room.setText(detail.mansion_room_number);
        tv_company.setText(detail.company_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (!TextUtils.isEmpty(et_materials.getText().toString().trim())
                        && !TextUtils.isEmpty(et_money.getText().toString()
                        .trim())) {
                    // Tags the call as 1008, the case that onResponse handles.
                    mPropertyBiz.addRequestCode(1008);
                    mPropertyBiz.getRepairCollectCode(propertyDetail.id, et_materials
                                    .getText().toString().trim(), et_money
                                    .getText().toString().trim());
                } else {
                    // If both fields are empty, one general prompt is shown; otherwise only one
                    // field can be empty at this point, so exactly one toast names it. For
                    // example, materials "pipe" with an empty fee shows the fee prompt.
                    if (TextUtils.isEmpty(et_materials.getText().toString()
                            .trim())
                            && TextUtils.isEmpty(et_money.getText().toString()
                            .trim())) {
                        ToastUtil.show(this, "请输入维修信息");
                    } else {
                        if (TextUtils.isEmpty(et_materials.getText().toString()
                                .trim())) {
                            ToastUtil.show(this, "请输入维修材料");
                        }
                        if (TextUtils.isEmpty(et_money.getText().toString()
                                .trim())) {
                            ToastUtil.show(this, "请输入维修费用");
                        }
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onResponse(Object obj, int action) {
        switch (action) {
            case 1008:
                // A successful 1008 response opens the payment-code screen with the amount typed;
                // that screen closes this one and the repair detail once the payment is made.
                if (obj instanceof RepairCollectBean.DataBean) {
                    RepairCollectBean.DataBean bean = (RepairCollectBean.DataBean) obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    // The amount passed on is the trimmed field text at reply time, not a value
                    // taken from the reply.
                    bundle.putString("money", et_money.getText().toString().trim());
                    startIntent(RepairCollectCodeActivity.class, bundle);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        // Failures whose message mentions the amount ("金额") are shown as sent; every other failure
        // is reported as invalid materials input.
        if (message.contains("金额")) {
            ToastUtil.show(this, message);
        } else {
            ToastUtil.show(this, "请输入合法的材料信息");
        }
    }

}
