/*
 * The user's personal page shows the name and avatar stored in DbConfig, the cache size and the
 * app version. Taps lead to the account, feedback, repair-order list and appointment screens, and
 * to web pages for the user agreement and privacy policy. findView binds each row and sets this
 * fragment as its click listener; initialize fills in the values and hides the appointment row for
 * user type 1. The name and avatar are loaded again when a login, avatar or name broadcast
 * arrives.
 */
package com.taltevio.llt.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.FeedbackActivity;
import com.taltevio.llt.worker.activity.H5ShowActivity;
import com.taltevio.llt.worker.activity.MYAppointmentActivity;
import com.taltevio.llt.worker.activity.MyAccountActivity;
import com.taltevio.llt.worker.activity.RepairOrderListActivity;
import com.taltevio.llt.worker.biz.DbConfig;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.utils.DataCleanManager;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.CommenItem;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.utils.APPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心
 *
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
	private CircleImageView icon_logo;
	private CommenItem cleanCache;
	private CommenItem appVersion;
	private LinearLayout ll_feedback;
	private LinearLayout ll_repair;
	private LinearLayout ll_dispatched;
	private CommenItem CIUserProc;
	private CommenItem CIPersonalPolice;
	TextView company_name;
	private DisplayImageOptions imageOptiions;
	private DbConfig mDbConfig;
	private View rl_yuyue;
	/**
	 * The last cache size read; it keeps its old value if a later read throws.
	 */
	private String Cache_size = "0";
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, String packageName) {
		return inflater.inflate(R.layout.frag_me, container, false);
	}

	@Override
	protected void findView() {
		CIUserProc = (CommenItem) findViewById(R.id.ci_user_proc);
		CIPersonalPolice = (CommenItem) findViewById(R.id.ci_personal_police);
		CIUserProc.initView(false, true, "用户协议", null, 0, R.mipmap.next);
		CIPersonalPolice.initView(false, true, "隐私政策", null, 0, R.mipmap.next);
		CIPersonalPolice.setOnClickListener(this);
		CIUserProc.setOnClickListener(this);
		company_name = (TextView)findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
		rl_yuyue=findViewById(R.id.rl_yuyue);
		rl_yuyue.setOnClickListener(this);
		ll_feedback = (LinearLayout) findViewById(R.id.rl_feedback);
		ll_feedback.setOnClickListener(this);
		ll_repair = (LinearLayout)findViewById(R.id.rl_repaired);
		ll_repair.setOnClickListener(this);
		ll_dispatched = (LinearLayout)findViewById(R.id.rl_dispatched);
		ll_dispatched.setOnClickListener(this);
		icon_logo = (CircleImageView) findViewById(R.id.icon_logo);
		icon_logo.setOnClickListener(this);
		cleanCache = (CommenItem) findViewById(R.id.ci_five);
		appVersion = (CommenItem) findViewById(R.id.ci_six);
		// This fixed size text shows until initialize replaces it with the measured size; if that
		// measurement throws, it stays.
		cleanCache.initView(true, true, "清除缓存", "4.1M", 0, R.mipmap.next);
		cleanCache.setOnClickListener(this);
		appVersion.initView(false, true, "应用版本", null, 0, 0);
		appVersion.setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		// The same default logo is used for an empty address, a failed load and while loading.
		imageOptiions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.default_logo)
				.showImageOnFail(R.mipmap.default_logo)
				.showImageOnLoading(R.mipmap.default_logo).build();
		mDbConfig=new DbConfig(getActivity());
		appVersion.setRightText(APPUtils.getAppVersionName(getActivity()));
		// A failed size read is only logged, and the row keeps its earlier text.
		try {
			Cache_size=DataCleanManager.getTotalCacheSize(getActivity());
			cleanCache.setRightText(Cache_size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intUsrInfo();
		// User type 1 hides the appointment row; every other type shows it.
		rl_yuyue.setVisibility(mDbConfig.getUser_type()==1?View.GONE:View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// One bundle is made for every click, but only the two web-page cases fill and use it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ci_five:
			cleanCache();
			break;
		case R.id.ci_personal_police:
			bundle.putString("title", "隐私政策");
			bundle.putString("url", "http://portal.example/h5/pri_protocol.html");
			startIntent(H5ShowActivity.class, bundle);
			break;
		case R.id.ci_six:
			// Tapping the version row reads the version name again and shows it.
			appVersion.setRightText(APPUtils.getAppVersionName(getActivity()));
			break;
		case R.id.ci_user_proc:
			bundle.putString("title", "用户协议");
			bundle.putString("url", "http://portal.example/h5/ser_protocol.html");
			startIntent(H5ShowActivity.class, bundle);
			break;
		case R.id.company_name:
		// The name and the avatar both open the account screen.
		case R.id.icon_logo:
			startIntent(MyAccountActivity.class);
			break;
		case R.id.rl_dispatched:
			Intent intent = new Intent(getActivity(), RepairOrderListActivity.class);
			// The same list screen is opened from two rows: from=2 here and from=1 for
			// rl_repaired, which is all that tells the two apart.
			intent.putExtra("from",2);
			startActivity(intent);
			break;
		case R.id.rl_feedback:
			startIntent(FeedbackActivity.class);
			break;
		case R.id.rl_repaired:
			Intent intent1 = new Intent(getActivity(), RepairOrderListActivity.class);
			intent1.putExtra("from",1);
			startActivity(intent1);
			break;
		case R.id.rl_yuyue:
			startIntent(MYAppointmentActivity.class);
			break;
		default:
			break;
		}
	}

	private void cleanCache() {
		try {
			// size before clearing, shown in the toast below
			Cache_size=DataCleanManager.getTotalCacheSize(getActivity());
			// Clear first, then measure again, so the row shows what is left after clearing.
			DataCleanManager.clearAllCache(getActivity());
			cleanCache.setRightText(DataCleanManager.getTotalCacheSize(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The toast runs even if clearing threw, and shows whatever Cache_size held at that point.
		ToastUtil.show(getActivity(), "清除了"+Cache_size+"缓存");
	}
	@Override
	protected void onReceiveBroadcast(int action, Bundle extra) {
		super.onReceiveBroadcast(action, extra);
		// Only these three actions reload the user info; the rest are left to the base class.
		switch (action) {
		case Constants.BROADCASE_INTENT_LOGIN_SUCCESS:
		case Constants.AVATOR_HAS_CHNNGE:
		case Constants.NAME_HAS_CHANGE:
			intUsrInfo();
			break;
		}
	}
	public void intUsrInfo() {
		company_name.setText(mDbConfig.getReal_name());
		 // An empty stored avatar gives an empty string, which the options above turn into the
		 // default logo. Otherwise the address is the api.server.host system property, or the
		 // default host, plus "/" and the stored path: a path "a/b.png" becomes host + "/a/b.png".
		 ImageLoader.getInstance().displayImage(TextUtils.isEmpty(mDbConfig.getUserAvatar())?"":System.getProperty("api.server.host", "http://portal.example") + "/"+mDbConfig.getUserAvatar(), icon_logo,imageOptiions);
	}
}
