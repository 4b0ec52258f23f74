/*
 * Robolectric tests that drive the repair order screens against the local backend that TestSupport
 * runs, and check both what each screen shows and the record the backend stores. Each test starts
 * from a fresh backend and one logged-in account, then opens an order from the repair list through
 * open. From there it either dispatches the order (category, then repairer, then confirm) or
 * charges for it. The charge path fills in materials and amount, decodes the shown QR code with
 * ZXing, and delivers a JPush payment broadcast. The last test checks each refusal on the charge
 * screen.
 */
package com.taltevio.llt.worker;

import static com.taltevio.llt.worker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltevio.llt.worker.activity.DispatchRepairActivity;
import com.taltevio.llt.worker.activity.PropertyRepairActivity;
import com.taltevio.llt.worker.activity.PropertyRepairListActivity;
import com.taltevio.llt.worker.activity.RepairCollectCodeActivity;
import com.taltevio.llt.worker.activity.RepairCollectFinishActivity;
import com.taltevio.llt.worker.activity.RepairCollectMoneyActivity;
import com.taltevio.llt.worker.activity.RepairStaffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RepairOrderTest {
	@Before
	public void setUp() {
		// The backend is reloaded from its data file before login, which itself calls it, so the
		// changes from earlier tests to r01 and r04 are undone.
		reset();
		login("13800000001", "123456");
	}

	/** The order of that row of the 企业房屋报修 tab, opened from the list. */
	static PropertyRepairActivity open(int row, String content) {
		// The order list lives in the activity's first fragment, so the ListView is looked up
		// through the fragment manager rather than the activity.
		PropertyRepairListActivity repairs = start(PropertyRepairListActivity.class, new Intent());
		ListView list = (ListView) repairs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_order_list);
		RepairListTest.rows(list, 10);
		// Position and id are both passed as the row index.
		list.performItemClick(list.getChildAt(row), row, row);
		// startFrom fails unless the list asked for PropertyRepairActivity, and builds it from
		// that same intent so it gets the list's extras.
		PropertyRepairActivity detail = startFrom(nextStarted(repairs), PropertyRepairActivity.class);
		// The detail loads over HTTP, so this idles the main looper until the order's content is
		// on screen.
		awaitText(detail, content);
		return detail;
	}

	/**
	 * Waits for the backend reply to fill the adapter, then has Robolectric lay out the rows so
	 * getChildAt returns row views.
	 */
	static ListView populated(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		await(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void aNewOrderIsDispatchedToTheChosenRepairer() {
		PropertyRepairActivity detail = open(0, "办公室灯管不亮");
		String shown = texts(detail.getWindow().getDecorView());
		// texts gives every visible text one per line, so this checks the order number, the
		// unrepaired state, and the header fields in sequence, with the dispatch button last.
		assertTrue(shown, shown.contains("BX20240314r01\n维修状态\n未维修\n公司名称\n星河科技\n联系人\n陈晨\n") && shown.endsWith("派单\n"));
		assertFalse(shown.contains("收款"));
		detail.findViewById(R.id.tv_dispatch).performClick();
		DispatchRepairActivity dispatch = startFrom(nextStarted(detail), DispatchRepairActivity.class);
		ListView cates = populated(dispatch, R.id.lv_dispatch);
		assertEquals("水电维修\n空调维修\n门窗维修\n", texts(cates));
		cates.performItemClick(cates.getChildAt(0), 0, 0);
		RepairStaffActivity staff = startFrom(nextStarted(dispatch), RepairStaffActivity.class);
		ListView people = populated(staff, R.id.lv_staff);
		assertEquals("王明\n13800000001\n李强\n13700000002\n", texts(people));

		// Confirming with no repairer chosen must leave the screen open and the record's
		// maintain_state at "0".
		staff.findViewById(R.id.ensure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(staff.isFinishing());
		assertEquals("0", server.record("repairs", "r01").get("maintain_state"));

		people.getChildAt(0).performClick();
		people.getChildAt(1).performClick();
		// Rows are laid out again so the checkboxes reflect the adapter after the taps. Only the
		// second tapped row stays checked.
		shadowOf(people).populateItems();
		assertFalse(((CheckBox) people.getChildAt(0).findViewById(R.id.cb_staff)).isChecked());
		assertTrue(((CheckBox) people.getChildAt(1).findViewById(R.id.cb_staff)).isChecked());
		staff.findViewById(R.id.ensure).performClick();
		awaitToast("已派给维修人员");
		// One confirm finishes the staff, category and detail screens together.
		assertTrue(staff.isFinishing() && dispatch.isFinishing() && detail.isFinishing());
		Map<String, Object> r = server.record("repairs", "r01");
		assertEquals("1 3002 1001", r.get("maintain_state") + " " + r.get("staff_id") + " " + r.get("dispatcher"));
		Bundle id = new Bundle();
		id.putString("id", "r01");
		// Reopening the detail by the "id" extra alone must show the assigned repairer.
		awaitText(start(PropertyRepairActivity.class, new Intent().putExtras(id)), "李强");
	}

	@Test
	public void aStartedOrderIsChargedByItsPaymentCodeAndThenShowsPaidAndDone() throws Exception {
		// Row 3 is order r04, already under repair, so dispatch is hidden and the charge button
		// shows.
		PropertyRepairActivity detail = open(3, "插座没电");
		assertEquals(View.GONE, detail.findViewById(R.id.tv_dispatch).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_money).getVisibility());
		detail.findViewById(R.id.tv_money).performClick();
		RepairCollectMoneyActivity money = startFrom(nextStarted(detail), RepairCollectMoneyActivity.class);
		assertTrue(texts(money.getWindow().getDecorView()).contains("星河科技"));
		type(money, R.id.repair_materials, "插座一个");
		type(money, R.id.repair_money, "35.5");
		money.findViewById(R.id.tv_code).performClick();
		Intent[] started = new Intent[1];
		// The code screen starts only after the backend accepts the charge, so the started intent
		// is polled. The one-element array lets the lambda hand it out.
		await(() -> (started[0] = nextStarted(money)) != null);
		RepairCollectCodeActivity code = startFrom(started[0], RepairCollectCodeActivity.class);
		assertTrue(texts(code.getWindow().getDecorView()).contains("35.5\n"));
		assertEquals(1f, code.getWindow().getAttributes().screenBrightness, 0);
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
		assertEquals(260, qr.getWidth());
		int[] px = new int[260 * 260];
		qr.getPixels(px, 0, 260, 0, 0, 260, 260);
		// The 260 by 260 pixels are decoded back to text. The typed "35.5" comes out as "35.50",
		// two decimals, after the order number.
		assertEquals("pay:BX20240311r04:35.50", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(260, 260, px)))).getText());
		Map<String, Object> r = server.record("repairs", "r04");
		assertEquals("1 0 35.50 插座一个", r.get("maintain_state") + " " + r.get("maintain_pay_status") + " " + r.get("maintain_amount") + " " + r.get("maintain_matters"));
		// Until payment arrives, the money and detail screens stay open behind the code screen.
		assertFalse(money.isFinishing() || detail.isFinishing());

		// The customer pays; JPush delivers the payment's extra.
		code.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(code.getPackageName())
				.putExtra("cn.jpush.android.EXTRA", server.pay("r04")));
		shadowOf(Looper.getMainLooper()).idle();
		RepairCollectFinishActivity done = startFrom(nextStarted(code), RepairCollectFinishActivity.class);
		assertEquals("35.50", ((TextView) done.findViewById(R.id.repair_money)).getText().toString());
		assertTrue(code.isFinishing() && money.isFinishing() && detail.isFinishing());
		r = server.record("repairs", "r04");
		// Payment moves maintain_state from 1 to 2 and maintain_pay_status from 0 to 1, keeping
		// the amount.
		assertEquals("2 1 35.50", r.get("maintain_state") + " " + r.get("maintain_pay_status") + " " + r.get("maintain_amount"));
		done.findViewById(R.id.tv_info).performClick();
		PropertyRepairActivity paid = startFrom(nextStarted(done), PropertyRepairActivity.class);
		awaitText(paid, "¥35.50");
		String shown = texts(paid.getWindow().getDecorView());
		assertTrue(shown, shown.contains("已完成") && shown.contains("扫码支付"));
		assertFalse(shown.contains("收款"));
	}

	@Test
	public void theChargeScreenRefusesMissingFieldsAndABadAmount() {
		PropertyRepairActivity detail = open(3, "插座没电");
		detail.findViewById(R.id.tv_money).performClick();
		RepairCollectMoneyActivity money = startFrom(nextStarted(detail), RepairCollectMoneyActivity.class);
		View charge = money.findViewById(R.id.tv_code);
		charge.performClick();
		awaitToast("请输入维修信息");
		type(money, R.id.repair_money, "10");
		charge.performClick();
		awaitToast("请输入维修材料");
		type(money, R.id.repair_materials, "插座");
		type(money, R.id.repair_money, " ");
		charge.performClick();
		awaitToast("请输入维修费用");
		type(money, R.id.repair_money, "十元");
		charge.performClick();
		awaitToast("金额格式不正确");
		type(money, R.id.repair_money, "0");
		charge.performClick();
		awaitToast("金额必须大于0");
		// No refusal starts the code screen or marks r04 paid.
		assertNull(nextStarted(money));
		assertEquals("0", server.record("repairs", "r04").get("maintain_pay_status"));
	}
}
