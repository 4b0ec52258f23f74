/*
 * Robolectric tests for the service provider's home screen and the service package screens, run
 * against a reset backend under a provider account. The first two tests log in and then follow
 * taps from the hot-service grid into package lists, provider lists and the category dialog. They
 * wait on each backend reply through TestSupport. The third test calls
 * ConstantBean.getHotServiceData directly, checking the icon chosen for each id and the
 * all-services entry placed tenth.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qbw.customview.RefreshLoadMoreLayout;
import com.taltevio.llt.worker.activity.AllCategoryPackageActivity;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.ServerConsultActivity;
import com.taltevio.llt.worker.constants.ConstantBean;
import com.taltevio.llt.worker.incubator.activity.CommenServerListActivity;
import com.taltevio.llt.worker.incubator.activity.CompanyConsultActivity;
import com.taltevio.llt.worker.incubator.activity.HotServicePackageActivity;
import com.taltevio.llt.worker.model.HomeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceHomeTest {
	@Before
	public void setUp() {
		reset();
	}

	private static void clickCell(GridView grid, int position) {
		// The grid's cells exist only after Robolectric populates them, so getChildAt works only
		// after this.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** Picks a category in the screen's category dialog. */
	private static void pickCategory(Activity screen, int position) {
		// opened again until the reply with all the categories has come
		await(() -> {
			// The dialog's grid is filled by a backend reply. While it has no cell at the position
			// yet (position 9 needs 10 cells), the dialog is dismissed and opened again, and await
			// idles the looper between tries.
			screen.findViewById(R.id.all_services_category).performClick();
			if (((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.server_category_gv)).getCount() > position) return true;
			ShadowDialog.getLatestDialog().dismiss();
			return false;
		});
		clickCell((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.server_category_gv), position);
	}

	@Test
	public void providerSeesHotCategoriesAndConsultationsAndPagesThroughAPackagesProviders() {
		MainActivity main = login("13900000001", "123456");
		GridView grid = (GridView) main.findViewById(R.id.gv_hot_service);
		awaitText(main, "全部服务");
		// Ten cells: nine categories from the reply, then the all-services entry last.
		assertEquals("工商相关\n专利知识产权\n法律相关\n经纪代理\n公司注册\n人力资源\n社保代办\n记账报税\n备案代办\n全部服务\n", texts(grid));
		TextView unread = (TextView) main.findViewById(R.id.tv_no_read);
		await(() -> "3".equals(unread.getText().toString()));
		RecyclerView consults = (RecyclerView) main.findViewById(R.id.frag_recycler);
		// rows ends every row with '|', and split drops the trailing empty string, so "a|b|c|"
		// gives exactly 3.
		await(() -> rows(consults).split("\\|").length == 3);
		assertTrue(rows(consults).startsWith("周杰-云帆网络"));
		consults.getChildAt(0).findViewById(R.id.item_layout).performClick();
		assertEquals(ServerConsultActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		main.findViewById(R.id.tv_more).performClick();
		assertEquals(CompanyConsultActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// Cell 9 is the all-services entry, which opens the full package list.
		clickCell(grid, 9);
		AllCategoryPackageActivity all = startFrom(nextStarted(main), AllCategoryPackageActivity.class);
		RecyclerView packages = (RecyclerView) all.findViewById(R.id.common_recycler);
		await(() -> packages.getAdapter().getItemCount() == 5);
		assertEquals("商标注册 ¥1200.00 专利知识产权 查询、申请、跟踪|有限公司注册 ¥800.00 公司注册 核名、执照、刻章|"
				+ "招聘代理 ¥2000.00 人力资源 发布职位、筛选简历|小规模记账 ¥3000.00 记账报税 记账、报税、年报|"
				+ "一般纳税人记账 ¥6000.00 记账报税 记账、报税、发票管理|", rows(packages));
		packages.measure(0, 0);
		// The RecyclerView has no child views until measured and laid out. The 3000-pixel height
		// leaves room for all five rows, so child 3 exists.
		packages.layout(0, 0, 1080, 3000);
		packages.getChildAt(3).performClick();
		CommenServerListActivity providers = startFrom(nextStarted(all), CommenServerListActivity.class);
		ListView list = (ListView) providers.findViewById(R.id.lv_server);
		awaitText(providers, "客服：400-100-0001");
		assertTrue(texts(providers.getWindow().getDecorView()).startsWith("小规模记账\n诚信财税\n十年财税服务经验\n"));
		// The first page holds 10 providers.
		assertEquals(10, list.getAdapter().getCount());
		RefreshLoadMoreLayout.CallBack more = ((RefreshLoadMoreLayout) providers.findViewById(R.id.refresh)).getCallBack();
		// The refresh layout's load-more callback is called directly. The second page adds 2, and
		// a third call gets the no-data toast and leaves 12.
		more.onLoadMore();
		await(() -> list.getAdapter().getCount() == 12);
		more.onLoadMore();
		awaitToast("没有数据");
		assertEquals(12, list.getAdapter().getCount());

		// From the all-packages screen, picking a category opens a new HotServicePackageActivity,
		// unlike the in-place switch in the next test.
		pickCategory(all, 4);
		HotServicePackageActivity hot = startFrom(nextStarted(all), HotServicePackageActivity.class);
		awaitText(hot, "有限公司注册");
	}

	@Test
	public void anEmptyCategoryShowsTheEmptyViewAndTheDialogSwitchesCategoryInPlace() {
		MainActivity main = login("13900000001", "123456");
		GridView grid = (GridView) main.findViewById(R.id.gv_hot_service);
		awaitText(main, "全部服务");
		// Category 0 has no packages, so the empty view's text shows under the category title.
		clickCell(grid, 0);
		HotServicePackageActivity hot = startFrom(nextStarted(main), HotServicePackageActivity.class);
		View empty = hot.findViewById(R.id.not_available);
		awaitText(hot, "暂无服务项套餐");
		assertTrue(texts(hot.getWindow().getDecorView()).startsWith("工商相关\n"));

		// In the hot screen, the dialog reloads the list in place: two rows, the empty view gone,
		// and no new activity.
		pickCategory(hot, 7);
		RecyclerView packages = (RecyclerView) hot.findViewById(R.id.common_recycler);
		await(() -> packages.getAdapter().getItemCount() == 2);
		assertEquals(View.GONE, empty.getVisibility());
		assertTrue(texts(hot.getWindow().getDecorView()).startsWith("记账报税\n小规模记账"));
		assertNull(nextStarted(hot));

		int[] row = new int[2];
		// The first row's window position is kept, so the same spot can be tapped after the list
		// is emptied and refilled.
		packages.getChildAt(0).getLocationInWindow(row);
		pickCategory(hot, 9);
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertTrue(texts(hot.getWindow().getDecorView()).startsWith("投融资\n"));
		// The old rows go with the old category: a tap on the placeholder where they lay reaches nothing.
		assertEquals(0, packages.getAdapter().getItemCount());
		tap(hot, row[0] + 20, row[1] + 20);
		assertNull(nextStarted(hot));

		pickCategory(hot, 7);
		await(() -> empty.getVisibility() == View.GONE);
		// With category 7 back, the same spot lies on its first row again and opens that package's
		// providers.
		tap(hot, row[0] + 20, row[1] + 20);
		awaitText(startFrom(nextStarted(hot), CommenServerListActivity.class), "小规模记账");
	}

	/**
	 * Sends a down and an up at one point, 50 ms apart with the same down time, so views see a
	 * tap. Idling then runs the click that View posts to the main looper.
	 */
	private static void tap(Activity screen, float x, float y) {
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void hotServicesGetIconsByIdAndAllServicesTakesTheTenthPlace() {
		// Eleven ids go in. The first nine are expected to map to the icons below, and the tenth
		// icon belongs to the added all-services entry.
		String[] ids = {"1", "2", "3", "4", "5", "6", "7", "8", "39", "40", "41"};
		int[] icons = {R.mipmap.industry_commerce, R.mipmap.patent_manage, R.mipmap.law, R.mipmap.agent, R.mipmap.company_register,
				R.mipmap.person_recruitment, R.mipmap.social_security, R.mipmap.finance, R.mipmap.remark_manage, R.mipmap.qbfw};
		List<HomeModule> in = new ArrayList<>();
		for (String id : ids) {
			HomeModule m = new HomeModule();
			m.setId(id);
			in.add(m);
		}
		List<HomeModule> out = ConstantBean.getHotServiceData(in);
		assertEquals(10, out.size());
		for (int i = 0; i < 10; i++) {
			assertEquals(icons[i], out.get(i).getIcon_id());
		}
		assertEquals("qbfw", out.get(9).getId());
		assertEquals("全部服务", out.get(9).getService_category_name());

		// Three ids in give three entries, with the middle one (id "40") given the first
		// category's icon. A null list gives null.
		List<HomeModule> few = ConstantBean.getHotServiceData(in.subList(8, 11));
		assertEquals(3, few.size());
		assertEquals(R.mipmap.industry_commerce, few.get(1).getIcon_id());
		assertNull(ConstantBean.getHotServiceData(null));
	}
}
