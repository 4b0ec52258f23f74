/*
 * Robolectric tests of the app's handling of push broadcasts. Each test sends a push-service
 * intent to the app's own package and idles the main looper, so the receiver declared in the
 * manifest runs before the checks. An opened notification starts a screen chosen by the payload's
 * type. A received consultation notification sends an internal broadcast that reloads the
 * consultation list. A registration id is stored and sent with the next login, while payloads
 * without the needed fields start no screen and send no broadcast.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.*;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.incubator.activity.CompanyConsultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Issue 15: the push service's broadcasts, through MyReceiver as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The application under test, used both to send broadcasts and to read back the activities and
	 * broadcasts it started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		reset();
	}

	private void push(String action, String key, String value) {
		// setPackage limits delivery to this app's receivers. The action is the push library's
		// intent prefix plus the given name.
		app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName()).putExtra(key, value));
		// Broadcast delivery is posted to the main looper, so idling it runs the receiver before
		// the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	private Intent open(String extra) {
		push("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extra);
		// Returns null when the receiver started no activity, which the last test relies on.
		return shadowOf(app).getNextStartedActivity();
	}

	private void receive(String extra) {
		push("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", extra);
	}

	@Test
	public void aRegistrationIdIsStoredAndSentAtLogin() {
		// The id is stored in the app's config before login and then reaches the server's user
		// record during login.
		push("REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-42");
		assertEquals("reg-42", MyApplication.mDbConfig.getDeviceId());
		login("13800000001", "123456");
		assertEquals("reg-42", server.user("13800000001").get("device_id"));
	}

	@Test
	public void openedPushesOpenTheRepairOrderAndTheMeetingOrder() {
		login("13800000001", "123456");
		// The payload is JSON whose message field holds a second JSON string. Type 4 carries a
		// repair order id.
		Intent repair = open("{'type':4,'message':\"{'id':'r04'}\"}");
		// The receiver starts the screen with NEW_TASK because it starts it from outside any
		// activity.
		assertTrue((repair.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity detail = startFrom(repair, PropertyRepairActivity.class);
		awaitText(detail, "插座没电");
		awaitText(detail, "维修中");
		// Type 2 carries a meeting order under order_id.
		Activity order = startFrom(open("{'type':2,'message':\"{'order_id':'o02'}\"}"), MeetingAppointmentActivity.class);
		await(() -> texts(order.getWindow().getDecorView()).contains("14:00-14:30"));
		assertTrue(texts(order.getWindow().getDecorView()).contains("茶歇套餐 x 2"));
	}

	@Test
	public void openedPushesOpenTheConsultationAndTheMailPage() {
		login("13900000001", "123456");
		Activity chat = startFrom(open("{'type':1,'message':\"{'id':'t1','member_id':'501','service_content_id':'s1','service_content_name':'星河科技'}\"}"),
				ServerConsultActivity.class);
		awaitText(chat, "每月费用多少？");
		assertEquals("星河科技", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		String url = server.host() + "/v_1_app/Mail/page?id=e14&uid=";
		// Types 3 and 5 both open the mail page. Type 3 appends the user's uid (2001 here) to the
		// URL, while type 5 loads the URL as sent, and the two types set different titles.
		for (int type : new int[] {3, 5}) {
			Activity mail = startFrom(open("{'type':" + type + ",'message':\"{'url':'" + url + "'}\"}"), MailDetailActivity.class);
			assertEquals(type == 3 ? url + "2001" : url, shadowOf((WebView) mail.findViewById(R.id.wb)).getLastLoadedUrl());
			assertEquals(type == 3 ? "活动通知" : "缴费通知", ((TextView) mail.findViewById(R.id.tv_title)).getText().toString());
		}
	}

	@Test
	public void aConsultationPushReloadsTheConsultationList() throws Exception {
		login("13900000001", "123456");
		Activity list = start(CompanyConsultActivity.class, new Intent());
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.frag_recycler);
		await(() -> rows.getAdapter().getItemCount() == 3);
		// The consultant writes in t3 (the thread's last message changes on the server only).
		HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/v_1_app/ServiceMemberMessage/MessageReply").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("id=t3&message=hello&token=" + MyApplication.mDbConfig.getToken()).getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
		// Here the type is sent as the string '1', and it is still handled as a consultation.
		receive("{'type':'1','message':\"{'id':'t3','member_id':'503','service_content_name':'蓝海设计'}\"}");
		// The internal broadcast is found by its "intent" extra of 1707 and must be addressed to
		// this app's package.
		assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getIntExtra("intent", 0) == 1707)
				.findFirst().get().getPackage());
		await(() -> {
			// The RecyclerView is measured and laid out by hand on each poll, so row 0 exists as a
			// child view before its text is read.
			rows.measure(0, 0);
			rows.layout(0, 0, 1080, 1920);
			return rows.getAdapter().getItemCount() == 3 && texts(rows.getChildAt(0)).contains("hello");
		});
	}

	@Test
	public void aPayloadWithoutItsFieldsDoesNothing() {
		login("13900000001", "123456");
		// Earlier broadcasts are cleared, so the count below covers only these payloads.
		shadowOf(app).clearBroadcastIntents();
		// These payloads are missing the member fields, the message field, or the type.
		receive("{'type':'1','message':\"{'id':'t3'}\"}");
		receive("{'type':'1'}");
		receive("{'order_type':'999'}");
		// None of the three payloads sent a broadcast carrying the "intent" extra.
		assertEquals(0, shadowOf(app).getBroadcastIntents().stream().filter(i -> i.hasExtra("intent")).count());
		// The payloads below have no type, use id instead of order_id for type 2, have no message
		// for type 4, or use the unknown type 9.
		assertNull(open("{'message':\"{'id':'r04'}\"}"));
		assertNull(open("{'type':2,'message':\"{'id':'o01'}\"}"));
		assertNull(open("{'type':4}"));
		assertNull(open("{'type':9,'message':'{}'}"));
	}
}
