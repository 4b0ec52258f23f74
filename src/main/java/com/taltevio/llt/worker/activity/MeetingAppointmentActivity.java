/*
 * Shows the details of one meeting-room booking and lets the user cancel it. initialize takes the
 * order id from the extras and asks PropertyBiz for the booking; onResponse passes the result to
 * refresh, which fills the views and decides whether the cancel row is shown. Cancelling runs from
 * a click, through a confirm dialog, to unsubscribeMeeting. A true Boolean reply turns show_cancel
 * off and reloads the booking, so the next refresh shows the new state.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.MeetingOrderDetail;
import com.taltevio.llt.worker.model.MeetingOrderList;
import com.taltevio.llt.worker.model.MeetingServiceContent;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.ExitDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

/**
 * 预约详情
 */
public class MeetingAppointmentActivity extends BaseActivity implements OnHttpListener, View.OnClickListener {
	private Bundle bundle;
	private View before_loading,ll_payway;
	/**
	 * Comes from the "show_cancel" extra and defaults to false; it is set to false after a
	 * successful cancel so the row cannot be offered again.
	 */
	private boolean show_cancel = false;// 是否显示取消
	private PropertyBiz mPropertyBiz = null;
	private MeetingOrderList.MeetingOrderItem mListBean;
	/**
	 * Null until the first detail response arrives; onClick reads its state.
	 */
	private MeetingOrderDetail mMeetingOrderDetail;
	private TextView server_content,mTvMoney;
	private LinearLayout server_content_layout,ll_payMoney,ll_appointment_unsubscrible;
	private ImageView service_line,ll_payway_line,ll_payMoney_line,ll_appointment_unsubscrible_line;
	private TextView tv_appointment_company, tv_appointment_unsubscribe, tv_appointment_submit_time,
			tv_appointment_time, tv_appointment_remarks,tv_appointment_payway;
	private String order_id; //预定ID

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction) {
		setContentView(R.layout.activity_meeting_appointment);
	}

	@Override
	protected void findView() {
		ll_payway=findViewById(R.id.ll_payway);
		ll_payMoney= (LinearLayout) findViewById(R.id.ll_payMoney);
		mTvMoney= (TextView) findViewById(R.id.tv_appointment_money);
		before_loading = findViewById(R.id.before_loading);
		TextView tv_title =  (TextView) findViewById(R.id.tv_title);
		tv_title.setText("预约详情");
		tv_appointment_company = (TextView) findViewById(R.id.tv_appointment_company);
		tv_appointment_unsubscribe = (TextView) findViewById(R.id.tv_appointment_unsubscribe);
		tv_appointment_submit_time = (TextView) findViewById(R.id.tv_appointment_submit_time);
		tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
		tv_appointment_remarks = (TextView) findViewById(R.id.tv_appointment_remarks);
		server_content_layout = (LinearLayout) findViewById(R.id.server_content_layout);
		server_content = (TextView) findViewById(R.id.server_content);
		service_line = (ImageView) findViewById(R.id.service_line);
		ll_payway_line = (ImageView) findViewById(R.id.ll_payway_line);
		ll_payMoney_line = (ImageView) findViewById(R.id.ll_payMoney_line);

		ll_appointment_unsubscrible_line = (ImageView) findViewById(R.id.ll_appointment_unsubscrible_line);
		tv_appointment_payway=(TextView)findViewById(R.id.tv_appointment_payway);
		ll_appointment_unsubscrible = (LinearLayout) findViewById(R.id.ll_appointment_unsubscrible);
		ll_appointment_unsubscrible.setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		bundle = getIntent().getExtras();
		// Without extras no PropertyBiz is created and no request is sent, so the loading view
		// stays up.
		if (bundle == null) return;
		if (bundle.containsKey("order_id")) order_id = bundle.getString("order_id");
		// The serialized list item is read after "order_id", so when both extras are present its
		// order_id wins.
		if (bundle.containsKey(Constants.PROPERTY_MEETING_ITEM)) {
			mListBean = (MeetingOrderList.MeetingOrderItem) bundle.getSerializable(Constants.PROPERTY_MEETING_ITEM);
			order_id = mListBean.order_id;
		}
		show_cancel = bundle.getBoolean("show_cancel",false);
		mPropertyBiz = new PropertyBiz(this);
		mPropertyBiz.setHttpListener(this);
		mPropertyBiz.getMeetingOrderDetail(order_id);
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Any response, detail or cancel result, ends the loading state.
		before_loading.setVisibility(View.GONE);
		if (response instanceof MeetingOrderDetail)	{
			mMeetingOrderDetail = (MeetingOrderDetail) response;
			refresh(mMeetingOrderDetail);
		}
		// A Boolean can only be the cancel result; a successful cancel is followed by a fresh
		// detail request rather than a local update.
		if (response instanceof Boolean)	{
			if ((Boolean) response) {
				show_cancel = false;
				mPropertyBiz.getMeetingOrderDetail(order_id);
			}
			else ToastUtil.show(this,"退订失败");
		}
	}



	private void refresh(MeetingOrderDetail response){
		tv_appointment_company.setText(response.company_name);
		tv_appointment_submit_time.setText(response.create_time);
		tv_appointment_time.setText(response.book_time+" "+response.room_time.toString());
		tv_appointment_remarks.setText(response.room_remark);
		tv_appointment_payway.setText(response.pay_method);
		mTvMoney.setText(response.order_amount_payable);
		// An empty or missing service list hides both the row and its divider.
		if (Utils.isCollectionEmpty(response.order_service)) {
			server_content_layout.setVisibility(View.GONE);
			service_line.setVisibility(View.GONE);
		}else {
			StringBuffer stringBuffer = new StringBuffer();
			server_content_layout.setVisibility(View.VISIBLE);
			// Each service becomes "name x number" followed by its content names, with lines
			// joined by "\n" except after the last. For example, A×2 with content c1 followed by
			// B×1 gives "A x 2    c1  \nB x 1    ".
			for (int i = 0; i < response.order_service.size(); i++) {
				stringBuffer.append(response.order_service.get(i).getService_name());
				stringBuffer.append(" x "+response.order_service.get(i).getService_number()+"    ");
				if (!Utils.isCollectionEmpty(response.order_service.get(i).getService_content())) {
					for (MeetingServiceContent meetingServiceContent : response.order_service.get(i).getService_content() ) {
						stringBuffer.append(meetingServiceContent.getMeeting_service_name()+"  ");
					}
				}
				if (i < response.order_service.size() -1)
					stringBuffer.append("\n");
			}
			server_content.setText(stringBuffer.toString());
		}
		// The payment-method row and its divider are shown only when pay_state equals the paid
		// label exactly.
		if(response.pay_state.equals("已支付")){
			ll_payway.setVisibility(View.VISIBLE);
			ll_payway_line.setVisibility(View.VISIBLE);
		}else{
			ll_payway.setVisibility(View.GONE);
			ll_payway_line.setVisibility(View.GONE);
		}
		// With show_cancel set, states 0 and 1 show the cancel row and every other state hides it;
		// without it, the row and its divider are both hidden.
		if (show_cancel)
			switch (response.state)	{
				case 0:
				case 1:
					ll_appointment_unsubscrible.setVisibility(View.VISIBLE);
				break;
				default:
					ll_appointment_unsubscrible.setVisibility(View.GONE);
				break;
		}	 else {
					ll_appointment_unsubscrible.setVisibility(View.GONE);
					ll_appointment_unsubscrible_line.setVisibility(View.GONE);
				}
		// States 3 and 4 override the choice above. The row is shown as grey status text
		// regardless of show_cancel, and onClick ignores clicks in those states.
		switch (response.state)	{
			case 3:
				ll_appointment_unsubscrible.setVisibility(View.VISIBLE);
				ll_appointment_unsubscrible_line.setVisibility(View.VISIBLE);
				tv_appointment_unsubscribe.setText("退款中");
				tv_appointment_unsubscribe.setTextColor(getResources().getColor(R.color.color_666));
			break;
			case 4:
				ll_appointment_unsubscrible.setVisibility(View.VISIBLE);
				ll_appointment_unsubscrible_line.setVisibility(View.VISIBLE);
				tv_appointment_unsubscribe.setText("已退订");
				tv_appointment_unsubscribe.setTextColor(getResources().getColor(R.color.color_666));
			break;
		}
	}

	@Override
	public void onFailure(String message, int responseCode, int requestCode) {
		ToastUtil.show(this,message);
		before_loading.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
        switch (v.getId())  {
			case R.id.ll_appointment_unsubscrible:
				// Only states 0 and 1 open the confirm dialog; clicks in any other state do
				// nothing.
				switch (mMeetingOrderDetail.state) {
					case 0:
					case 1:
						showUnsubscribeDialog();
						break;
				}
				break;
		}
	}

	/**
	 * 退订对话框
	 */
	private void showUnsubscribeDialog() {
		final ExitDialog exitDialog = new ExitDialog(this);
		exitDialog.setMessage("是否退订场地?");
		exitDialog.show();
		exitDialog.setYesOnclickListener("确定", new ExitDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				exitDialog.dismiss();
				unsubscribeMeeting();
			}
		});
		exitDialog.setNoOnclickListener("取消", new ExitDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				exitDialog.dismiss();
			}
		});
	}

	/**
	 * 退订
	 */
	private void unsubscribeMeeting() {
		// The result comes back as a Boolean in onResponse; a failure arrives in onFailure
		// instead.
		mPropertyBiz.unsubscribeMeeting(order_id, 3);
	}
}
