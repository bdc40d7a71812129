/*
 * Robolectric tests of app start and login. They check which screen the splash leads to for no
 * stored login, a 29-day login and a 31-day login. They also check what a successful login stores
 * and binds for push, that a screen rotation keeps the login screen open, the empty-field and
 * wrong-password checks, and a login with no server. startApp builds LogoActivity, advances the
 * main looper three seconds and returns the intent the splash started.
 */
package cn.pelnoro.mycarshop;

import static cn.pelnoro.mycarshop.AppTestSupport.login;
import static cn.pelnoro.mycarshop.AppTestSupport.nextToast;
import static cn.pelnoro.mycarshop.AppTestSupport.storeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.dodb.UserDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.User;

import com.igexin.sdk.PushManager;

import java.time.Duration;

import onecar.api.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
	}

	private Intent startApp() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Three seconds of looper time lets the splash's delayed start run, so the next screen's
		// intent exists.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(logo).getNextStartedActivity();
	}

	@Test
	public void freshInstallStartsAtLogin() {
		assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
	}

	@Test
	public void storedLoginStartsAtMainScreen() {
		// 29 days in milliseconds, under the 30-day limit, so the main screen opens.
		storeLogin(29L * 86400000L);
		assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
	}

	@Test
	public void loginOlderThan30DaysExpires() {
		// At 31 days the login has expired. Start goes to login with a toast, and the stored user
		// is removed.
		storeLogin(31L * 86400000L);
		assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
		assertEquals("账号已经过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(new UserDao(RuntimeEnvironment.getApplication()).getUser());
	}

	@Test
	public void loginStoresShopBindsPushAndOpensMainScreen() {
		// A password containing +, & and # must still match on the server, so it has to arrive
		// unchanged.
		ApiServer.data().getAsJsonArray("shops").get(0).getAsJsonObject().addProperty("loginPwd", "12+3&4#5");
		Intent next = login("shop01", "12+3&4#5");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		User user = new UserDao(RuntimeEnvironment.getApplication()).getUser();
		assertEquals("shop01", user.getLoginName());
		assertNull(user.getPassWord()); // the password is kept nowhere on the device
		// No preference key login_password may exist either.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("mycarshop", 0).contains("login_password"));
		Company shop = new CompanyDao(RuntimeEnvironment.getApplication()).getCompany();
		assertNull(shop.getLoginPwd());
		assertEquals("P001", shop.getPartnerCode());
		// A delta of 0 demands the exact longitude.
		assertEquals(121.5907, shop.getLng(), 0);
		// The push client id the device reports must be saved on the shop's record on the server.
		String cid = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
		assertEquals(cid, ApiServer.data().getAsJsonArray("shops").get(0).getAsJsonObject().get("clientId").getAsString());
	}

	@Test
	public void turningTheScreenKeepsItOpen() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity before = controller.get();
		// recreate destroys the old instance and builds a new one. Neither of them may end up
		// finishing.
		controller.recreate();
		assertFalse(before.isFinishing());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = login.findViewById(R.id.login_username_edit);
		EditText password = login.findViewById(R.id.login_password_edit);
		// The empty-field checks show their toasts at once. The wrong password needs a server
		// answer, hence nextToast. No screen may be started.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入用户名。", ShadowToast.getTextOfLatestToast());
		name.setText("shop01");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码。", ShadowToast.getTextOfLatestToast());
		password.setText("wrong");
		assertEquals("用户名或密码错误", nextToast(() -> login.findViewById(R.id.login_btn).performClick()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginWithoutServerSaysConnectionFailed() throws Exception {
		AppTestSupport.withoutServer(() -> {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.login_username_edit)).setText("shop01");
			((EditText) login.findViewById(R.id.login_password_edit)).setText("123456");
			// The connection failure must surface as the same toast the list screens use.
			assertEquals("服务器连接失败，请检查网络设置！！", nextToast(() -> login.findViewById(R.id.login_btn).performClick()));
		});
	}
}
