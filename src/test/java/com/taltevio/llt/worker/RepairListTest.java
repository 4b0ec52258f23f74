/*
 * Robolectric tests of the repair order lists: the repair tile's two tabs, the main screen's order
 * tab, and the user's own repaired and dispatched lists. The helpers wait until a list's adapter
 * holds n items, then create the rows and join their texts, so that assertions compare whole rows.
 * Opening an order marks it read on the server, and the list shows this only after the activity
 * comes back to the front. An order dispatched through PropertyBiz appears in the dispatched list
 * after a pull.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qbw.customview.RefreshLoadMoreLayout;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.PropertyRepairActivity;
import com.taltevio.llt.worker.activity.PropertyRepairListActivity;
import com.taltevio.llt.worker.activity.RepairOrderListActivity;
import com.taltevio.llt.worker.biz.PropertyBiz;
import com.taltevio.llt.worker.fragment.CommonAreaFragment;
import com.taltevio.llt.worker.fragment.PropertyOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RepairListTest {
	@Before
	public void setUp() {
		reset();
	}

	/** Each row's texts, rows split by '|', once the list holds n rows. */
	static String rows(ListView list, int n) {
		// Waiting on the adapter count avoids reading rows from a page that is still loading.
		await(() -> list.getAdapter().getCount() == n);
		// populateItems creates a child view for every adapter item, so getChildAt(i) works for
		// all n rows without a layout pass.
		shadowOf(list).populateItems();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < n; i++) out.append(texts(list.getChildAt(i))).append('|');
		return out.toString();
	}

	/**
	 * Searches the activity's fragments and one level of their child fragments, and returns the
	 * view of the first exact class match. If nothing matches, the test fails with the class's
	 * simple name.
	 */
	static View fragment(FragmentActivity a, Class<?> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The comparison uses getClass() ==, so a subclass of cls does not match.
			if (f.getClass() == cls) return f.getView();
			for (Fragment page : f.getChildFragmentManager().getFragments()) if (page.getClass() == cls) return page.getView();
		}
		throw new AssertionError(cls.getSimpleName());
	}

	static ListView list(View root) {
		return (ListView) root.findViewById(R.id.lv_order_list);
	}

	static RefreshLoadMoreLayout.CallBack callBack(View root) {
		return ((RefreshLoadMoreLayout) root.findViewById(R.id.refresh)).getCallBack();
	}

	@Test
	public void theTileShowsBothRepairTypesPagedAndARowOpensItsOrder() {
		MainActivity main = login("13800000001", "123456");
		RecyclerView tiles = main.findViewById(R.id.home_recycler);
		await(() -> tiles.findViewHolderForAdapterPosition(0) != null);
		tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
		// The controller is kept, so the test can later pause and resume this same activity.
		ActivityController<PropertyRepairListActivity> c = Robolectric.buildActivity(PropertyRepairListActivity.class, nextStarted(main)).setup();
		PropertyRepairListActivity repairs = c.get();
		// The TabLayout's first child holds the tab views, and their texts give the two tab names.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) repairs.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("企业房屋报修\n公共区域报修\n", texts(tabs));

		View house = repairs.getSupportFragmentManager().getFragments().get(0).getView();
		String page1 = rows(list(house), 10);
		assertTrue(page1, page1.startsWith("星河科技\n2024-03-14 10:00:00\n办公室灯管不亮\n未维修\n|云帆网络\n"));
		assertTrue(page1.contains("|星河科技\n2024-03-11 10:00:00\n插座没电\n维修中\n|"));
		// The house tab lists only company orders and never the common-area reporter.
		assertFalse(page1.contains("物业公共区域"));
		// Row 0's unread marker is visible, while row 2 has already been read.
		assertEquals(View.VISIBLE, list(house).getChildAt(0).findViewById(R.id.tv_read).getVisibility());
		assertEquals(View.GONE, list(house).getChildAt(2).findViewById(R.id.tv_read).getVisibility());
		callBack(house).onLoadMore();
		// The second page adds one older order, for 11 rows.
		assertTrue(rows(list(house), 11).endsWith("|云帆网络\n2024-03-04 10:00:00\n墙面渗水\n未维修\n|"));
		callBack(house).onRefresh();
		// The refresh restores page 1's 10 rows.
		rows(list(house), 10);

		tabs.getChildAt(1).performClick();
		// The common-area fragment is looked up by class, whether it is top-level or a child
		// fragment.
		View area = fragment(repairs, CommonAreaFragment.class);
		String common = rows(list(area), 3);
		assertTrue(common, common.startsWith("物业公共区域\n2024-03-14 09:00:00\n大厅灯不亮\n未维修\n|"));
		assertTrue(common.contains("走廊空调异响") && common.contains("洗手池堵塞"));
		list(area).performItemClick(list(area).getChildAt(0), 0, 0);
		PropertyRepairActivity detail = startFrom(nextStarted(repairs), PropertyRepairActivity.class);
		awaitText(detail, "大厅灯不亮");
		// Opening r12 sets its is_red field to 0 on the server, and Gson returns that value as a
		// Double.
		assertEquals(0.0, (Double) server.record("repairs", "r12").get("is_red"), 0);
		// The list reloads only when the activity returns to the front, so the test runs that
		// lifecycle sequence on the kept controller.
		c.pause().stop().restart().start().resume();
		await(() -> {
			shadowOf(list(area)).populateItems();
			// Rows are created again on each poll, so the wait sees row 0 after the reload marks
			// it as read.
			return list(area).getChildAt(0).findViewById(R.id.tv_read).getVisibility() == View.GONE;
		});
	}

	@Test
	public void theMessageTabListsTheParksOrders() {
		MainActivity main = login("13800000002", "123456");
		main.findViewById(R.id.left_message_layout).performClick();
		// Idling lets the screen created by the drawer click attach before its tab is selected.
		shadowOf(Looper.getMainLooper()).idle();
		((TabLayout) main.findViewById(R.id.tb)).getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		View orders = fragment(main, PropertyOrder.class);
		// The second user's tab lists company orders only, 10 on the first page.
		String page1 = rows(list(orders), 10);
		assertTrue(page1, page1.startsWith("星河科技\n2024-03-14 10:00:00\n办公室灯管不亮\n未维修\n|"));
		assertFalse(page1.contains("物业公共区域"));
		callBack(orders).onRefresh();
		// The refresh empties the list synchronously before page 1 returns.
		assertEquals(0, list(orders).getCount());
		rows(list(orders), 10);
		callBack(orders).onLoadMore();
		assertTrue(rows(list(orders), 11).contains("墙面渗水"));
		// Clicking row 1 starts the repair detail screen, which startFrom then opens.
		list(orders).performItemClick(list(orders).getChildAt(1), 1, 1);
		startFrom(nextStarted(main), PropertyRepairActivity.class);
	}

	/**
	 * Opens the user's page from the drawer, clicks the given row and starts the
	 * RepairOrderListActivity that the click requested.
	 */
	static RepairOrderListActivity mine(MainActivity main, int row) {
		main.findViewById(R.id.left_my_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return startFrom(nextStarted(main), RepairOrderListActivity.class);
	}

	@Test
	public void myRepairsAndDispatchedListTheUsersOrders() {
		MainActivity main = login("13800000001", "123456");
		RepairOrderListActivity repaired = mine(main, R.id.rl_repaired);
		// The first user has 4 repaired orders, and none of them is the order that is not theirs.
		String rows = rows(list(repaired.getWindow().getDecorView()), 4);
		assertTrue(rows, rows.startsWith("星河科技\n2024-03-11 10:00:00\n插座没电\n维修中\n|") && rows.contains("洗手池堵塞"));
		assertFalse(rows.contains("下水道堵塞"));
		assertTrue(texts(repaired.getWindow().getDecorView()).startsWith("我的维修\n"));
		// The empty-state view stays hidden while the list has rows.
		assertEquals(View.GONE, repaired.findViewById(R.id.not_available).getVisibility());

		RepairOrderListActivity dispatched = mine(main, R.id.rl_dispatched);
		// The first user's dispatched list holds 8 orders.
		assertTrue(rows(list(dispatched.getWindow().getDecorView()), 8).contains("走廊空调异响"));
		assertEquals("已派维修单", ((TextView) dispatched.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(texts(dispatched.getWindow().getDecorView()).contains("暂无"));
	}

	@Test
	public void anEmptyListShowsItsText() {
		MainActivity main = login("13800000002", "123456");
		RepairOrderListActivity repaired = mine(main, R.id.rl_repaired);
		awaitText(repaired, "暂无我的维修信息");
		// An empty list is hidden while its empty-state text is shown.
		assertEquals(View.GONE, list(repaired.getWindow().getDecorView()).getVisibility());
		RepairOrderListActivity dispatched = mine(main, R.id.rl_dispatched);
		awaitText(dispatched, "暂无已派维修单信息");
		// Once the user dispatches an order, a pull shows it and the next pull empties the list at once.
		new PropertyBiz(dispatched).submitRepairState("start", "r01", "3002");
		// The dispatch is submitted asynchronously, so the test waits until the server record
		// shows the new dispatcher before pulling.
		await(() -> "1002".equals(server.record("repairs", "r01").get("dispatcher")));
		View root = dispatched.getWindow().getDecorView();
		callBack(root).onRefresh();
		await(() -> list(root).getCount() == 1);
		// Once the list has a row, the list view becomes visible again.
		assertEquals(View.VISIBLE, list(root).getVisibility());
		callBack(root).onRefresh();
		assertEquals(0, list(root).getCount());
		// The order then returns after the second pull.
		await(() -> list(root).getCount() == 1);
	}
}
