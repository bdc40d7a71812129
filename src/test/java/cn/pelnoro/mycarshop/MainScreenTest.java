/*
 * Robolectric tests of the main screen and the screens it reaches: the banner and grid on the
 * front page, the mine tab with logout, the update offer and download, the 30-day login limit, the
 * exit prompt on back, the news web page and push receiver registration. Before each test the fake
 * API server starts. Most tests log in through AppTestSupport.login, whose returned intent opens
 * MainActivity. Served data is changed by editing ApiServer.data() before a screen loads.
 * Asynchronous work is awaited with waitFor, or by idling the main looper between short sleeps.
 */
package cn.pelnoro.mycarshop;

import static cn.pelnoro.mycarshop.AppTestSupport.login;
import static cn.pelnoro.mycarshop.AppTestSupport.open;
import static cn.pelnoro.mycarshop.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelnoro.dodb.UserDao;
import cn.pelnoro.fragment.FrontFragment;
import cn.pelnoro.receiver.PushReceiver;

import com.google.gson.JsonArray;

import java.io.File;

import onecar.api.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
	}

	@Test
	public void frontPageShowsBannersAndGridOpensEachScreen() throws Exception {
		JsonArray images = ApiServer.data().getAsJsonArray("images");
		// The server's image list is changed before MainActivity starts, so the pager gets four
		// pages from its first load.
		images.add(images.get(0)); // a fourth banner: the three dots stay
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
		MainActivity main = controller.get();
		ViewPager pager = main.findViewById(R.id.front_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		waitFor(() -> pager.getCurrentItem() == 1); // the banner advances every 5 s
		RadioGroup dots = main.findViewById(R.id.frontpager_group);
		// Page index 1 must check the second dot.
		assertEquals(R.id.frontpager_btn2, dots.getCheckedRadioButtonId());
		// Page 3 has no dot of its own, and the test expects it to check the third dot.
		pager.setCurrentItem(3);
		assertEquals(R.id.frontpager_btn3, dots.getCheckedRadioButtonId());
		GridView grid = main.findViewById(R.id.front_grid);
		Class<?>[] screens = { VouchersActivity.class, OrderActivity.class, UserManagerActivity.class, MessageActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// getNextStartedActivity pops the intent it returns, so each loop turn reads the one
			// launched by its own click. The screens array follows grid positions 0 to 3.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		FrontFragment front = (FrontFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		controller.pause().stop().destroy(); // the banner stops with the screen
		// Sixty rounds of 100 ms make six seconds of idling, longer than one 5 s banner step, and
		// the item must not move.
		int item = front.currentItem;
		for (int i = 0; i < 60; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(item, front.currentItem);
	}

	@Test
	public void mineTabShowsShopAndLogsOut() {
		MainActivity main = open(MainActivity.class, login());
		main.findViewById(R.id.main_mine_tap).performClick();
		waitFor(() -> main.findViewById(R.id.fragment_company_username) != null);
		// Kept as one view reference, so the later isShown checks follow the same grid as the tabs
		// switch.
		View front = main.findViewById(R.id.front_grid);
		assertTrue(!front.isShown());
		assertEquals("一号汽车服务中心", ((TextView) main.findViewById(R.id.fragment_company_username)).getText().toString());
		main.findViewById(R.id.main_front_tap).performClick();
		waitFor(() -> front.isShown());
		main.findViewById(R.id.main_mine_tap).performClick();
		waitFor(() -> main.findViewById(R.id.fragment_login_out).isShown());
		main.findViewById(R.id.fragment_login_out).performClick();
		// Logout must clear the stored user, start LoginActivity and finish the main screen.
		assertNull(new UserDao(main).getUser());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() {
		Intent intent = login();
		// Raising the served appVersion to 1.1 makes an offer appear. sameVersionOffersNoUpdate
		// relies on the unchanged data producing none.
		ApiServer.data().getAsJsonObject("version").addProperty("appVersion", "1.1");
		MainActivity main = open(MainActivity.class, intent);
		// The offer arrives from an HTTP callback, so it is awaited instead of asserted at once.
		// Its message is the text showNoticeDialog builds.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.1，是否更新？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait covers the background download. The started intent is read from the
		// application's shadow, not from the activity's.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file at the intent's path shows the download was written before the install
		// was started.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void sameVersionOffersNoUpdate() throws Exception {
		Intent intent = login();
		// The latest dialog is recorded before opening, so any new dialog would replace it. Twenty
		// rounds of 25 ms sleep and idle give the version check about half a second.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		open(MainActivity.class, intent);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loginOlderThan30DaysSendsTheMainScreenBackToLogin() {
		// 31 days in milliseconds, one day past the 30 days in the test name.
		AppTestSupport.storeLogin(31L * 86400000L);
		MainActivity main = open(MainActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = open(MainActivity.class, login());
		// A full down-and-up back press must only raise the confirm dialog, not finish the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals("确定要退出应用吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.isFinishing());
	}

	@Test
	public void newsPageShowsItsUrlAndBackCloses() {
		// LoginActivity serves only as the context for actionStart. The intent it started is
		// popped from its shadow and used to open NewsActivity.
		LoginActivity from = open(LoginActivity.class);
		NewsActivity.actionStart(from, "http://api.example:9090/news/1");
		Intent intent = shadowOf(from).getNextStartedActivity();
		NewsActivity news = open(NewsActivity.class, intent);
		assertEquals("http://api.example:9090/news/1", shadowOf((WebView) news.findViewById(R.id.news_webview)).getLastLoadedUrl());
		news.findViewById(R.id.news_back).performClick();
		assertTrue(news.isFinishing());
	}

	@Test
	public void pushReceiverIsRegisteredAndReadsItsExtras() {
		Intent push = new Intent("com.igexin.sdk.action.GETUI_APPID_PLACEHOLDER");
		// PushReceiver must be the first receiver registered for this action.
		assertEquals(PushReceiver.class, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).get(0).getClass());
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		extras.putByteArray("payload", "消息".getBytes());
		// Called directly with an int action and a byte payload. The test passes if onReceive does
		// not throw.
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push.putExtras(extras));
	}
}
