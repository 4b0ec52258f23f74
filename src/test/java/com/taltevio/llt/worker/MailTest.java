/*
 * Robolectric tests of the mail screens. Each test logs in through TestSupport and opens the mail
 * list, either from the drawer or from a category in the message center. It then checks the mail
 * ids the list adapter holds, the read markers, paging through the RefreshLoadMoreLayout callback,
 * and the page a row opens. setUp calls reset() before every test, so each test asserts against
 * the same starting server data.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.MailActivity;
import com.taltevio.llt.worker.activity.MailDetailActivity;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.MessageCenterActivity;
import com.taltevio.llt.worker.model.MailModle;
import com.qbw.customview.RefreshLoadMoreLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
	@Before
	public void setUp() {
		// Without this reset, a mail read or a list loaded in an earlier test could change the
		// counts and read markers that this test expects.
		reset();
	}

	/**
	 * Joins the ids of every adapter item, not only the laid-out rows, with single spaces and
	 * trims the last one. For a page of ten items this gives "e01 e02 … e10", which is 39
	 * characters.
	 */
	private static String ids(ListView lv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) s.append(((MailModle.MailItem) lv.getItemAtPosition(i)).id).append(' ');
		return s.toString().trim();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void theDrawerListsTheMailNewestFirstPageByPageAndAMailOpensItsPage() {
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.left_mail_layout).performClick();
		// The drawer click swaps in the mail screen asynchronously, so the list view does not
		// exist until that screen is attached.
		await(() -> main.findViewById(R.id.lv_order_list) != null);
		ListView lv = main.findViewById(R.id.lv_order_list);
		// Waits for the full first page of 10 items and for at least 3 laid-out rows, because the
		// read-marker checks below read child views 0 and 2.
		await(() -> lv.getCount() == 10 && lv.getChildCount() > 2);
		assertEquals("e01 e02 e03 e04 e05 e06 e07 e08 e09 e10", ids(lv));
		assertEquals("平台升级公告", ((TextView) lv.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tv_read).getVisibility());
		assertEquals(View.GONE, lv.getChildAt(2).findViewById(R.id.tv_read).getVisibility());

		RefreshLoadMoreLayout.CallBack paging = ((RefreshLoadMoreLayout) main.findViewById(R.id.refresh)).getCallBack();
		paging.onLoadMore();
		await(() -> lv.getCount() == 12);
		// The first ten ids and their spaces take 40 characters ("e01 " through "e10 "), so
		// substring(40) leaves only the ids of the second page.
		assertEquals("e11 e12", ids(lv).substring(40));
		paging.onRefresh();
		// The refresh empties the list synchronously before page 1 is requested again, so the
		// count is 0 at once and returns to 10 only later.
		assertEquals(0, lv.getCount());
		await(() -> lv.getCount() == 10);

		shadowOf(lv).performItemClick(0);
		MailDetailActivity detail = startFrom(nextStarted(main), MailDetailActivity.class);
		assertEquals("平台升级公告", title(detail));
		// The detail screen loads the mail's own page from the test server. Here the uid parameter
		// ends the URL empty.
		assertEquals(server.host() + "/v_1_app/Mail/page?id=e01&uid=",
				shadowOf((WebView) detail.findViewById(R.id.wb)).getLastLoadedUrl());
	}

	@Test
	public void aCategoryListsOnlyItsMailAndAnEmptyOneSaysSo() {
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.homeTitleRight).performClick();
		MessageCenterActivity center = startFrom(nextStarted(main), MessageCenterActivity.class);
		awaitText(center, "平台将于周六凌晨升级");

		// Position 0 opens the first category. Position 6, used below, opens the last category,
		// which holds no mail.
		center.onItemClickListner(null, 0);
		MailActivity mail = startFrom(nextStarted(center), MailActivity.class);
		ListView lv = mail.findViewById(R.id.lv_order_list);
		await(() -> lv.getCount() == 3);
		assertEquals("平台消息", title(mail));
		assertEquals("e01 e07 e12", ids(lv));
		((RefreshLoadMoreLayout) mail.findViewById(R.id.refresh)).getCallBack().onRefresh();
		assertEquals(0, lv.getCount());
		await(() -> lv.getCount() == 3);

		center.onItemClickListner(null, 6);
		MailActivity empty = startFrom(nextStarted(center), MailActivity.class);
		awaitText(empty, "暂无缴费通知");
		assertEquals("缴费通知", title(empty));
		// An empty category hides the list and shows its empty-state text in its place.
		assertEquals(View.GONE, empty.findViewById(R.id.lv_order_list).getVisibility());
	}
}
