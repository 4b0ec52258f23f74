/*
 * Robolectric tests of the 我的 page and the account screens, run against the TestSupport server.
 * openMy logs in, switches the main drawer to that page and keeps its fragment view. open clicks a
 * view and starts the activity that click launched. Each test changes something through the UI:
 * avatar, name, password, feedback, cache or session. It then checks the views and, where one
 * exists, the server's stored record.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.*;
import com.landatia.library.utils.NetworkUtils;
import com.taltevio.llt.worker.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 6: the 我的 page and the account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	private MainActivity main;
	private View page;
	private MyAccountActivity acc;

	@Before
	public void setUp() {
		reset();
	}

	private void openMy(String mobile) {
		main = login(mobile, "123456");
		main.findViewById(R.id.left_my_layout).performClick();
		// Lets the fragment transaction commit before the fragment is looked up.
		ShadowLooper.idleMainLooper();
		page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
	}

	private static <T extends Activity> T open(Activity host, View v, Class<T> cls) {
		v.performClick();
		// nextStarted reads the intent the click queued, and startFrom starts that activity so the
		// test can drive it.
		return startFrom(nextStarted(host), cls);
	}

	private void openAccount() {
		openMy("13800000001");
		// The name field on the page is the entry to the account screen.
		acc = open(main, page.findViewById(R.id.company_name), MyAccountActivity.class);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Samples the center pixel of a BitmapDrawable; any other drawable counts as not red. The >
	 * 200 threshold tolerates JPEG compression.
	 */
	private static boolean red(View v) {
		Drawable d = ((ImageView) v).getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		return b != null && Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 200;
	}

	/**
	 * Writes a solid square JPEG to the file path of a file: Uri.
	 */
	private static void write(Uri uri, int size, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void aCroppedImageBecomesTheAvatarEverywhere() throws Exception {
		openMy("13800000001");
		acc = open(main, page.findViewById(R.id.icon_logo), MyAccountActivity.class);
		// Both storage permissions are granted before the picker is used.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ComponentName crop = new ComponentName("c", "c.Crop");
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		filter.addDataType("image/*");
		shadowOf(acc.getPackageManager()).addActivityIfNotPresent(crop);
		shadowOf(acc.getPackageManager()).addIntentFilterForActivity(crop, filter);

		acc.findViewById(R.id.rl_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_myinformation_head2_btn).performClick();
		IntentForResult pick = shadowOf(acc).getNextStartedActivityForResult();
		Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "photo.jpg"));
		// The picked image is blue and the crop output red, so a red avatar can only come from the
		// cropped file.
		write(picked, 1000, Color.BLUE);
		shadowOf(acc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult cropping = shadowOf(acc).getNextStartedActivityForResult();
		// The crop request asks for a 720-pixel output height.
		assertEquals(720, cropping.intent.getIntExtra("outputY", 0));
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		// Both grant flags must be on the crop intent, so the crop activity can read the source
		// and write the output Uri.
		assertEquals(grants, cropping.intent.getFlags() & grants);
		write((Uri) cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 720, Color.RED);
		shadowOf(acc).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent());

		// Upload and image loading finish later, so this polls until the drawer, the page and the
		// account screen all show the red image.
		await(() -> red(main.findViewById(R.id.icon_logo)) && red(page.findViewById(R.id.icon_logo)) && red(acc.findViewById(R.id.head_icon)));
		String avatar = MyApplication.mDbConfig.getUserAvatar();
		assertEquals(avatar, server.user("13800000001").get("avatar"));
		// JPEG data starts with the byte 0xFF, so the server holds the uploaded image bytes.
		assertEquals((byte) 0xFF, server.file(avatar)[0]);
	}

	@Test
	public void aNewNameShowsInTheDrawerAndThePage() {
		openAccount();
		ChangeNameActivity change = open(acc, acc.findViewById(R.id.rl_name), ChangeNameActivity.class);
		// A name of spaces only is refused with a toast before any request.
		type(change, R.id.mobile_et, "  ");
		change.findViewById(R.id.submit).performClick();
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		type(change, R.id.mobile_et, "王小明");
		change.findViewById(R.id.submit).performClick();
		await(() -> "王小明".equals(text(main.findViewById(R.id.work_name))));
		assertTrue(change.isFinishing());
		assertEquals("王小明", text(page.findViewById(R.id.company_name)));
		assertEquals("王小明", server.user("13800000001").get("real_name"));
	}

	@Test
	public void aChangedPasswordIsTheOneThatLogsIn() {
		openAccount();
		ModifyPWDActivity pwd = open(acc, acc.findViewById(R.id.rl_pwd), ModifyPWDActivity.class);
		// Each row: old password, new, confirm, expected toast. The first three are refused and
		// leave the stored password unchanged; only the last one changes it.
		String[][] tries = {{"", "a", "a", "请输入原密码"}, {"123456", "abc111", "abc112", "新密码与确认密码不一致"},
				{"000000", "abc111", "abc111", "原密码错误"}, {"123456", "abc111", "abc111", "密码修改成功"}};
		for (String[] t : tries) {
			type(pwd, R.id.mobile_et, t[0]);
			type(pwd, R.id.et_verifi_code, t[1]);
			type(pwd, R.id.password_et, t[2]);
			pwd.findViewById(R.id.ensure).performClick();
			awaitToast(t[3]);
			// The server record is checked after every try, not only at the end.
			assertEquals(t[3].equals("密码修改成功") ? "abc111" : "123456", server.user("13800000001").get("password"));
		}
		assertTrue(pwd.isFinishing());
		// Logging in again with the new password must succeed and show the account's name.
		assertEquals("王明", text(login("13800000001", "abc111").findViewById(R.id.work_name)));
	}

	@Test
	public void feedbackIsStoredAndEmptyTextOrNoNetworkRefused() {
		openMy("13800000001");
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_yuyue).getVisibility());
		FeedbackActivity fb = open(main, page.findViewById(R.id.rl_feedback), FeedbackActivity.class);
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) fb.getSystemService(Context.CONNECTIVITY_SERVICE));
		assertTrue(NetworkUtils.isConnect2Mobile(fb)); // WiFi on without a link, mobile data connected
		// With no active network, submit is refused before the empty-text check.
		cm.setActiveNetworkInfo(null);
		fb.findViewById(R.id.submit).performClick();
		assertEquals("网络无连接，请连接网络", ShadowToast.getTextOfLatestToast());
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(NetworkUtils.isConnect2Wifi(fb));
		fb.findViewById(R.id.submit).performClick();
		assertEquals("请先输入宝贵意见", ShadowToast.getTextOfLatestToast());
		type(fb, R.id.et_feedback, "空调太冷");
		fb.findViewById(R.id.submit).performClick();
		awaitToast("提交成功");
		assertTrue(fb.isFinishing());
		// Exactly one feedback text was stored.
		assertEquals("[空调太冷]", server.feedback().toString());
	}

	@Test
	public void thePageShowsTheAgreementsAndClearsTheCache() throws Exception {
		openMy("13900000001");
		// For this account the rl_yuyue row is hidden, while the first account's page shows it.
		assertEquals(View.GONE, page.findViewById(R.id.rl_yuyue).getVisibility());
		// (?s) lets .* cross newlines: the page text starts with the user's name and ends with the
		// version row.
		assertTrue(texts(page).matches("(?s)赵敏\n.*应用版本\n1\\.0\n"));
		H5ShowActivity h5 = open(main, page.findViewById(R.id.ci_user_proc), H5ShowActivity.class);
		assertEquals("用户协议", text(h5.findViewById(R.id.tv_title)));
		assertEquals("http://portal.example/h5/ser_protocol.html", shadowOf((WebView) h5.findViewById(R.id.wb)).getLastLoadedUrl());

		File junk = new File(main.getCacheDir(), "c.tmp");
		// 4300 bytes is about 4.2K. The pattern allows 4.x to 9.x K, because other cache files may
		// add to it.
		new FileOutputStream(junk).write(new byte[4300]);
		View clean = page.findViewById(R.id.ci_five);
		clean.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().matches("清除了[4-9]\\.\\dK缓存"));
		assertFalse(junk.exists());
		// After clearing, the row shows 0B.
		assertTrue(texts(clean).contains("0B"));
	}

	@Test
	public void logoutFromTheAccountScreenEndsTheSession() {
		openAccount();
		acc.findViewById(R.id.btn_quit).performClick();
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it found. Logout starts the login
		// screen only after its async work.
		await(() -> (started[0] = nextStarted(acc)) != null);
		startFrom(started[0], LoginActiviy.class);
		assertTrue(acc.isFinishing() && main.isFinishing());
		// The stored token is emptied on logout.
		assertEquals("", MyApplication.mDbConfig.getToken());
	}
}
