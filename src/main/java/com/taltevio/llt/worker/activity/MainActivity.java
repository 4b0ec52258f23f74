/*
 * Runs the worker app's main screen: a side drawer whose entries either swap a fragment into
 * content_frame, open another activity, or start logout. Views bound in findView are used by
 * initialize, so findView has to run first; initialize then shows the home entry and fills the
 * drawer header. Each fragment is created on first use, kept in a field and reused, with the
 * shared field fragment tracking the one on screen. A stored user type of 0 gets HomeFragment, the
 * meeting entry and the title-bar message button; other types get HomeCompanyFragment. Logout goes
 * out through UserBiz tagged with request code 9527, and its Boolean result comes back in
 * onResponse.
 */
package com.taltevio.llt.worker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.biz.DbConfig;
import com.taltevio.llt.worker.biz.MessageBiz;
import com.taltevio.llt.worker.biz.UserBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.fragment.HomeFragment;
import com.taltevio.llt.worker.fragment.MailFragment;
import com.taltevio.llt.worker.fragment.MessageManageFragment;
import com.taltevio.llt.worker.fragment.MyFragment;
import com.taltevio.llt.worker.fragment.RentMeetingFragment;
import com.taltevio.llt.worker.incubator.fragment.HomeCompanyFragment;
import com.taltevio.llt.worker.model.MailReadResponse;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.taltevio.llt.worker.widget.ExitDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnHttpListener {
	private DrawerLayout mDrawerLayout;
	private FrameLayout mContentLayout;
	private FragmentTransaction transaction;
	private MyFragment myFragment;
	private MailFragment mailFragment;
	private MessageManageFragment messageFragment; // 消息管理
	private RentMeetingFragment rentMeetingFragment; // 会议室
	private HomeFragment homeFragment; // 园区主页面
	private StatisticsActivity statisticsFragment; // 统计
	private HomeCompanyFragment homeCompanyFragment; // 企业
	/**
	 * Fragment currently in content_frame; null until the first replaceView commits, and compared
	 * by identity to detect reselection.
	 */
	private Fragment fragment = null;
	private RelativeLayout left_drawer;
	private ImageView close_menu, menu_toggle;
	private TextView tv_title,left_home,left_message,left_statistics,left_mail,left_meeting,left_my,left_exit,work_name,worke_role;
	private RelativeLayout left_home_layout,left_message_layout,left_statistics_layout,left_mail_layout,left_meeting_layout,left_my_layout,homeTitleRight;
	private TextView left_mail_num,message_mess_num,homeMessageNum;
	private MessageBiz mMessageBiz;
	private UserBiz mUserBiz;
	/**
	 * Holds the view id of the last drawer entry passed to replaceView, not an index; onRestart
	 * compares it with R.id.left_home_layout.
	 */
	private int mCurrentPosition;
	private int screenWidth, screenHeight;
	private DbConfig config;
	private CircleImageView icon_logo;

	/**
	 * Last created instance, set in onCreate and never cleared here; getInstance returns null
	 * until an onCreate has run.
	 */
	@SuppressLint("StaticFieldLeak")
	public static MainActivity instance = null;

	public static MainActivity getInstance(){
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction) {
		setContentView(R.layout.activity_main);
		instance = this;
	}

	@Override
	protected void findView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mContentLayout = (FrameLayout) findViewById(R.id.content_frame);
		left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
		close_menu = (ImageView) findViewById(R.id.close_menu);
		menu_toggle = (ImageView) findViewById(R.id.menu_toggle);
		tv_title = (TextView) findViewById(R.id.tv_title);

		left_home_layout = (RelativeLayout) findViewById(R.id.left_home_layout);
		left_message_layout = (RelativeLayout) findViewById(R.id.left_message_layout);
		left_statistics_layout = (RelativeLayout) findViewById(R.id.left_statistics_layout);
		left_mail_layout = (RelativeLayout) findViewById(R.id.left_mail_layout);
		left_my_layout = (RelativeLayout) findViewById(R.id.left_my_layout);
		left_meeting_layout= (RelativeLayout) findViewById(R.id.left_meeting_layout);
		homeTitleRight= (RelativeLayout) findViewById(R.id.homeTitleRight);
		homeMessageNum= (TextView) findViewById(R.id.homeMessageNum);

		left_home = (TextView) findViewById(R.id.left_home);
		left_message = (TextView) findViewById(R.id.left_message);
		message_mess_num = (TextView) findViewById(R.id.message_mess_num);
		left_statistics = (TextView) findViewById(R.id.left_statistics);
		left_mail = (TextView) findViewById(R.id.left_mail);
		left_mail_num = (TextView) findViewById(R.id.mail_mess_num);
		left_meeting = (TextView) findViewById(R.id.left_meeting);
		left_my = (TextView) findViewById(R.id.left_my);
		left_exit = (TextView) findViewById(R.id.left_exit);
		icon_logo = (CircleImageView) findViewById(R.id.icon_logo);
		work_name = (TextView) findViewById(R.id.work_name);
		worke_role = (TextView) findViewById(R.id.worke_role);
	}
	private DisplayImageOptions imageOptiions;

	@Override
	protected void initialize() {
		// config must exist before replaceView, which reads the user type to pick the home
		// fragment.
		config=new DbConfig(this);
		setListener();
		// replaceView also hides homeTitleRight and re-shows it only for user type 0, so the title
		// button and the line below agree.
		replaceView(R.id.left_home_layout);
		mUserBiz=new UserBiz(this);
		mUserBiz.setHttpListener(this);
		imageOptiions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.default_logo)
				.showImageOnFail(R.mipmap.default_logo).showImageOnLoading(R.mipmap.default_logo).build();
		intUsrInfo();
		// Only user type 0 sees the meeting entry and the message-center button; any other value
		// hides both.
		left_meeting_layout.setVisibility(config.getUser_type()==0?View.VISIBLE:View.GONE);
    	homeTitleRight.setVisibility(config.getUser_type()==0?View.VISIBLE:View.GONE);
	}

	private void setListener() {
		close_menu.setOnClickListener(this);
		menu_toggle.setOnClickListener(this);
		left_home_layout.setOnClickListener(this);
		left_message_layout.setOnClickListener(this);
		left_statistics_layout.setOnClickListener(this);
		left_mail_layout.setOnClickListener(this);
		left_meeting_layout.setOnClickListener(this);
		left_my_layout.setOnClickListener(this);
		left_exit.setOnClickListener(this);
		homeTitleRight.setOnClickListener(this);
	}

	/**
	 * Builds one transaction per call, resets every drawer label's selected state, marks the
	 * chosen one, then replaces the content with that entry's fragment. The statistics entry never
	 * reaches here; onClick starts an activity for it instead.
	 */
	private synchronized void replaceView(int position) {
		transaction = getSupportFragmentManager().beginTransaction();
		mCurrentPosition = position;

		if (fragment != null) {
			transaction.hide(fragment);
		}
		// Hidden for every entry and turned back on only in the type-0 home branch below.
		homeTitleRight.setVisibility(View.GONE);
		left_home.setSelected(false);
		left_message.setSelected(false);
		left_statistics.setSelected(false);
		left_mail.setSelected(false);
		left_meeting.setSelected(false);
		left_my.setSelected(false);
		switch (mCurrentPosition) {
		case R.id.left_home_layout:
			left_home.setSelected(true);
			// User type 0 gets HomeFragment, any other type HomeCompanyFragment; each is created
			// once and kept for later visits.
			if(config.getUser_type()==0){
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			// The selected flag and the title-bar button are set before this early return, so they
			// stay correct even when no transaction is committed.
			homeTitleRight.setVisibility(View.VISIBLE);
			if (fragment == homeFragment) {
				mDrawerLayout.closeDrawers();
				return;
			}
			
			fragment = homeFragment;
			}else{
			if (homeCompanyFragment == null) {
				homeCompanyFragment = new HomeCompanyFragment();
			}
			if (fragment == homeCompanyFragment) {
				mDrawerLayout.closeDrawers();
				return;
			}
			fragment = homeCompanyFragment;
			}
			tv_title.setText(R.string.left_home);
			break;
		case R.id.left_message_layout:
			left_message.setSelected(true);
			if (messageFragment == null) {
				messageFragment = new MessageManageFragment();
			}
			tv_title.setText(R.string.left_message);
			// Reselecting the visible entry only closes the drawer; the transaction begun above is
			// dropped without a commit.
			if (fragment == messageFragment) {
				mDrawerLayout.closeDrawers();
				return;
			}
			fragment = messageFragment;
			break;
		case R.id.left_mail_layout:
			left_mail.setSelected(true);
			if (mailFragment == null) {
				mailFragment = new MailFragment();
			}
			tv_title.setText(R.string.left_mail);
			if (fragment == mailFragment) {
				mDrawerLayout.closeDrawers();
				return;
			}
			fragment = mailFragment;
			break;
		case R.id.left_meeting_layout:
			left_meeting.setSelected(true);
			if (rentMeetingFragment == null) {
				rentMeetingFragment = new RentMeetingFragment();
			}
			tv_title.setText(R.string.left_meeting);
			if (fragment == rentMeetingFragment) {
				mDrawerLayout.closeDrawers();
				return;
			}
			fragment = rentMeetingFragment;
			break;
		case R.id.left_my_layout:
			left_my.setSelected(true);
			if (myFragment == null) {
				myFragment = new MyFragment();
			}
			tv_title.setText(R.string.left_my);
			if (fragment == myFragment) {
				mDrawerLayout.closeDrawers();
				return;
			}
			fragment = myFragment;
			break;

		default:
			break;
		}
		// The commit is scheduled by the fragment manager rather than applied on the spot; the
		// drawer closes in the same call either way.
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
		mDrawerLayout.closeDrawers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 打开菜单
		case R.id.menu_toggle:
			mDrawerLayout.openDrawer(left_drawer);
			break;
		// 关闭菜单
		case R.id.close_menu:
			mDrawerLayout.closeDrawers();
			break;
		case R.id.left_home_layout:
			replaceView(R.id.left_home_layout);
			break;
		case R.id.left_message_layout:
			replaceView(R.id.left_message_layout);
			break;
		case R.id.left_statistics_layout:
			// Statistics opens as a separate activity, so fragment and mCurrentPosition are left
			// as they were.
			startIntent(StatisticsActivity.class);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.left_mail_layout:
			replaceView(R.id.left_mail_layout);
			break;
		case R.id.left_meeting_layout:
			replaceView(R.id.left_meeting_layout);
			break;
		case R.id.left_my_layout:
			replaceView(R.id.left_my_layout);
			break;
		case R.id.left_exit:
			showExitDialog();
			break;
		case R.id.homeTitleRight:
			startIntent(MessageCenterActivity.class);
			break;

		}
	}

	/**
	 * 退出登录对话框
	 */
	private void showExitDialog() {
		// Confirming dismisses the dialog and sends the logout request under code 9527; nothing
		// changes locally until onResponse gets a true result. Cancelling only dismisses.
		final ExitDialog exitDialog = new ExitDialog(this);
		exitDialog.show();
		exitDialog.setYesOnclickListener("确定", new ExitDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				exitDialog.dismiss();
				mUserBiz.addRequestCode(9527);
				mUserBiz.logout();
			}
		});
		exitDialog.setNoOnclickListener("取消", new ExitDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				exitDialog.dismiss();
			}
		});

	}

	@Override
	protected void onReceiveBroadcast(int action, Bundle bundle) {
		super.onReceiveBroadcast(action, bundle);
		// Login success, avatar change and name change all trigger the same drawer-header refresh.
		switch (action) {
		// 刷新用户信息显示
		case Constants.BROADCASE_INTENT_LOGIN_SUCCESS:
		case Constants.AVATOR_HAS_CHNNGE:
		case Constants.NAME_HAS_CHANGE:
			intUsrInfo();
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the shared MyApplication.mDbConfig rather than the local config. A role id of 0 gets
	 * the ordinary-admin label and any other value the super-admin label. An empty avatar path
	 * passes an empty URI, so the loader shows default_logo; otherwise the URL is the
	 * api.server.host system property (or its fallback) plus "/" plus the stored path.
	 */
	private void intUsrInfo(){
		work_name.setText(MyApplication.mDbConfig.getReal_name());
		worke_role.setText(MyApplication.mDbConfig.getRole_id()==0?"普通管理员":"超级管理员");
		ImageLoader.getInstance().displayImage(TextUtils.isEmpty(MyApplication.mDbConfig.getUserAvatar())?"":
						System.getProperty("api.server.host", "http://images.example") + "/"+MyApplication.mDbConfig.getUserAvatar(),
				icon_logo,imageOptiions);
	}

	/**
	 * getNums must be a non-null decimal string, since it is compared and then parsed with
	 * Integer.parseInt. "0" makes the badge INVISIBLE, so it keeps its space; "7" shows "7" at
	 * 11sp, and "150" shows "99+" at the smaller 8sp so the wider text fits.
	 */
	public void initTitleNoReadMessage(MailReadResponse message) {
		if (message.getNums().equals("0")) {
			homeMessageNum.setVisibility(View.INVISIBLE);
		} else {
			homeMessageNum.setVisibility(View.VISIBLE);
			int nums=Integer.parseInt(message.getNums());
			homeMessageNum.setText(nums > 99 ? "99+" : message.getNums());
			homeMessageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,(nums > 99 ?8:11));
		}
	}

	@Override
	protected void onRestart() {
		// On returning to this activity with the home entry selected, the unread counts are
		// refreshed. Type 0 also refreshes MyFragment's user info if it was ever created.
		// homeCompanyFragment is not null-checked; replaceView creates it whenever it handles the
		// home entry for a non-zero type. Types other than 0 and 1 refresh nothing.
		if((config.getUser_type()==0)&&mCurrentPosition==R.id.left_home_layout){
		if(homeFragment!=null){
		homeFragment.initNoReadMessage();
		}
         if(myFragment!=null){
			 myFragment.intUsrInfo();
		 }
		}else if(config.getUser_type()==1&&mCurrentPosition==R.id.left_home_layout){
			homeCompanyFragment.initNoReadMessage();
		}
		super.onRestart();
	}

	/**
	 * Reads the default display on every call; the cached field is only overwritten, never read
	 * here.
	 */
	public int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		return screenWidth;
	}

	public int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		return screenHeight;
	}

	@Override
	public void onResponse(Object o, int requestCode) {
		// Only the logout result (code 9527 with a Boolean) is handled. true clears the stored
		// user, opens the login screen and finishes this activity; false shows a failure toast.
		// Any other response is ignored.
		if (requestCode==9527&&o instanceof Boolean){
			if ((Boolean)o){
				MyApplication.mDbConfig.updateUserInfo(null);
				startIntent(LoginActiviy.class);
				MainActivity.this.finish();
			}else ToastUtil.show(this,"退出失败");
		}
	}

	@Override
	public void onFailure(String message, int responseCode, int requestCode) {
 		// Shows the server message for a failure on any request, logout included.
 		ToastUtil.show(this, message);
	}
}
