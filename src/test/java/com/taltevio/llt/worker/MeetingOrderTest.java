/*
 * Robolectric tests of existing meeting orders: the park's order list and the user's own
 * appointments, both paged through the RefreshLoadMoreLayout callback, and cancelling an order
 * from its detail screen. A cancel goes through a confirmation dialog, sets the server record to
 * state 3 and makes the screen show the refunding status. One test then reuses
 * MeetingBookingTest's chooseDay and slot helpers to check that the cancelled order's times can be
 * booked again. A second cancel of the same order, sent from a stale screen, is refused by the
 * server.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.MeetingBookingTest.*;
import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.qbw.customview.RefreshLoadMoreLayout;
import com.taltevio.llt.worker.activity.MYAppointmentActivity;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.MeetingAppointmentActivity;
import com.taltevio.llt.worker.activity.MeetingRoomOrderActivity;
import com.taltevio.llt.worker.model.MeetingOrderList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeetingOrderTest {
	private MainActivity main;

	@Before
	public void setUp() {
		reset();
		main = login("13800000001", "123456");
	}

	@Test
	public void listsTheParksAndTheUsersOrdersAndCancellingOneFreesItsSlots() {
		main.findViewById(R.id.left_message_layout).performClick();
		await(() -> main.findViewById(R.id.vp) != null);
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		// Reads page 0 of the pager through the adapter's getItem and then its view, after the
		// wait above has ensured the pager is attached.
		View park = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(0).getView();
		ListView all = (ListView) park.findViewById(R.id.lv_order_list);
		await(() -> all.getCount() > 0);
		// This class's ids helper keeps the trailing space, so the expected string ends with one.
		assertEquals("o01 o02 o03 o04 o05 o06 o07 o08 o09 o10 ", ids(all));
		RefreshLoadMoreLayout.CallBack paging = ((RefreshLoadMoreLayout) park.findViewById(R.id.refresh)).getCallBack();
		paging.onLoadMore();
		// The second page adds one order, for 11 in total.
		await(() -> all.getCount() == 11);
		paging.onRefresh();
		assertEquals(0, all.getCount());
		await(() -> all.getCount() == 10);

		main.findViewById(R.id.left_my_layout).performClick();
		await(() -> main.findViewById(R.id.rl_yuyue) != null);
		main.findViewById(R.id.rl_yuyue).performClick();
		MYAppointmentActivity mine = startFrom(nextStarted(main), MYAppointmentActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv_order_list);
		await(() -> lv.getCount() > 0);
		// The user's own list holds 5 orders.
		assertEquals("o01 o02 o03 o04 o05 ", ids(lv));
		((RefreshLoadMoreLayout) mine.findViewById(R.id.refresh)).getCallBack().onRefresh();
		assertEquals(0, lv.getCount());
		await(() -> lv.getCount() == 5);
		assertTrue(texts(lv.getChildAt(0)).contains("B-201\n2024-03-11 09:00:00\nB-201 "));
		// Row 0 lists the order's two half-hour slots, 10:00 and 10:30.
		assertTrue(texts(lv.getChildAt(0)).endsWith("【10:00-10:30】【10:30-11:00】\n待付款\n"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		MeetingAppointmentActivity detail = startFrom(nextStarted(mine), MeetingAppointmentActivity.class);
		awaitText(detail, "退订");
		assertTrue(texts(detail.getWindow().getDecorView()).contains("星河科技\n提交时间\n2024-03-11 09:00:00\n租赁时间\n"));
		cancel(detail);
		awaitText(detail, "退款中");
		// Gson reads the state as a Double, so the cancelled state compares as 3.0.
		assertEquals(3.0, server.record("meeting_orders", "o01").get("state"));
		MeetingRoomOrderActivity room = start(MeetingRoomOrderActivity.class, new Intent().putExtra("room_id", "m1"));
		loaded();
		chooseDay(room, 1);
		// Slot 0 is 08:00, so 10:00 and 10:30 are slots 4 and 5. Slot 4 was taken tomorrow in the
		// booking test, and both slots are enabled again after this cancel.
		assertTrue(slot(room, 4).isEnabled());
		assertTrue(slot(room, 5).isEnabled());
	}

	@Test
	public void anOrderInAnotherStateOffersNoCancelAndTheServerRefusesOne() {
		MeetingAppointmentActivity done = detail("o03");
		awaitText(done, "支付宝支付");
		// o03 hides the cancel button even though show_cancel is true.
		assertEquals(View.GONE, done.findViewById(R.id.ll_appointment_unsubscrible).getVisibility());
		// Two detail screens on o02: a cancels first, while b stays stale and still offers the
		// button.
		MeetingAppointmentActivity a = detail("o02"), b = detail("o02");
		// Waiting for both screens to finish loading before cancelling keeps b from reloading
		// after a's cancel.
		awaitText(a, "茶歇套餐 x 2    茶水  点心  ");
		awaitText(b, "退订");
		assertTrue(texts(a.getWindow().getDecorView()).contains("金额\n200.00\n支付方式\n微信支付\n退订"));
		cancel(a);
		awaitText(a, "退款中");
		cancel(b);
		// The server refuses b's cancel because the order is already refunding, and the stored
		// state stays at 3.
		awaitToast("该订单退款中，不能退订");
		assertEquals(3.0, server.record("meeting_orders", "o02").get("state"));
	}

	private static MeetingAppointmentActivity detail(String id) {
		// show_cancel asks the detail screen to offer the cancel button, but the order's state
		// still decides whether the button is shown, as o03 demonstrates.
		return start(MeetingAppointmentActivity.class, new Intent().putExtra("order_id", id).putExtra("show_cancel", true));
	}

	private static String ids(ListView lv) {
		StringBuilder s = new StringBuilder();
		// Unlike the mail test's helper, this one keeps the trailing space.
		for (int i = 0; i < lv.getCount(); i++) s.append(((MeetingOrderList.MeetingOrderItem) lv.getItemAtPosition(i)).order_id).append(' ');
		return s.toString();
	}

	/**
	 * Taps cancel, checks the question in the latest dialog and presses yes on that same dialog.
	 */
	private static void cancel(Activity detail) {
		detail.findViewById(R.id.ll_appointment_unsubscrible).performClick();
		assertEquals("是否退订场地?", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
	}
}
