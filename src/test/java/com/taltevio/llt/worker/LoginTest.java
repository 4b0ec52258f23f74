/*
 * Robolectric tests of login, password reset, drawer navigation and logout, run against the
 * TestSupport server. login signs in an account and returns the main screen. page idles the looper
 * and returns the fragment in content_frame, so drawer clicks can be checked by fragment class and
 * title. The two test accounts get different home pages and drawer rows. After logout, both the
 * local token and the server session are checked.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.ForgetPWDActivity;
import com.taltevio.llt.worker.activity.LoginActiviy;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.StatisticsActivity;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.fragment.*;
import com.taltevio.llt.worker.incubator.fragment.HomeCompanyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Issue 5: log in, reset a forgotten password, the drawer, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() {
		reset();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Object page(MainActivity main) {
		// Lets the fragment replacement commit before reading it.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void loginOpensTheDrawerWithTheUsersNameAndPages() {
		MainActivity main = login("13800000001", "123456");
		assertEquals("王明", text(main, R.id.work_name));
		assertEquals("超级管理员", text(main, R.id.worke_role));
		assertTrue(page(main) instanceof HomeFragment);
		assertTrue(main.findViewById(R.id.homeTitleRight).isShown());
		// Parallel arrays: clicking rows[i] must show pages[i] with titles[i]. The last entry
		// returns to home.
		int[] rows = {R.id.left_message_layout, R.id.left_mail_layout, R.id.left_meeting_layout, R.id.left_my_layout, R.id.left_home_layout};
		Class<?>[] pages = {MessageManageFragment.class, MailFragment.class, RentMeetingFragment.class, MyFragment.class, HomeFragment.class};
		String[] titles = {"消息管理", "站内信", "会议室", "我的", "首页"};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(pages[i], page(main).getClass());
			assertEquals(titles[i], text(main, R.id.tv_title));
		}
		main.findViewById(R.id.left_home_layout).performClick();
		assertTrue(main.findViewById(R.id.homeTitleRight).isShown());
		// Statistics starts an activity instead of swapping the fragment, so page and title stay
		// on home.
		main.findViewById(R.id.left_statistics_layout).performClick();
		assertEquals(StatisticsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(page(main) instanceof HomeFragment);
		assertEquals("首页", text(main, R.id.tv_title));
		// 消息管理 a second time lists the park's meeting-room orders again.
		main.findViewById(R.id.left_message_layout).performClick();
		assertTrue(page(main) instanceof MessageManageFragment);
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		// The pager's first page loads its list asynchronously, so this polls until that page is
		// attached and lists ten orders.
		await(() -> {
			View park = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(0).getView();
			return park != null && park.isAttachedToWindow() && ((ListView) park.findViewById(R.id.lv_order_list)).getCount() == 10;
		});
		// The next start pre-fills the account.
		assertEquals("13800000001", ((TextView) start(LoginActiviy.class, new Intent()).findViewById(R.id.et_mobile)).getText().toString());
	}

	@Test
	public void aServiceProviderGetsTheCompanyHomeWithoutMeetingRooms() {
		MainActivity main = login("13900000001", "123456");
		assertEquals("赵敏", text(main, R.id.work_name));
		assertEquals("普通管理员", text(main, R.id.worke_role));
		assertTrue(page(main) instanceof HomeCompanyFragment);
		// This account's drawer hides the meeting-room row, and its home hides the title's
		// right-hand button.
		assertFalse(main.findViewById(R.id.left_meeting_layout).isShown());
		assertFalse(main.findViewById(R.id.homeTitleRight).isShown());
	}

	@Test
	public void anEmptyAccountOrAWrongPasswordStaysOnTheLoginForm() {
		LoginActiviy login = start(LoginActiviy.class, new Intent());
		// An empty account is refused on the screen before any request.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_mobile, "13800000001");
		type(login, R.id.et_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		awaitToast("账号或密码错误");
		// A rejected login starts nothing, stays open and stores no token.
		assertNull(nextStarted(login));
		assertFalse(login.isFinishing());
		assertEquals("", MyApplication.mDbConfig.getToken());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheServersCode() {
		LoginActiviy login = start(LoginActiviy.class, new Intent());
		login.findViewById(R.id.tv_forget_pwd).performClick();
		ForgetPWDActivity forget = startFrom(nextStarted(login), ForgetPWDActivity.class);
		Button send = (Button) forget.findViewById(R.id.btn_send_auth_code);
		type(forget, R.id.et_mobile, "13800000002");
		send.performClick();
		awaitToast("验证码已发送");
		// The countdown shows 11x or 12x seconds, so the first ticks still match.
		assertTrue(send.getText().toString().matches("1[12]\\d秒后重发"));
		assertFalse(send.isEnabled());
		// Advances the main looper by 120 seconds, so the countdown ends and the button resets.
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isEnabled());

		type(forget, R.id.et_password, "abc999");
		// A leading character makes the server's code wrong.
		type(forget, R.id.et_verifi_code, "x" + server.lastCode("13800000002"));
		forget.findViewById(R.id.btn_login).performClick();
		awaitToast("验证码错误");
		type(forget, R.id.et_verifi_code, server.lastCode("13800000002"));
		forget.findViewById(R.id.btn_login).performClick();
		awaitToast("密码修改成功");
		assertTrue(forget.isFinishing());

		// After the reset the old password must be refused.
		type(login, R.id.et_mobile, "13800000002");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		awaitToast("账号或密码错误");
		assertEquals("李华", text(login("13800000002", "abc999"), R.id.work_name));
	}

	@Test
	public void logoutAsksFirstThenEndsTheSession() throws Exception {
		MainActivity main = login("13800000001", "123456");
		String token = MyApplication.mDbConfig.getToken();
		main.findViewById(R.id.left_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出登录?"));
		// "No" only closes the dialog; the main screen stays.
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.left_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The one-element array lets the lambda keep the intent it found.
		Intent[] started = new Intent[1];
		await(() -> (started[0] = nextStarted(main)) != null);
		startFrom(started[0], LoginActiviy.class);
		assertTrue(main.isFinishing());
		assertEquals("", MyApplication.mDbConfig.getToken());

		// Posts the old token straight to the server; code 501 shows that logout also ended the
		// session there.
		HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/v_1_app/Mail/noReadMailNums").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("login_type=3&token=" + token).getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":501"));
		}
	}
}
