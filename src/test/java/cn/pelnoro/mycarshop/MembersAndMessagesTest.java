/*
 * Robolectric tests of the member list and its search, member detail, pushing a message to one
 * member or to all, reloading the message list, and a failed first load of the message screen.
 * Before each test, setUp starts the fake server, resets PullMsgActivity.is_changed and logs in.
 * The list helpers read through the header wrapper: rows counts data rows only, while text and
 * item positions count the header as position 0.
 */
package cn.pelnoro.mycarshop;

import static cn.pelnoro.mycarshop.AppTestSupport.login;
import static cn.pelnoro.mycarshop.AppTestSupport.nextToast;
import static cn.pelnoro.mycarshop.AppTestSupport.open;
import static cn.pelnoro.mycarshop.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import onecar.api.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MembersAndMessagesTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		// The flag is static, so its value carries from one test to the next in the same JVM.
		PullMsgActivity.is_changed = false; // set by an earlier test that left MessageActivity unresumed
		login();
	}

	private static int rows(ListView list) {
		// Unwraps the header and footer adapter so only data rows are counted.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static String push(PullMsgActivity pull, String content) {
		((EditText) pull.findViewById(R.id.pull_content)).setText(content);
		// The content is set before the click because an empty content is refused. Returns the
		// toast the click produced.
		return nextToast(() -> pull.findViewById(R.id.pull_btn).performClick());
	}

	@Test
	public void membersAreListedSearchedOpenedAndPushedTo() {
		UserManagerActivity members = open(UserManagerActivity.class);
		ListView list = members.findViewById(R.id.user_list);
		EditText search = members.findViewById(R.id.seach_user_num);
		// Three members load. Searching 138 narrows them to two, and an empty search restores all
		// three.
		waitFor(() -> list.getAdapter() != null && rows(list) == 3);
		search.setText("138");
		members.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
		waitFor(() -> rows(list) == 2);
		search.setText("");
		members.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
		waitFor(() -> rows(list) == 3);

		// Position 3 is the third member after the header, whose phone 13900000003 must then show
		// in the detail's row 1.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		UserDetailActivity detail = open(UserDetailActivity.class, shadowOf(members).getNextStartedActivity());
		ListView rows = detail.findViewById(R.id.user_detial_msg);
		waitFor(() -> rows.getAdapter() != null);
		// The member detail has 8 rows.
		assertEquals(8, rows.getAdapter().getCount());
		assertEquals("13900000003", text(rows, 1, R.id.detail_user_content));

		detail.findViewById(R.id.detail_push_btn).performClick();
		PullMsgActivity pull = open(PullMsgActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("正在向13900000003推送消息", ((TextView) pull.findViewById(R.id.pull_sign_text)).getText().toString());
		// With send_web_radio chosen, the stored message must carry extFlag 1 and the title 一号播报.
		pull.findViewById(R.id.send_web_radio).performClick();
		assertEquals("推送成功", push(pull, "本周六保养八折"));
		// The newly pushed message sits at index 0 of the server's message list.
		JsonObject message = ApiServer.data().getAsJsonArray("messages").get(0).getAsJsonObject();
		assertEquals("13900000003", message.get("userAccount").getAsString());
		assertEquals("一号播报", message.get("msgTitle").getAsString());
		assertEquals("1", message.get("extFlag").getAsString());
	}

	@Test
	public void searchWithNoMatchSaysSo() {
		UserManagerActivity members = open(UserManagerActivity.class);
		ListView list = members.findViewById(R.id.user_list);
		waitFor(() -> list.getAdapter() != null);
		EditText search = members.findViewById(R.id.seach_user_num);
		search.setText("999");
		assertEquals("未查询到该数据", nextToast(() -> members.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null)));
		assertEquals(2, list.getCount()); // the header and footer alone: the earlier rows are gone
		search.setText("");
		members.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
		waitFor(() -> list.getCount() > 2);
	}

	@Test
	public void messagePushedToAllShowsInTheReloadedList() {
		// Built through a controller so pause and resume can force a reload later.
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity messages = controller.get();
		// A visible message_content is the empty view, shown before any message exists.
		waitFor(() -> messages.findViewById(R.id.message_content).getVisibility() == View.VISIBLE);

		messages.findViewById(R.id.message_add).performClick();
		PullMsgActivity pull = open(PullMsgActivity.class, shadowOf(messages).getNextStartedActivity());
		assertEquals("正在向所有用户推送消息", ((TextView) pull.findViewById(R.id.pull_sign_text)).getText().toString());
		// The empty content is refused with a toast shown at once, so no nextToast wait is needed.
		pull.findViewById(R.id.pull_btn).performClick();
		assertEquals("推送信息不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("推送成功", push(pull, "新店开业"));
		assertEquals("推送成功", push(pull, "年末促销"));

		// The reload must show both pushes. Position 1 holding 年末促销, the later push, shows the
		// newest message first.
		controller.pause().resume();
		ListView list = messages.findViewById(R.id.message_list);
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		// The empty view is hidden once rows exist.
		assertEquals(View.GONE, messages.findViewById(R.id.message_content).getVisibility());
		assertEquals("所有用户", text(list, 1, R.id.adapter_msg_account));
		assertEquals("消息提醒:年末促销", text(list, 1, R.id.adapter_msg_content));
		assertEquals("已发送", text(list, 1, R.id.adapter_msg_status));
	}

	@Test
	public void failedFirstLoadOfMessagesClosesTheLoadingDialog() throws Exception {
		// With the server down, the first load during setup must fail with the connection toast.
		AppTestSupport.withoutServer(() -> assertEquals("服务器连接失败，请检查网络设置！！",
				nextToast(() -> Robolectric.buildActivity(MessageActivity.class).setup())));
		// The loading dialog must be closed after the failure, not left on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
