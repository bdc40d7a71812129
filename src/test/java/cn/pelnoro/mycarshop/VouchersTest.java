/*
 * Robolectric tests of the coupon screen: giving a coupon type to a member's phone and finding it
 * in history, refusing empty or unknown input, paging and refreshing the history, and scanning QR
 * codes to view and confirm coupons. setUp starts the fake server, logs in and opens
 * VouchersActivity. scan writes a real QR image, sets the capture.image system property to its
 * path, builds the capture screen and hands its result back to VouchersActivity. couponCode builds
 * coupon text as JSON holding CouponNo, Base64-encoded and then reversed.
 */
package cn.pelnoro.mycarshop;

import static cn.pelnoro.mycarshop.AppTestSupport.login;
import static cn.pelnoro.mycarshop.AppTestSupport.nextToast;
import static cn.pelnoro.mycarshop.AppTestSupport.open;
import static cn.pelnoro.mycarshop.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelnoro.widget.PullListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.karics.library.zxing.android.CaptureActivity;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import onecar.api.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

	private VouchersActivity vouchers;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		login();
		vouchers = open(VouchersActivity.class);
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static String lineText(ListView list, int position, int id) {
		// Joins the texts of every sibling of the given view, so a line split over several
		// TextViews can be checked as one string. Each child must be a TextView, or the cast
		// throws.
		ViewGroup line = (ViewGroup) list.getAdapter().getView(position, null, list).findViewById(id).getParent();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < line.getChildCount(); i++) {
			text.append(((TextView) line.getChildAt(i)).getText());
		}
		return text.toString();
	}

	private void chooseType(int position) {
		vouchers.findViewById(R.id.vouchers_card_edit).performClick();
		// The type menu is a PopupWindow, found through the application's shadow. It must list
		// three types.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = pop.getContentView().findViewById(R.id.pop_listview);
		waitFor(() -> types.getAdapter() != null);
		assertEquals(3, types.getAdapter().getCount());
		types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
	}

	private ZXingResultActivity scan(String text) throws Exception {
		File picture = File.createTempFile("scan", ".png");
		// A 300 by 300 PNG of the text.
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300), "png", picture.toPath());
		System.setProperty("capture.image", picture.getPath());
		vouchers.findViewById(R.id.vouchers_btn_scan).performClick();
		Intent camera = shadowOf(vouchers).getNextStartedActivity();
		// The capture screen is only created. Its result code and intent are given to
		// VouchersActivity as if it had returned, and the screen VouchersActivity then starts is
		// the result screen.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).create().get();
		shadowOf(vouchers).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return open(ZXingResultActivity.class, shadowOf(vouchers).getNextStartedActivity());
	}

	private static String couponCode(String couponNo) {
		String json = "{\"CouponNo\":\"" + couponNo + "\"}";
		String base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
		// The Base64 string is reversed as the last step, so the scanned text is the reversed
		// encoding, not plain Base64.
		return new StringBuilder(base64).reverse().toString();
	}

	@Test
	public void givenCouponShowsInHistory() {
		chooseType(1);
		// Position 1 of the three types is the one named 50元保养券.
		assertEquals("50元保养券", ((EditText) vouchers.findViewById(R.id.vouchers_card_edit)).getText().toString());
		((EditText) vouchers.findViewById(R.id.vouchers_user_edit)).setText("13900000003");
		assertEquals("赠送成功", nextToast(() -> vouchers.findViewById(R.id.vouchers_btn_give).performClick()));

		vouchers.findViewById(R.id.vouchers_btn_history).performClick();
		VouchersHistoryActivity history = open(VouchersHistoryActivity.class, shadowOf(vouchers).getNextStartedActivity());
		PullListView list = history.findViewById(R.id.order_historypull_listview);
		waitFor(() -> list.getAdapter() != null);
		// Position 1 is the first history row after the header, here the coupon just given.
		assertEquals("13900000003", rowText(list, 1, R.id.adapter_card_owner_content));
		assertEquals("50元保养券", rowText(list, 1, R.id.adapter_card_name));
		assertEquals("（未使用）", rowText(list, 1, R.id.adapter_card_status));
		assertEquals("满300元可用，", lineText(list, 1, R.id.adapter_card_limit_num));
	}

	@Test
	public void givingRefusesEmptyFieldsAndUnknownPhone() {
		vouchers.findViewById(R.id.vouchers_btn_give).performClick();
		assertEquals("用户手机号或代金券类型不能为空", ShadowToast.getTextOfLatestToast());
		chooseType(0);
		((EditText) vouchers.findViewById(R.id.vouchers_user_edit)).setText("13000000000");
		assertEquals("该用户不存在", nextToast(() -> vouchers.findViewById(R.id.vouchers_btn_give).performClick()));
	}

	@Test
	public void historyPagesUntilNoMoreAndRefreshReloadsFirstPage() {
		JsonArray coupons = ApiServer.data().getAsJsonArray("coupons");
		// Sixteen copies are added, each with its own couponNo. The first page shows 15 and one
		// more load reaches 19, so 3 coupons existed before.
		for (int i = 0; i < 16; i++) {
			JsonObject copy = coupons.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("couponNo", "X" + i);
			coupons.add(copy);
		}
		VouchersHistoryActivity history = open(VouchersHistoryActivity.class);
		PullListView list = history.findViewById(R.id.order_historypull_listview);
		waitFor(() -> list.getAdapter() != null);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		assertEquals(15, rows.getWrappedAdapter().getCount());
		history.onLoad();
		// Advances the looper so delayed work from onLoad runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows.getWrappedAdapter().getCount() == 19);
		// A further load finds nothing left and must say 已无更多数据.
		assertEquals("已无更多数据", nextToast(() -> {
			history.onLoad();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}));
		// Refresh drops the extra page and reloads only the first 15.
		history.onReflash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows.getWrappedAdapter().getCount() == 15);
	}

	@Test
	public void scannedCouponIsConfirmedAndReadsUsedOnTheNextScan() throws Exception {
		ZXingResultActivity result = scan(couponCode("C0001"));
		ListView rows = result.findViewById(R.id.result_detial_msg);
		waitFor(() -> rows.getAdapter() != null);
		// Row 5 holds the owner's phone and row 6 the use status.
		assertEquals("13800000001", rowText(rows, 5, R.id.detail_vouchers_content));
		assertEquals("未使用", rowText(rows, 6, R.id.detail_vouchers_content));
		// Confirming must switch the status row to 已使用 and hide the confirm button.
		assertEquals("确认使用成功", nextToast(() -> result.findViewById(R.id.result_btn_confirm).performClick()));
		assertEquals("已使用", rowText(rows, 6, R.id.detail_vouchers_content));
		assertEquals(View.GONE, result.findViewById(R.id.result_btn_confirm).getVisibility());

		// sHttpCache is static, so without clearing it the second scan could read the answer
		// cached from the first.
		HttpUtils.sHttpCache.clear(); // a later scan: the answer kept for a minute is gone
		ZXingResultActivity again = scan(couponCode("C0001"));
		ListView againRows = again.findViewById(R.id.result_detial_msg);
		waitFor(() -> againRows.getAdapter() != null);
		assertEquals("已使用", rowText(againRows, 6, R.id.detail_vouchers_content));
		assertEquals(View.GONE, again.findViewById(R.id.result_btn_confirm).getVisibility());
	}

	@Test
	public void couponConfirmedAfterItsDetailFailedToLoad() throws Exception {
		// The server is stopped before the scan, so loading the detail fails with the connection
		// toast.
		ApiServer.stop();
		ZXingResultActivity result = scan(couponCode("C0001"));
		waitFor(() -> "服务器连接失败，请检查网络设置！！".equals(ShadowToast.getTextOfLatestToast()));
		ApiServer.start();
		// After a restart, confirm still works without the detail and hides its button.
		assertEquals("确认使用成功", nextToast(() -> result.findViewById(R.id.result_btn_confirm).performClick()));
		assertEquals(View.GONE, result.findViewById(R.id.result_btn_confirm).getVisibility());
	}

	@Test
	public void scannedTextThatIsNoCouponShowsInADialog() throws Exception {
		// Text that is not a coupon opens a dialog showing the raw scanned text.
		scan("http://example.com/");
		assertEquals("非优惠券扫描结果显示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("http://example.com/", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
