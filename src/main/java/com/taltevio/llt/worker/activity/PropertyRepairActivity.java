/*
 * Shows one repair order: initialize takes the order id from the intent extras and asks
 * PropertyBiz for its details under request code 102, and onResponse hands the PropertyDetail to
 * refresh, which fills the text fields and shows or hides rows by payment status and
 * maintain_state. From there the dispatch button opens DispatchRepairActivity with the order id,
 * and the money button opens RepairCollectMoneyActivity with the whole detail. A static instance
 * exposes the activity through getInstance.
 */
package com.taltevio.llt.worker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.model.PropertyDetail;
import com.taltevio.llt.worker.model.PropertyModle;
import com.taltevio.llt.worker.model.RepairWorker;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;

import java.util.List;

public class PropertyRepairActivity extends BaseActivity implements OnHttpListener, OnClickListener {
    /**
     * Assigned only in onCreate, so it holds the most recently created screen, or null before the
     * first one.
     */
    @SuppressLint("StaticFieldLeak")
    public static  PropertyRepairActivity            instance;
    private Button       end_repair;
    private AlertDialog singledialog;
    private TextView repair_company;
    private TextView repair_connector;
    private TextView repair_room;
    private TextView repari_time;
    private TextView repari_remarks;
    private TextView repari_person;
    private TextView repari_state;
    private RatingBar repair_score;
    /**
     * Kept from the last reply so the money button can pass it on; it stays null until a detail
     * arrives.
     */
    private PropertyDetail propertyDetail;
    private List<RepairWorker.Worker> list;

    private   String         order_id;
    private   Bundle         bundle;
    private   PropertyBiz    mPropertyBiz              = null;
    private   View           tv_loading;
    private   View           ll_appointment_unsubscrible;
    private TextView tv_dispatch;
    private TextView tv_money;
    /*成员变量*/
    private PropertyModle.PropertyItem propertyItem;
    private LinearLayout ll_reapir_money ;
    private LinearLayout ll_pay_method ;
    private LinearLayout ll_appointment_time ;
    private View         split_pay_method ;
    private View         split_reapir_money ;
    private View         split_appointment_time ;
    private View         split_worker;
    private TextView tv_appointment_time;
    private TextView tv_pay_method;
    private TextView repair_money;
    private TextView tv_phone;
    private TextView tv_order;

    public static PropertyRepairActivity getInstance(){
        return instance;
    }
    protected void onCreate(Bundle savedInstanceState,String intentAction) {
        setContentView(R.layout.activity_property_repair);
        instance = this;
    }

    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("报修详情");
        split_appointment_time = findViewById(R.id.split_appointment);
        split_pay_method = findViewById(R.id.split_pay_method);
        split_reapir_money = findViewById(R.id.split_repair_money);
        split_worker = findViewById(R.id.split_worker);
        tv_dispatch = (TextView) findViewById(R.id.tv_dispatch);
        tv_dispatch.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_phone = (TextView) findViewById(R.id.repair_phone);
        tv_appointment_time = (TextView) findViewById(R.id.appointment_time);
        tv_pay_method = (TextView) findViewById(R.id.pay_method);
        repair_money = (TextView) findViewById(R.id.repair_money);
        ll_appointment_time = (LinearLayout) findViewById(R.id.ll_appointment_time);
        ll_pay_method = (LinearLayout) findViewById(R.id.ll_pay_method);
        ll_reapir_money = (LinearLayout) findViewById(R.id.ll_repair_money);
        repair_company = (TextView) findViewById(R.id.repair_company);
        repair_connector = (TextView) findViewById(R.id.repair_connector);
        repair_room = (TextView) findViewById(R.id.repair_room);
        repari_time = (TextView) findViewById(R.id.repari_time);
        repari_remarks = (TextView) findViewById(R.id.repari_remarks);
        repari_person = (TextView) findViewById(R.id.repari_person);
        repari_state = (TextView) findViewById(R.id.repari_state);
        // The rating bar uses the layout id textView6.
        repair_score = (RatingBar) findViewById(R.id.textView6);
        end_repair = (Button) findViewById(R.id.end_repair);
        // end_repair and the worker row register this listener, but onClick has no case for them,
        // so their clicks do nothing here.
        end_repair.setOnClickListener(this);
        findViewById(R.id.ll_reapair_worker).setOnClickListener(this);
        ll_appointment_unsubscrible = findViewById(R.id.ll_appointment_unsubscrible);
        // The loading view is hidden on any reply or failure.
        tv_loading = findViewById(R.id.tv_loading);
    }
    protected void initialize() {
        bundle = getIntent().getExtras();
        // Without extras no request is sent and the loading view stays up.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("id")){
            order_id = bundle.getString("id");
        }
        // When both keys are present, the serialized item's id replaces the plain id.
        if (bundle.containsKey("item")){
            propertyItem = (PropertyModle.PropertyItem)bundle.getSerializable("item");
            order_id = propertyItem.id;
        }

        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        // Tag 102 is the only request code onResponse acts on.
        mPropertyBiz.addRequestCode(102);
        mPropertyBiz.getpropertyRepair(order_id);
    }
    public void onResponse(Object result, int requestCode) {
        // Hidden before the check, so even a reply that is not a PropertyDetail ends the loading
        // state.
        tv_loading.setVisibility(View.GONE);
        if (requestCode == 102 &&result instanceof PropertyDetail){
            propertyDetail = (PropertyDetail) result;
            refresh(propertyDetail);
        }
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    private void refresh(PropertyDetail propertyDetail) {
        repair_company.setText(propertyDetail.company_name);
        repair_connector.setText(propertyDetail.member_name);
        repair_room.setText(propertyDetail.mansion_room_number);
        repari_time.setText(propertyDetail.time);
        repari_remarks.setText(propertyDetail.maintain_content);
        tv_order.setText(propertyDetail.maintain_order_id);
        tv_phone.setText(propertyDetail.member_mobile);
        tv_pay_method.setText(propertyDetail.pay_method);
        // A maintain_amount of 50 is shown as ¥50.
        repair_money.setText("¥"+propertyDetail.maintain_amount);
        // A pay status of 1 shows the payment method and amount rows with their separators; any
        // other value hides all four.
        if (propertyDetail.maintain_pay_status.equals("1")){//判断是否已经支付
            ll_pay_method.setVisibility(View.VISIBLE);
            ll_reapir_money.setVisibility(View.VISIBLE);
            split_pay_method.setVisibility(View.VISIBLE);
            split_reapir_money.setVisibility(View.VISIBLE);
        }else {
            ll_pay_method.setVisibility(View.GONE);
            ll_reapir_money.setVisibility(View.GONE);
            split_pay_method.setVisibility(View.GONE);
            split_reapir_money.setVisibility(View.GONE);
        }
        // The collect-money button shows only for a started order that is unpaid: state 1 with pay
        // status 0 shows it, while state 0 or pay status 1 hides it.
        if (propertyDetail.maintain_state.equals("0") || !propertyDetail.maintain_pay_status.equals("0")){
            tv_money.setVisibility(View.GONE);
        }else {
            tv_money.setVisibility(View.VISIBLE);
        }




        // Each state block is a separate check for one value, so at most one runs; a state other
        // than 0 to 3 leaves the worker, dispatch and state views untouched.
        if (propertyDetail.maintain_state.equals("1")){//维修中
            ll_appointment_unsubscrible.setVisibility(View.GONE);
            findViewById(R.id.ll_reapair_worker).setVisibility(View.VISIBLE);
            split_worker.setVisibility(View.VISIBLE);
            repari_person.setText(propertyDetail.staff_name);
            repari_state.setText("维修中");
            tv_dispatch.setVisibility(View.GONE);
            ll_appointment_time.setVisibility(View.GONE);
            split_appointment_time.setVisibility(View.GONE);
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }
        // An unrepaired order hides the worker row and offers dispatch.
        if (propertyDetail.maintain_state.equals("0")){//未维修
            findViewById(R.id.ll_reapair_worker).setVisibility(View.GONE);
            split_worker.setVisibility(View.GONE);
            ll_appointment_unsubscrible.setVisibility(View.GONE);
            repari_state.setText("未维修");
            tv_dispatch.setVisibility(View.VISIBLE);
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }
        // State 3 also shows the rating from maintain_score.
        if (propertyDetail.maintain_state.equals("3")){//已完成，显示评分
            findViewById(R.id.ll_reapair_worker).setVisibility(View.VISIBLE);
            split_worker.setVisibility(View.VISIBLE);
            repari_person.setText(propertyDetail.staff_name);
            repair_score.setRating(propertyDetail.maintain_score);
            tv_dispatch.setVisibility(View.GONE);
            repari_state.setText("已完成");
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }
        // State 2 also hides the end_repair button.
        if (propertyDetail.maintain_state.equals("2")){//已完成
            findViewById(R.id.ll_reapair_worker).setVisibility(View.VISIBLE);
            split_worker.setVisibility(View.VISIBLE);
            end_repair.setVisibility(View.GONE);
            ll_appointment_unsubscrible.setVisibility(View.GONE);
            repari_person.setText(propertyDetail.staff_name);
            tv_dispatch.setVisibility(View.GONE);
            repari_state.setText("已完成");
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }
        // The shared separator shows when either action button is visible; for state 0 the
        // dispatch button is visible, so the separator shows.
        if (tv_money.getVisibility() == View.VISIBLE || tv_dispatch.getVisibility() == View.VISIBLE){
            findViewById(R.id.split).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.split).setVisibility(View.GONE);
        }
    }

    public void onFailure(String error, int responseCode, int requestCode) {
        ToastUtil.show(this, error);
        tv_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_dispatch:
                Intent intent = new Intent(this,DispatchRepairActivity.class);
                // The order id goes under the key maintion_id.
                intent.putExtra("maintion_id",order_id);
                startActivity(intent);
                break;
            case R.id.tv_money://收款
                Bundle shouKuanbundle = new Bundle();
                // The whole detail is passed; if no reply has arrived yet, it is null.
                shouKuanbundle.putSerializable("propertyDetail",propertyDetail);
                startIntent(RepairCollectMoneyActivity.class,shouKuanbundle);
             break;
        }
    }

    /**
     * Builds the names array from list, preselects the index in select, and on a choice stores it,
     * shows that name in the worker field and closes the dialog; singledialog is assigned before
     * the dialog is shown, so the click handler can dismiss it.
     */
    private void show() {
        final String[] staffNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            staffNames[i] = list.get(i).staff_realname;
        }
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("请选择维修工人");
        builder.setSingleChoiceItems(staffNames, select , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                select = which;
                    repari_person.setText(staffNames[select]);
                singledialog.dismiss();
            }
        });
        singledialog=builder.create();
        singledialog.show();
    }
    /**
     * -1 means no worker chosen yet; the last choice is kept, so the next dialog opens with it
     * checked.
     */
    public int select = -1 ;
}
