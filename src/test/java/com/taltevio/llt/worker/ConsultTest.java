/*
 * Robolectric tests of the consultation list and chat screens for the service-provider account,
 * run against the TestSupport server. openList logs in, follows the home page's more link, and
 * waits for the text of the list's last row, which shows that the first page has loaded. The tests
 * open a thread, send replies and page the list. They check the rows, their order and the server's
 * thread records.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.activity.ServerConsultActivity;
import com.taltevio.llt.worker.incubator.activity.CompanyConsultActivity;
import com.taltevio.llt.worker.model.MessageDetail;
import com.qbw.customview.RefreshLoadMoreLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
	@Before
	public void setUp() {
		reset();
	}

	/** The consultation list, from the service provider's home page. */
	private static CompanyConsultActivity openList() {
		MainActivity main = login("13900000001", "123456");
		main.findViewById(R.id.tv_more).performClick();
		CompanyConsultActivity list = startFrom(nextStarted(main), CompanyConsultActivity.class);
		// This row is last in the list, so its text means the whole first page is shown.
		awaitText(list, "吴敏-蓝海设计");
		return list;
	}

	private static String rows(CompanyConsultActivity list) {
		// Each row comes back as three newline-separated lines, as the expected strings show.
		return texts(list.findViewById(R.id.frag_recycler));
	}

	@Test
	public void aThreadOpensFromTheListAndAReplyBecomesItsLatestMessage() {
		CompanyConsultActivity list = openList();
		// Rows are ordered by latest consultation, newest first.
		assertEquals("周杰-云帆网络\n最近咨询2024-03-14\n注册公司需要什么材料？\n陈晨-星河科技\n最近咨询2024-03-13\n每月费用多少？\n"
				+ "吴敏-蓝海设计\n最近咨询2024-03-05\n每月15日前\n", rows(list));
		RecyclerView rv = list.findViewById(R.id.frag_recycler);
		// Child 1 is the second row.
		rv.getChildAt(1).findViewById(R.id.item_layout).performClick();
		ServerConsultActivity chat = startFrom(nextStarted(list), ServerConsultActivity.class);
		ListView lv = chat.findViewById(R.id.lv_chat);
		// The thread holds four messages when opened.
		await(() -> lv.getCount() == 4);
		assertEquals("星河科技", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("你好，想咨询记账服务", ((MessageDetail) lv.getItemAtPosition(0)).getMessage());
		// Opening the thread zeroes its unread count on the server. The record holds it as a
		// double.
		assertEquals(0.0, server.record("threads", "t1").get("unread"));

		type(chat, R.id.et_message, "每月300元");
		chat.findViewById(R.id.btn_send).performClick();
		// Waits for the new row and for the list to scroll to it.
		await(() -> lv.getCount() == 5 && lv.getLastVisiblePosition() == 4);
		assertEquals("每月300元", ((MessageDetail) lv.getItemAtPosition(4)).getMessage());
		View mine = lv.getChildAt(lv.getChildCount() - 1);
		// The sender's own message shows the iv_me avatar and hides the company one.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_me).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.iv_company).getVisibility());
		// The input box is cleared after a send.
		assertEquals("", ((TextView) chat.findViewById(R.id.et_message)).getText().toString());

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// After the reply, the thread moves to the top with today's date and the reply as its
		// latest message.
		await(() -> rows(list).startsWith("陈晨-星河科技\n最近咨询" + today + "\n每月300元\n"));
		// The thread moved rather than being duplicated, so the count stays at three.
		assertEquals(3, rv.getAdapter().getItemCount());
	}

	@Test
	public void anEmptyReplyIsNotSent() {
		login("13900000001", "123456");
		// Opens a chat directly, with the extras the list would pass.
		ServerConsultActivity chat = start(ServerConsultActivity.class,
				new Intent().putExtra("id", "t3").putExtra("member_id", "503").putExtra("name", "蓝海设计"));
		ListView lv = chat.findViewById(R.id.lv_chat);
		await(() -> lv.getCount() == 2);
		type(chat, R.id.et_message, "  ");
		chat.findViewById(R.id.btn_send).performClick();
		// Refused on the screen at once, not by the server's later reply.
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		// The server still holds only the two original messages.
		assertEquals(2, ((java.util.List<?>) server.record("threads", "t3").get("messages")).size());
	}

	@Test
	public void loadMoreAfterTheLastPageAddsNoRowsAndARefreshDropsTheRowsUntilItsReply() {
		CompanyConsultActivity list = openList();
		// Calls the layout's callback directly instead of simulating a pull gesture.
		RefreshLoadMoreLayout.CallBack pull = ((RefreshLoadMoreLayout) list.findViewById(R.id.refresh)).getCallBack();
		pull.onLoadMore();
		// Loading past the last page only shows a toast.
		awaitToast("没有更多数据了");
		RecyclerView rv = list.findViewById(R.id.frag_recycler);
		assertEquals(3, rv.getAdapter().getItemCount());
		pull.onRefresh();
		// told at once, so the next frame drops the rows that the refresh cleared
		assertTrue(rv.hasPendingAdapterUpdates());
		// The refresh's reply brings back the three rows.
		await(() -> rv.getAdapter().getItemCount() == 3);
	}
}
