package cn.pelnoro.mycarshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.pelnoro.dodb.UserDao;

import com.lidroid.xutils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import onecar.api.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the tests: the API replacement, waiting for its answers, and logging in as a user does. */
public class AppTestSupport {

	/** Starts the API replacement with its data file as it is, and forgets kept answers. */
	public static void startServer() throws Exception {
		// Clearing the xUtils cache stops GET answers kept by an earlier test from hiding the
		// server's data in this one.
		ApiServer.start();
		HttpUtils.sHttpCache.clear();
	}

	/** Does the action while the API replacement is stopped, as with no network. */
	public static void withoutServer(Runnable action) throws Exception {
		// Restarting in finally keeps the server up for later tests even when the action fails.
		ApiServer.stop();
		try {
			action.run();
		} finally {
			ApiServer.start();
		}
	}

	/** Runs the main looper until the condition holds (answers come from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 s. The failure message shows the latest toast, which is usually the
		// app's error.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs callbacks already posted by background threads, then the condition
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				// Lets the HTTP threads make progress between idles without busy spinning.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Does the action and returns the text of the next toast it leads to. */
	public static String nextToast(Runnable action) {
		// Counts toasts before the action, so an earlier toast with the same text is not taken as
		// the answer.
		final int count = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > count);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through LoginActivity and returns the intent that opens the main screen. */
	public static Intent login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_edit)).setText(name);
		((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Peeking leaves the intent in place for getNextStartedActivity to return.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	public static Intent login() {
		return login("shop01", "123456");
	}

	/** A login stored as LoginActivity stores it, made ageMillis ago. */
	public static void storeLogin(long ageMillis) {
		ContentValues values = new ContentValues();
		values.put("loginName", "shop01");
		values.put("password", "123456");
		// Local time in this pattern. The age check compares against it.
		values.put("LoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - ageMillis)));
		new UserDao(RuntimeEnvironment.getApplication()).save(values);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}
}
