/*
 * Robolectric tests of the appointment list and the handling screen: passing with a picked time
 * and a remark, refusing a second pass and cancelling, the call and SMS buttons, a failed first
 * load and the empty view. openList builds OrderActivity through a controller kept in fields.
 * Tests can then pause and resume it, and openRow can pop the next started intent from its shadow.
 * After each action the server's state is checked through appointment(index), which reads
 * ApiServer.data() directly.
 */
package cn.pelnoro.mycarshop;

import static cn.pelnoro.mycarshop.AppTestSupport.login;
import static cn.pelnoro.mycarshop.AppTestSupport.nextToast;
import static cn.pelnoro.mycarshop.AppTestSupport.open;
import static cn.pelnoro.mycarshop.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import onecar.api.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private ActivityController<OrderActivity> controller;
	private OrderActivity orders;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		OrderHandleActivity.is_changed = false; // set by an earlier test that left OrderActivity unresumed
		login();
	}

	private void openList() {
		controller = Robolectric.buildActivity(OrderActivity.class).setup();
		orders = controller.get();
		list = orders.findViewById(R.id.order_pull_listview);
	}

	private String status(int row) {
		// List position 1 is the first appointment row: the pass test opens row 1 and then finds
		// appointment(0) changed.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.adapter_carstate)).getText().toString();
	}

	private OrderHandleActivity openRow(int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return open(OrderHandleActivity.class, shadowOf(orders).getNextStartedActivity());
	}

	private static JsonObject appointment(int index) {
		return ApiServer.data().getAsJsonArray("appointments").get(index).getAsJsonObject();
	}

	@Test
	public void pickedTimeAndRemarkPassTheAppointmentAndTheListShowsIt() {
		openList();
		waitFor(() -> list.getAdapter() != null);
		assertEquals("待处理", status(1));
		assertEquals("预约成功", status(2));
		OrderHandleActivity handle = openRow(1);
		assertEquals("沪A12345", ((TextView) handle.findViewById(R.id.order_handle_carnum_text)).getText().toString());

		TextView finalTime = handle.findViewById(R.id.order_handle_final_time_text);
		// The text is set first because the picker is seeded from it: the dialog must open on day
		// 20 at hour 9.
		finalTime.setText("2026-12-20 09:30");
		finalTime.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = dialog.findViewById(R.id.datepicker);
		TimePicker time = dialog.findViewById(R.id.timepicker);
		assertEquals(20, date.getDayOfMonth());
		assertEquals(9, (int) time.getCurrentHour());
		// DatePicker months start at 0, so 11 is December. The minutes stay 30 from the seeded
		// text, which gives 2026-12-24 10:30.
		date.updateDate(2026, 11, 24);
		time.setCurrentHour(10);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2026-12-24 10:30".equals(finalTime.getText().toString()));

		((EditText) handle.findViewById(R.id.order_handle_company_remark_text)).setText("请提前十分钟到店");
		// Passing must set status 1 and store the picked time and the remark in the server's
		// appointment.
		assertEquals("预约已通过", nextToast(() -> handle.findViewById(R.id.order_pass).performClick()));
		assertEquals("预约成功", ((TextView) handle.findViewById(R.id.order_handle_state_text)).getText().toString());
		assertEquals(1, appointment(0).get("appointStatus").getAsInt());
		assertEquals("2026-12-24 10:30", appointment(0).get("merchantTime").getAsString());
		assertEquals("请提前十分钟到店", appointment(0).get("partnetRemark").getAsString());

		// Pausing and resuming must reload the list so row 1 shows the new state.
		controller.pause().resume();
		assertEquals("预约成功", status(1));
	}

	@Test
	public void passedAppointmentIsNotPassedTwiceAndCanBeCancelled() {
		openList();
		waitFor(() -> list.getAdapter() != null);
		// Row 2 is already 预约成功.
		OrderHandleActivity handle = openRow(2);
		// Pass is refused with a toast shown at once. Cancel then sets status 2, shows 预约失败 and
		// hides the cancel button.
		handle.findViewById(R.id.order_pass).performClick();
		assertEquals("已通过预约，无需再次操作", ShadowToast.getTextOfLatestToast());
		assertEquals("预约已取消", nextToast(() -> handle.findViewById(R.id.order_cancel).performClick()));
		assertEquals("预约失败", ((TextView) handle.findViewById(R.id.order_handle_state_text)).getText().toString());
		assertEquals(View.GONE, handle.findViewById(R.id.order_cancel).getVisibility());
		assertEquals(2, appointment(1).get("appointStatus").getAsInt());
	}

	@Test
	public void callAndMessageButtonsStartTheirIntents() {
		openList();
		waitFor(() -> list.getAdapter() != null);
		OrderHandleActivity handle = openRow(1);
		// Both buttons use the customer's phone 13800000001, with a tel: URI for dialing and an
		// smsto: URI for a message.
		handle.findViewById(R.id.order_call_btn).performClick();
		Intent call = shadowOf(handle).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		handle.findViewById(R.id.order_message_btn).performClick();
		Intent sms = shadowOf(handle).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getDataString());
	}

	@Test
	public void failedFirstLoadClosesTheLoadingDialog() throws Exception {
		// With the server down, the connection toast must appear, and the loading dialog must be
		// closed afterwards.
		AppTestSupport.withoutServer(() -> assertEquals("服务器连接失败，请检查网络设置！！", nextToast(this::openList)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noAppointmentsShowsTheEmptyView() {
		// An empty appointments array makes the first load return nothing, which must reveal
		// order_content.
		ApiServer.data().add("appointments", new JsonArray());
		openList();
		waitFor(() -> orders.findViewById(R.id.order_content).getVisibility() == View.VISIBLE);
	}
}
