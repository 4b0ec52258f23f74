/*
 * Lets the user edit their display name. The submit button trims the input and rejects an empty
 * value before passing it to `UserBiz`. A Boolean reply confirms the change: the screen then
 * broadcasts `Constants.NAME_HAS_CHANGE`, stores the new name in `MyApplication.mDbConfig` and
 * closes.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.biz.UserBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

public class ChangeNameActivity extends BaseActivity implements OnHttpListener{
	private TextView submit=null;
	private UserBiz mUserBiz = null;
	/**
	 * Holds the most recently submitted name so `onResponse` can store that same value once the
	 * server confirms it.
	 */
	private String name;
	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction) {
		setContentView(R.layout.change_name);
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.tv_title)).setText("用户名称");
		// The `UserBiz` is created in `findView` because the click handler wired below can call
		// `changeNmae` on it.
		mUserBiz = new UserBiz(this);
		mUserBiz.setHttpListener(this);
		submit=(TextView) findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		et_name = (EditText) findViewById(R.id.mobile_et);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitChange();
			}
		});
	}

	private void submitChange() {
		name = et_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(ChangeNameActivity.this, "请输入名字");
		}else {
			mUserBiz.changeNmae(name);
		}
	}

	@Override
	protected void initialize() {

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Only a Boolean reply takes the success path; any other reply type leaves the screen open
		// without feedback.
		if(response instanceof Boolean){
			ToastUtils.showLongTost(this,"用户名修改成功");
			// The broadcast is sent before the local name is updated and the screen finishes.
			sendBroadcast(Constants.NAME_HAS_CHANGE);
			MyApplication.mDbConfig.setReal_name(name);
			finish();	
		}
	}

	@Override
	public void onFailure(String message, int responseCode, int requestCode) {
		ToastUtils.showLongTost(this,message); 	
	}

}
