/*
 * Robolectric tests of booking a meeting room. A test picks a day in the calendar popup, taps a
 * slot in the slot RecyclerView, types a company name and confirms. It then reads the stored order
 * back from the test server, using the newest row of the user's appointment list to find it. The
 * static helpers loaded, slot and chooseDay are shared with MeetingOrderTest. loaded must follow
 * each step that shows a loading dialog, because slot states and orders are only in place once
 * that dialog closes.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.MYAppointmentActivity;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.MeetingRoomOrderActivity;
import com.taltevio.llt.worker.activity.MeetingServiceActivity;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.model.MeetingOrderList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeetingBookingTest {
	/**
	 * The logged-in main screen, created again by setUp for each test.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		reset();
		main = login("13800000001", "123456");
	}

	@Test
	public void bookingTwoFreeSlotsTomorrowStoresTheOrderAndShowsThemTaken() {
		main.findViewById(R.id.left_meeting_layout).performClick();
		awaitText(main, "B-201");
		RecyclerView rooms = (RecyclerView) main.findViewById(R.id.meeting_recycler);
		// The room card's view texts are joined in layout order, so the expected string also fixes
		// the order of area, seats, equipment and prices.
		assertTrue(texts(rooms).contains("面积：30.6平方米\n座位：16\n投影仪、白板\n会员价：¥100.00\n市场价：¥150"));
		rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
		MeetingRoomOrderActivity order = startFrom(nextStarted(main), MeetingRoomOrderActivity.class);
		loaded();
		// Day 1 is tomorrow. In the seed data, slot 2 is free there and slot 4 is already taken.
		chooseDay(order, 1);
		assertTrue(slot(order, 2).isEnabled());
		assertFalse(slot(order, 4).isEnabled());
		// A single tap on slot 0 stores two slot times (08:00 and 08:30, asserted below) and later
		// disables slots 0 and 1.
		slot(order, 0).performClick();
		type(order, R.id.edt_company, "星河科技");
		order.findViewById(R.id.confirm_order).performClick();
		// Confirming shows a loading dialog. Waiting for it to close makes the toast and the
		// stored order available to the checks below.
		loaded();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// Choosing the day again reloads the slot states from the server, which now reports slots
		// 0 and 1 as taken.
		chooseDay(order, 1);
		assertFalse(slot(order, 0).isEnabled());
		assertFalse(slot(order, 1).isEnabled());
		assertTrue(slot(order, 2).isEnabled());
		Map<String, Object> o = newestOrder();
		// Stored slot times are yyyyMMddHHmmss strings, built here from tomorrow's date plus
		// 080000 and 083000.
		String d = new SimpleDateFormat("yyyyMMdd").format(day(1).getTime());
		assertEquals(Arrays.asList(d + "080000", d + "083000"), o.get("slots"));
		assertEquals("星河科技", o.get("company_name"));
		assertEquals("100.00", o.get("amount"));
		// Gson parses JSON numbers into Double, so the state compares as 1.0 and not as the
		// integer 1.
		assertEquals(1.0, o.get("state"));
	}

	@Test
	public void bookingWithoutSlotOrCompanyOrOnATakenSlotIsRefused() {
		// Two screens open on the same room. b books slot 0 first, so a's later confirm for that
		// slot is refused.
		MeetingRoomOrderActivity a = room(), b = room();
		// With no slot picked, the slot check fires before the company check.
		a.findViewById(R.id.confirm_order).performClick();
		assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());
		chooseDay(a, 1);
		slot(a, 0).performClick();
		a.findViewById(R.id.confirm_order).performClick();
		assertEquals("请输入租赁公司名称", ShadowToast.getTextOfLatestToast());
		chooseDay(b, 1);
		slot(b, 0).performClick();
		type(b, R.id.edt_company, "云帆网络");
		b.findViewById(R.id.confirm_order).performClick();
		awaitToast("预约成功");
		type(a, R.id.edt_company, "星河科技");
		a.findViewById(R.id.confirm_order).performClick();
		// The refusal comes back from the server asynchronously, so the test waits for the toast
		// instead of reading it at once.
		awaitToast("所选时段已被预约");
		// The newest stored order is still b's, which shows that a's refused booking stored
		// nothing.
		assertEquals("云帆网络", newestOrder().get("company_name"));
	}

	@Test
	public void extraServicesNeed24HoursNoticeAndTheirQuantitiesGoIntoTheBooking() {
		MeetingRoomOrderActivity a = room();
		a.findViewById(R.id.service_layout).performClick();
		assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());
		// a free pair less than 24 hours ahead: today's 08:00 before eight, else tomorrow's
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 8) chooseDay(a, 1);
		// On the chosen day, slot 0 (08:00) is less than 24 hours away, so the services screen
		// must refuse it.
		slot(a, 0).performClick();
		a.findViewById(R.id.service_layout).performClick();
		assertEquals("增值服务需要提前24小时预订", ShadowToast.getTextOfLatestToast());
		// After the refusal, no screen has been started.
		assertNull(nextStarted(a));
		// Day 2 at 08:00 is always more than 24 hours ahead, so the services screen opens this
		// time.
		chooseDay(a, 2);
		slot(a, 0).performClick();
		a.findViewById(R.id.service_layout).performClick();
		Intent started = nextStarted(a);
		MeetingServiceActivity s = startFrom(started, MeetingServiceActivity.class);
		awaitText(s, "点心");
		ExpandableListView list = (ExpandableListView) s.findViewById(R.id.expandlist);
		// Each service row shows its price and the quantity controls, with the quantity starting
		// at 0.
		assertTrue(texts(list).contains("茶歇套餐\n¥50.00\n－\n0\n＋\n茶水\n¥20.00\n绿茶10"));
		// Two taps on plus in the first row set the 50.00 package to a quantity of 2.
		list.getChildAt(0).findViewById(R.id.tv_plus).performClick();
		list.getChildAt(0).findViewById(R.id.tv_plus).performClick();
		s.findViewById(R.id.meeting_service_consult).performClick();
		// The services screen's result is delivered to the booking screen by hand, because the
		// test started both screens separately.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		type(a, R.id.edt_company, "星河科技");
		a.findViewById(R.id.confirm_order).performClick();
		awaitToast("预约成功");
		// The amount adds up as 100.00 for the room plus 2 × 50.00 for the package, which gives
		// 200.00.
		assertEquals("200.00", newestOrder().get("amount"));
	}

	@Test
	public void whenTheSlotsOrTheServicesFailToLoadTheirButtonsRefuseTheTap() {
		// The server does not know room m9, so loading its slots fails and the server's error is
		// shown as a toast.
		MeetingRoomOrderActivity a = start(MeetingRoomOrderActivity.class, new Intent().putExtra("room_id", "m9"));
		awaitToast("会议室不存在");
		a.findViewById(R.id.confirm_order).performClick();
		assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.service_layout).performClick();
		assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());
		// Clearing the token makes the services load fail, which leaves the services screen with
		// nothing to confirm.
		MyApplication.mDbConfig.setToken("");
		MeetingServiceActivity s = start(MeetingServiceActivity.class, new Intent());
		loaded();
		s.findViewById(R.id.meeting_service_consult).performClick();
		// The consult tap therefore does not finish the screen.
		assertFalse(s.isFinishing());
	}

	/**
	 * Opens the booking screen for room m1 and waits until its first load is done.
	 */
	private MeetingRoomOrderActivity room() {
		MeetingRoomOrderActivity a = start(MeetingRoomOrderActivity.class, new Intent().putExtra("room_id", "m1"));
		loaded();
		return a;
	}

	/**
	 * Finds the newest order through the app's own list and then reads the server record for the
	 * order_id in the first row. This relies on that list showing the newest order first.
	 */
	private Map<String, Object> newestOrder() {
		MYAppointmentActivity list = start(MYAppointmentActivity.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv_order_list);
		await(() -> lv.getCount() > 0);
		return server.record("meeting_orders", ((MeetingOrderList.MeetingOrderItem) lv.getItemAtPosition(0)).order_id);
	}

	/**
	 * Returns today's date plus the given number of days, keeping the current time of day.
	 */
	private static Calendar day(int ahead) {
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DAY_OF_MONTH, ahead);
		return d;
	}

	static void loaded() {
		// Polls until the latest dialog is no longer showing, so the screen must already have
		// shown at least one dialog.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static TextView slot(Activity a, int i) {
		// Runs pending main-looper work first, so that the RecyclerView has bound its rows before
		// a holder is looked up by position.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
		return (TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_time);
	}

	static void chooseDay(Activity a, int ahead) {
		a.findViewById(R.id.calendar).performClick();
		// The date popup is read from the application shadow's latest popup window, not from the
		// activity's view tree.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar c = Calendar.getInstance(), d = day(ahead);
		// Counts month steps across a year boundary. For example, going from December (11) to
		// January (0) of the next year gives 1·12 + 0 − 11 = 1 tap on next month.
		for (int m = (d.get(Calendar.YEAR) - c.get(Calendar.YEAR)) * 12 + d.get(Calendar.MONTH) - c.get(Calendar.MONTH); m > 0; m--)
			pop.findViewById(R.id.img_select_next_month).performClick();
		ViewGroup cal = (ViewGroup) pop.findViewById(R.id.calendarView);
		// Starts at row 1, so row 0 of the calendar view is skipped. Every later row is read as 7
		// cells, and each cell whose text equals the day number is clicked.
		for (int r = 1; r < cal.getChildCount(); r++)
			for (int k = 0; k < 7; k++) {
				TextView t = (TextView) ((ViewGroup) cal.getChildAt(r)).getChildAt(k);
				if (t.getText().toString().equals("" + d.get(Calendar.DAY_OF_MONTH))) t.performClick();
			}
		// Confirming the date reloads that day's slots, which is why loaded() follows.
		pop.findViewById(R.id.confrim).performClick();
		loaded();
	}
}
