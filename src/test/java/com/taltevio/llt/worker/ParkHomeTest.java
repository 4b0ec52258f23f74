/*
 * Robolectric tests of the home screen after login. They check the unread-mail badge, the function
 * tiles, the banner pager, the message center's category rows and the badge's display rules. Tiles
 * and banners are clicked, and the intent each one tried to start is read back; some of these
 * intents are then started with startFrom to check the screen they open. The badge count comes
 * from the mail stored on the server, so reading a mail on the server and then refreshing the home
 * fragment lowers it.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qbw.customview.RefreshLoadMoreLayout;
import com.taltevio.llt.worker.activity.*;
import com.taltevio.llt.worker.fragment.HomeFragment;
import com.taltevio.llt.worker.model.HomeBanner;
import com.taltevio.llt.worker.model.MailModle;
import com.taltevio.llt.worker.model.MailReadResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ParkHomeTest {
	@Before
	public void setUp() {
		reset();
	}

	@Test
	public void parkStaffSeesBannersTilesAndCountsAndEachTileOpensItsScreen() throws Exception {
		MainActivity main = login("13800000001", "123456");
		TextView mailBadge = (TextView) main.findViewById(R.id.homeMessageNum);
		RecyclerView tiles = (RecyclerView) main.findViewById(R.id.home_recycler);
		// Waits until the badge reads 5 and the tile rows have been bound, since the two load
		// separately.
		await(() -> "5".equals(mailBadge.getText().toString()) && rows(tiles).startsWith("7 "));
		assertEquals("7 物业报修|场地租赁|商铺信息|数据统计|", rows(tiles));

		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_banner);
		await(() -> pager.getAdapter() != null);
		String[] banners = new String[3];
		for (int i = 0; i < 3; i++) {
			((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
			Intent started = nextStarted(main);
			// Every banner opens the statistics screen and passes the banner object as the
			// "incubator" extra.
			assertEquals(StatisticsActivity.class.getName(), started.getComponent().getClassName());
			banners[i] = ((HomeBanner) started.getSerializableExtra("incubator")).getInfo_banner();
		}
		assertEquals(server.host() + "/img/banner1.png", banners[0]);
		assertEquals(server.host() + "/img/banner2.png", banners[1]);
		// Position 2 carries the same banner as position 0, so the three pages repeat the two
		// banners.
		assertEquals(banners[0], banners[2]);

		// Tiles 0 to 3 must open these screens in this order, matching the order of the tile
		// labels checked above.
		Class<?>[] screens = {PropertyRepairListActivity.class, MeetingRoomListActivity.class, RoomInforListActivity.class, StatisticsActivity.class};
		Intent[] started = new Intent[4];
		for (int i = 0; i < 4; i++) {
			tiles.getChildAt(i).findViewById(R.id.item_layout).performClick();
			// nextStarted returns the intent the click tried to start, and the loop checks each
			// intent's class before the next tile is clicked.
			started[i] = nextStarted(main);
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
		MeetingRoomListActivity orders = startFrom(started[1], MeetingRoomListActivity.class);
		ListView lv = (ListView) orders.findViewById(R.id.lv_order_list);
		RefreshLoadMoreLayout.CallBack paging = ((RefreshLoadMoreLayout) orders.findViewById(R.id.refresh)).getCallBack();
		// The first page holds 10 orders, and loading more adds 1, for 11.
		await(() -> lv.getCount() == 10);
		paging.onLoadMore();
		await(() -> lv.getCount() == 11);
		// A pull while the empty page after the last is loading: that page finds the list empty, page 1 then fills it.
		paging.onLoadMore();
		// The refresh empties the list synchronously, while the pending load of the empty page is
		// still in flight.
		paging.onRefresh();
		assertEquals(0, lv.getCount());
		await(() -> lv.getCount() == 10);
		// The list stays visible, so the late empty page did not switch the screen to its empty
		// state.
		assertEquals(View.VISIBLE, lv.getVisibility());
		RoomInforListActivity rooms = startFrom(started[2], RoomInforListActivity.class);
		awaitText(rooms, "云帆网络");
		// The whole window text reads the title and then each shop row. A shop with no tenant has
		// no tenant-name line.
		assertEquals("商铺信息\n创业大厦 1-101\n40㎡  ¥1500.00/月\n商铺 南\n星河科技\n创业大厦 1-102\n55㎡  ¥1800.00/月\n商铺 北\n"
				+ "创业大厦 2-201\n80㎡  ¥2400.00/月\n办公 东\n云帆网络\n", texts(rooms.getWindow().getDecorView()));
		StatisticsActivity stats = startFrom(started[3], StatisticsActivity.class);
		// The statistics URL is built from a fixed base address and the incubator id, not from the
		// test server's host.
		assertEquals("https://api.service.example/v_1_app/h5/count?incubator_id=1",
				shadowOf((WebView) stats.findViewById(R.id.wb)).getLastLoadedUrl());
		assertEquals("数据统计", ((TextView) stats.findViewById(R.id.tv_title)).getText().toString());

		// The counts come from the stored mail: a mail read elsewhere lowers the badge at the next refresh.
		new URL(server.host() + "/v_1_app/Mail/page?id=e01&uid=").openStream().close();
		((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).initNoReadMessage();
		// One mail read on the server lowers the count from 5 to 4.
		await(() -> "4".equals(mailBadge.getText().toString()));
	}

	@Test
	public void theMessageCenterListsTheSevenCategoriesWithTheirCounts() {
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.homeTitleRight).performClick();
		MessageCenterActivity center = startFrom(nextStarted(main), MessageCenterActivity.class);
		RecyclerView rv = (RecyclerView) center.findViewById(R.id.recycler);
		// Only categories that hold mail show a date, so waiting for "2024" waits for the loaded
		// data.
		await(() -> rows(rv).contains("2024"));
		// A category with mail shows its count, the date of its latest mail, its name and that
		// mail's text. An empty category shows only its name.
		assertEquals("1 2024-03-14 08:00:00 平台消息 平台将于周六凌晨升级|1 2024-03-13 08:00:00 政策通知 小微企业税收减免通知|新闻通知|"
				+ "1 2024-03-11 08:00:00 活动通知 本周五下午举办项目路演|1 2024-03-10 08:00:00 报修通知 A-201门锁已修好|"
				+ "1 2024-03-09 08:00:00 场地租赁通知 B-201预约成功|缴费通知|", rows(rv));
		rv.getChildAt(1).performClick();
		Intent mail = nextStarted(center);
		assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
		// Row 1 opens the mail list and passes the category as a MailItem whose id is "1".
		assertEquals("1", ((MailModle.MailItem) mail.getSerializableExtra("mMailItem")).id);
	}

	@Test
	public void theTitleBadgeHidesZeroAndShows99PlusAbove99() {
		// The second user starts with 1 unread mail.
		MainActivity main = login("13800000002", "123456");
		TextView badge = (TextView) main.findViewById(R.id.homeMessageNum);
		await(() -> "1".equals(badge.getText().toString()));
		// Dividing by scaledDensity turns the badge's pixel text size back into sp.
		float sp = main.getResources().getDisplayMetrics().scaledDensity;
		// Gson accepts the unquoted keys and single quotes here, which yields responses like the
		// server's without a network call.
		main.initTitleNoReadMessage(new Gson().fromJson("{nums:'0'}", MailReadResponse.class));
		// A count of 0 hides the badge with INVISIBLE, so the badge keeps its space in the layout.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		main.initTitleNoReadMessage(new Gson().fromJson("{nums:'100'}", MailReadResponse.class));
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Above 99 the badge shows "99+" at 8sp, while 99 itself is shown as a number at 11sp.
		assertEquals("99+", badge.getText().toString());
		assertEquals(8f, badge.getTextSize() / sp, 0.01);
		main.initTitleNoReadMessage(new Gson().fromJson("{nums:'99'}", MailReadResponse.class));
		assertEquals("99", badge.getText().toString());
		assertEquals(11f, badge.getTextSize() / sp, 0.01);
	}
}
