/*
 * Signs a user in against a remote HTTP API and, on success, stores local session data before
 * opening the main screen. The login button's handler validates input, shows a progress dialog and
 * sends a GET login request through the shared HttpUtils. Its success callback saves the login
 * name, a timestamped user row and the company record from the response. It then chains a second
 * GET that registers the push client id and app version, and only that second reply decides
 * whether MainActivity starts. Each failure and success branch of both callbacks dismisses the
 * progress dialog.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.dodb.UserDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.User;
import cn.pelnoro.utils.ActivityCollector;
import cn.pelnoro.utils.Config;
import cn.pelnoro.utils.GetBasicMsgUtils;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.SharedPreferencesUtils;
import cn.pelnoro.utils.StringUtils;
import cn.pelnoro.utils.WidgetUtils;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_username_edit;// 用户名 控件
    private EditText login_password_edit;// 密码 控件

    private Button login_btn;
    private LinearLayout login_linear;

    /**
     * One instance sends both requests: the login call and the nested binding call made from its
     * success callback.
     */
    private HttpUtils http = new HttpUtils();
    /**
     * Kept as a field because it is created on each login click but dismissed later from the
     * asynchronous callbacks.
     */
    private ProgressDialog pro;

    /**
     * Both DAOs are built in initView and used only inside the login success callback, to save the
     * user row and the company row.
     */
    private UserDao userdao;
    private User user;
    private CompanyDao companyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        PushManager.getInstance().initialize(this);

        // Order matters: initView and setListener dereference the view fields, so the views must
        // be looked up first.
        findViewById();
        initView();
        setListener();
    }

    /**
     * A no-argument overload; the calls inside pass an id, so they resolve to
     * Activity.findViewById(int), not back to this method.
     */
    private void findViewById() {
        login_username_edit = (EditText) findViewById(R.id.login_username_edit);
        login_password_edit = (EditText) findViewById(R.id.login_password_edit);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_linear = (LinearLayout) findViewById(R.id.login_linear);
    }

    private void initView() {
        PushManager.getInstance().initialize(getApplicationContext());

        userdao = new UserDao(this);
        companyDao = new CompanyDao(this);

        // The form container shares the activity's onClick with the login button, which is
        // registered in setListener.
        login_linear.setOnClickListener(this);
    }

    private void setListener() {
        login_btn.setOnClickListener(this);
    }

    /**
     * Starts whatever Intent the caller built, without adding extras or flags.
     */
    public static void actionStart(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.login_linear:
            // Tapping the container hides the soft keyboard, using the tapped view's window token
            // to find the input window.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            break;

        case R.id.login_btn:
            // Both values are trimmed before the checks, so input made only of spaces counts as
            // empty and surrounding whitespace is never sent.
            final String username = login_username_edit.getText().toString()
                    .trim();
            final String password = login_password_edit.getText().toString()
                    .trim();

            if (StringUtils.isEmpty(username)) {
                Toast.makeText(this, "请输入用户名。", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入密码。", Toast.LENGTH_LONG).show();
                return;
            }
            // Shown before the asynchronous request is sent.
            pro = WidgetUtils.getProgressDialog(LoginActivity.this, "正在登录中……");
            pro.show();

            // 调用登录接口
            String appkey = KeyUtils.getAppKey(password);
            // The username and password are percent-encoded with Uri.encode, so characters such as
            // '&' or a space cannot split the query string; the AppKey comes from KeyUtils applied
            // to the password.
            String login_url = "http://api.example:9090/OneCarPartnerAPI/login/login?"
                    + "loginName=" + Uri.encode(username) + "&password="
                    + Uri.encode(password) + "&AppKey=" + appkey;
            http.send(HttpRequest.HttpMethod.GET, login_url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error,
                                String msg) {
                            pro.dismiss();
                            Toast.makeText(LoginActivity.this,
                                    "服务器连接失败，请检查网络设置！！",
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String result_string = responseInfo.result;

                            // These defaults decide the outcome when parsing fails: if the body is
                            // not JSON or lacks a key, the JSONException leaves result_code at 0.
                            // The flow then takes the else branch and toasts the empty result.
                            String result = new String();
                            String dataConfig = new String();
                            int result_code = 0;
                            try {
                                JSONObject obj = new JSONObject(
                                        result_string);
                                result = (String) obj.get("result");
                                result_code = (Integer) obj.get("resultCode");
                                dataConfig = obj.getString("dataConfig");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // Only resultCode 1 counts as a successful login; any other value,
                            // including a parse failure, shows the server message instead.
                            if (result_code == 1) {
                                Toast.makeText(getApplicationContext(), "登录成功",
                                        Toast.LENGTH_LONG).show();
                                // The login name goes to shared preferences and, with the
                                // password, into the static Config fields; the password is not
                                // written to preferences or the database here.
                                SharedPreferencesUtils.saveString(
                                        getApplicationContext(),
                                        "login_name", username);
                                Config.login_name = username;
                                Config.login_password = password;

                                // The time is written as "yyyy-MM-dd HH:mm:ss", the same pattern
                                // MainActivity.checkOutData parses to enforce its 30-day limit.
                                Date nowDate = Calendar.getInstance()
                                        .getTime();
                                SimpleDateFormat format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                        Locale.getDefault());
                                ContentValues values_user = new ContentValues();
                                values_user.put("loginName", username);
                                values_user.put("LoginTime",
                                        format.format(nowDate));
                                userdao.save(values_user);

                                // The dataConfig string is deserialized by Gson into a Company,
                                // then copied field by field; each key is the column name handed
                                // to companyDao.save.
                                Gson gson = new Gson();
                                Company company = gson.fromJson(
                                        dataConfig, Company.class);
                                ContentValues values = new ContentValues();
                                values.put("id", company.getId());
                                values.put("partnerName",
                                        company.getPartnerName());
                                values.put("addr", company.getAddr());
                                values.put("manager",
                                        company.getManager());
                                values.put("contact",
                                        company.getContact());
                                values.put("telPhone",
                                        company.getTelPhone());
                                values.put("mobilePhone",
                                        company.getMobilePhone());
                                values.put("addTime",
                                        company.getAddTime());
                                values.put("loginName",
                                        company.getLoginName());
                                values.put("status",
                                        company.getStatus());
                                values.put("partnerShortName",
                                        company.getPartnerShortName());
                                values.put("brandName",
                                        company.getBrandName());
                                values.put("partnerCode",
                                        company.getPartnerCode());
                                values.put("companyFlag",
                                        company.getCompanyFlag());
                                values.put("partnerLocation",
                                        company.getPartnerLocation());
                                values.put("cityId",
                                        company.getCityId());
                                values.put("cityAreaId",
                                        company.getCityAreaId());
                                values.put("lat", company.getLat());
                                values.put("lng", company.getLng());

                                companyDao.save(values);

                                // The push client id is also stored under "cid". The binding
                                // request sends appType 0, this cid and the app version, and its
                                // AppKey is derived from those same three values.
                                String version = GetBasicMsgUtils
                                        .getVersion(LoginActivity.this);
                                String cid = PushManager.getInstance()
                                        .getClientid(LoginActivity.this);
                                SharedPreferencesUtils.saveString(
                                        LoginActivity.this,
                                        "cid", cid);
                                String band_url = "http://api.example:9090/OneCarPartnerAPI/"
                                        + "login/loginBand?"
                                        + "loginName="
                                        + Uri.encode(username)
                                        + "&appType="
                                        + "0"
                                        + "&clientId="
                                        + cid
                                        + "&appVersion="
                                        + version
                                        + "&AppKey="
                                        + KeyUtils.getAppKey("0", cid,
                                                version);
                                // The nested request reuses the same HttpUtils; the progress
                                // dialog stays open until this reply arrives.
                                http.send(HttpRequest.HttpMethod.GET, band_url,
                                        new RequestCallBack<String>() {

                                            @Override
                                            public void onFailure(
                                                    HttpException error,
                                                    String mag) {
                                                pro.dismiss();
                                                Toast.makeText(
                                                        LoginActivity.this,
                                                        "服务器连接失败，请检查网络设置！！",
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }

                                            @Override
                                            public void onSuccess(
                                                    ResponseInfo<String> responseInfo) {
                                                // result starts as the raw body and is replaced by
                                                // the server's "result" field only if parsing
                                                // reaches that line. If "resultCode" is missing, the
                                                // exception leaves resultCode 0 and the toast shows
                                                // the raw body.
                                                String result = responseInfo.result;
                                                int resultCode = 0;

                                                try {
                                                    JSONObject obj = new JSONObject(
                                                            result);
                                                    resultCode = (Integer) obj
                                                            .get("resultCode");
                                                    result = obj.getString("result");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                // Only 0 keeps the user on the login screen. Any
                                                // other value opens MainActivity; for example, a
                                                // resultCode of 2 proceeds just as 1 would.
                                                if (resultCode == 0) {
                                                    Toast.makeText(
                                                            LoginActivity.this,
                                                            result,
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                } else {
                                                    // This activity is passed to
                                                    // ActivityCollector.delActivity before MainActivity
                                                    // starts; it is not finished here.
                                                    ActivityCollector
                                                            .delActivity(LoginActivity.this);
                                                    // 跳转到主页面
                                                    Intent intent = new Intent(
                                                            LoginActivity.this,
                                                            MainActivity.class);
                                                    MainActivity.actionStart(
                                                            LoginActivity.this,
                                                            intent);
                                                }
                                                // Runs after either branch, so the dialog closes
                                                // whether or not navigation happened.
                                                pro.dismiss();
                                            }
                                        });
                            } else {
                                // Shows the server's message for a failed login; after a parse
                                // failure this is the empty default string.
                                pro.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        result, Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });

            break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, every activity tracked by ActivityCollector is removed first; the event still
        // goes on to the default handling through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityCollector.removeAllActivities();
        }
        return super.onKeyDown(keyCode, event);
    }
}
