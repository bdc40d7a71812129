/*
 * Composes a push message and sends it either to one user account or to every user. A non-blank
 * account extra targets that account; otherwise is_all selects the broadcast endpoint. onClick
 * checks the text, picks the title and extFlag from the radio group, builds the request and passes
 * it to pullMsg. pullMsg shows the server's reply and, on success, clears the form and sets
 * is_changed. The partner code comes from the Company record loaded through CompanyDao.
 */
package cn.pelnoro.mycarshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.StringUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PullMsgActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static flag set to true after a successful push; nothing in this class resets it.
	 */
	public static boolean is_changed = false;
	private RadioGroup push_type;
	private RelativeLayout pull_back;
	private TextView go_where_text, pull_sign_text;
	private EditText pull_content;
	private Button pull_btn;
	private String account;
	private HttpUtils http;
	private Company company;
	private CompanyDao companyDao;
	/**
	 * True when no account was passed; it decides both the status text and which endpoint onClick
	 * uses.
	 */
	private boolean is_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_msg);
		fidViewById();
		initView();
		setListener();
	}

	private void fidViewById() {
		push_type = (RadioGroup) findViewById(R.id.push_type);
		go_where_text = (TextView) findViewById(R.id.go_where_text);
		pull_back = (RelativeLayout) findViewById(R.id.pull_back);
		pull_sign_text = (TextView) findViewById(R.id.pull_sign_text);
		pull_content = (EditText) findViewById(R.id.pull_content);
		pull_btn = (Button) findViewById(R.id.pull_btn);
	}

	private void initView() {
		/** 没有传入account时向所有用户推送 **/
		if (StringUtils.isBlank(getIntent().getStringExtra("account"))) {
			// Both branches set the same back label; only account and is_all differ.
			go_where_text.setText("返回");
			is_all = true;
		} else {
			go_where_text.setText("返回");
			account = getIntent().getStringExtra("account");
			is_all = false;
		}
		if (is_all) {
			pull_sign_text.setText("正在向所有用户推送消息");
		} else {
			pull_sign_text.setText("正在向" + account + "推送消息");
		}
		companyDao = new CompanyDao(this);
		// Loaded once. onClick reads the partner code from it for every send.
		company = companyDao.getCompany();
		http = new HttpUtils();
	}

	private void setListener() {
		pull_back.setOnClickListener(this);
		pull_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pull_back:
			finish();
			break;
		case R.id.pull_btn:
			String url = new String();
			RequestParams params = new RequestParams("UTF-8");
			// partnerCode is added before the content check, so blank content breaks out and drops
			// these params unsent.
			params.addBodyParameter("partnerCode", company.getPartnerCode()
					+ "");
			// The text is trimmed first, so whitespace-only content is rejected the same as empty
			// content.
			if (StringUtils.isBlank(pull_content.getText().toString().trim())) {
				Toast.makeText(this, "推送信息不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			int index = 0;
			// The send_index_radio choice gives extFlag 4 with the first title. Any other checked
			// button gives extFlag 1 with the second title.
			if (push_type.getCheckedRadioButtonId() == R.id.send_index_radio) {
				index = 4;
				params.addBodyParameter("msgTitle", "消息提醒");
			} else {
				index = 1;
				params.addBodyParameter("msgTitle", "一号播报");
			}

			if (is_all) {
				params.addBodyParameter("extFlag", index + "");
				params.addBodyParameter("msgSummary", pull_content.getText()
						.toString().trim());
				// For a broadcast, the AppKey goes in the query string and is derived from the
				// partner code.
				params.addQueryStringParameter(
						"AppKey",
						KeyUtils.getAppKey(company.getPartnerCode() + ""));
				url = "http://app.example:9090/OneCarPartnerAPI/messagePush/AddMessagePushUserList";
			} else {
				// For a single user, the receiver is the account, and the AppKey goes in the body
				// and is derived from the account rather than the partner code.
				params.addBodyParameter("receiver", account);
				params.addBodyParameter("extFlag", index + "");
				params.addBodyParameter("msgSummary", pull_content.getText()
						.toString().trim());
				params.addBodyParameter("AppKey",
						KeyUtils.getAppKey(account));
				url = "http://app.example:9090/OneCarPartnerAPI/messagePush/AddMessagePushUser";
			}
			pullMsg(url, params);
			break;
		}
	}

	public void pullMsg(String url, RequestParams params) {
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

				Toast.makeText(PullMsgActivity.this, "服务器连接失败，请检查网络设置！！",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				// resultCode 0 shows the server's result message. Any other code shows obj instead
				// and resets the text and radio group to their defaults. JSON errors are only
				// printed, with no toast and no reset.
				String result = arg0.result;
				try {
					JSONObject obj = new JSONObject(result);
					int resultCode = obj.getInt("resultCode");
					result = obj.getString("result");
					if (resultCode == 0) {
						Toast.makeText(PullMsgActivity.this, result,
								Toast.LENGTH_LONG).show();
					} else {
						result = obj.getString("obj");
						Toast.makeText(PullMsgActivity.this, result,
								Toast.LENGTH_LONG).show();
						pull_content.setText("");
						push_type.check(R.id.send_index_radio);
						is_changed = true;
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	public static void actionStart(Context context, Intent intent) {
		context.startActivity(intent);
	}

}
