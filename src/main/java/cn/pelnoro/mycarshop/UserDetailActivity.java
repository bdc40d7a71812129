/*
 * Fetches one user's details by account and shows them as a list. initView reads the account
 * extra, loads the Company record, shows a progress dialog and sends the GET request at once. The
 * callback dismisses the dialog and either shows the server's message or turns the obj field into
 * a DetailMemberUser, listing eight of its values through UserDetailAdapter. The push button opens
 * PullMsgActivity aimed at the same account.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelnoro.adapter.UserDetailAdapter;
import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.DetailMemberUser;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.WidgetUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout user_detail_back;
	private Button detail_push_btn;
	private ListView user_detial_msg;
	private Gson gson;
	private String account;
	private Company company;
	private CompanyDao companyDao;
	private HttpUtils http;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		user_detail_back = (RelativeLayout) findViewById(R.id.user_detail_back);
		user_detial_msg = (ListView) findViewById(R.id.user_detial_msg);
		detail_push_btn = (Button) findViewById(R.id.detail_push_btn);
	}

	private void initView() {
		account = getIntent().getStringExtra("account");
		http = new HttpUtils();
		gson = new Gson();
		companyDao = new CompanyDao(this);
		company = companyDao.getCompany();
		pro = WidgetUtils.getProgressDialog(this, "正在加载中…");
		// The dialog is shown before the request starts; both callbacks dismiss it.
		pro.show();
		getUserDetail(account);
	}

	private void setListener() {
		user_detail_back.setOnClickListener(this);
		detail_push_btn.setOnClickListener(this);
	}

	public static void actionStart(Context context, Intent intent) {
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_detail_back:
			finish();
			break;
		case R.id.detail_push_btn:
			Intent intent = new Intent(this, PullMsgActivity.class);
			// Concatenating with "" turns a missing account extra into the text null instead of a
			// null reference.
			intent.putExtra("account", account + "");
			PullMsgActivity.actionStart(this, intent);
			break;
		}
	}

	public void getUserDetail(final String account) {
		// The query carries the partner code, the account, and an AppKey derived from the partner
		// code, not from the account.
		String url = "http://app.example:9090/OneCarPartnerAPI/userManagement/GetUserInfo" + "?partnerCode="
				+ company.getPartnerCode() + "&Account=" + account + "&AppKey="
				+ KeyUtils.getAppKey(company.getPartnerCode() + "");

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pro.dismiss();
				Toast.makeText(UserDetailActivity.this, "服务器连接失败，请检查网络设置！！",
						Toast.LENGTH_LONG).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				pro.dismiss();
				String result = arg0.result;
				try {
					JSONObject obj = new JSONObject(result);
					int resultCode = obj.getInt("resultCode");
					result = obj.getString("result");
					// resultCode 0 shows the server's result message. Any other code means obj
					// holds the user record as a JSON string for Gson.
					if (resultCode == 0) {
						Toast.makeText(UserDetailActivity.this, result,
								Toast.LENGTH_LONG).show();
					} else {
						result = obj.getString("obj");
						DetailMemberUser user = gson.fromJson(result,
								DetailMemberUser.class);
						// The eight values go in the fixed order of the getters below.
						// UserDetailAdapter receives them only by position, so changing this order
						// changes which value appears in each row.
						ArrayList<String> list = new ArrayList<>();
						list.add(user.getUserNo());
						list.add(user.getUserAccount());
						list.add(user.getCreateTime());
						list.add(user.getApptype());
						list.add(user.getCityRe());
						list.add(user.getAdressDetailRe());
						list.add(user.getCityUpdate());
						list.add(user.getAdressDetailUpdate());
						UserDetailAdapter adapter = new UserDetailAdapter(UserDetailActivity.this, list);
						user_detial_msg.setAdapter(adapter);
					}
				} catch (JSONException e) {
					// A JSON error is only printed; the dialog is already gone and the list keeps
					// no adapter.
					e.printStackTrace();
				}
			}
		});

	}

}
