/*
 * Shows the partner's member users as a paged list from a remote API, with a search box that looks
 * up one account. getMemberList builds either a page URL (15 per page) or a search URL, sends a
 * GET, and its callback parses the JSON into memberList, which showMemberList binds to the list.
 * pagerIndex, is_search, maxPager and memberList are shared by the editor, pull-to-load and
 * pull-to-refresh callbacks. The pull listeners are registered only in showMemberList's first run,
 * so loading more and refreshing work only after one successful response.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelnoro.adapter.UserManagerAdapter;
import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.MemberUser;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.StringUtils;
import cn.pelnoro.utils.WidgetUtils;
import cn.pelnoro.widget.PullListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, PullListView.ILoadListener, AdapterView.OnItemClickListener,PullListView.IReflashListener {

	private RelativeLayout user_manager_relative, user_manager_back;
	private LinearLayout seach_linear, seach_user_num_linear;
	private PullListView user_list;
	private EditText seach_user_num;
	private RelativeLayout user_manager_content;

	private ArrayList<MemberUser> userlist;
	/**
	 * One-based page number used by the list URL. It is reset to 1 by a refresh or by a blank
	 * search, and raised by one on each delayed load-more.
	 */
	private int pagerIndex = 1;

	private CompanyDao companyDao;
	private Company company;
	private HttpUtils http;
	/**
	 * The one list object the adapter holds. It is only cleared and appended to, never replaced,
	 * so notifyDataSetChanged is enough to show changes.
	 */
	private ArrayList<MemberUser> memberList;
	private Gson gson;
	/**
	 * Page count rounded up from the server's Total. For example, Total 31 gives ceil(31/15.0) =
	 * 3.
	 */
	private int maxPager;
	private ProgressDialog pro;  //进度条
	private UserManagerAdapter adapter;
	/**
	 * Chooses the URL that getMemberList builds and the paging path that onLoad takes.
	 */
	private boolean is_search; //判断在加载时使用

	private ArrayList<MemberUser> theMemberUserList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manager);
		findViewById();
		initView();
		setListener();

	}

	private void findViewById() {
		user_manager_relative = (RelativeLayout) 
				findViewById(R.id.user_manager_relative);
		user_manager_back = (RelativeLayout) findViewById(R.id.user_manager_back);
		seach_linear = (LinearLayout) findViewById(R.id.seach_linear);
		seach_user_num_linear = (LinearLayout) findViewById(R.id.seach_user_num_linear);
		user_list = (PullListView) findViewById(R.id.user_list);

		seach_user_num = (EditText) findViewById(R.id.seach_user_num);
		user_manager_content = (RelativeLayout)
				findViewById(R.id.user_manager_content);
		
	}

	private void initView() {
		
		pro = WidgetUtils.getProgressDialog(this, "正在加载中…");
		// Dismissed by either request callback, or by showMemberList's first run.
		pro.show();
		
		// 获取company对象
		companyDao = new CompanyDao(this);
		company = companyDao.getCompany();

		// 实例化
		http = new HttpUtils();
		gson = new Gson();

		memberList = new ArrayList<MemberUser>();

		is_search = false;

		// The first load is always page 1 of the plain list.
		getMemberList(pagerIndex, is_search);

	}

	private void setListener() {
		// 点击空白处隐藏软键盘
		user_manager_relative.setOnClickListener(this);
		// 当前页面的返回
		user_manager_back.setOnClickListener(this);
		// 弹出输入框
		seach_linear.setOnClickListener(this);
		// 搜索
		seach_user_num.setOnEditorActionListener(this);
		
		user_list.setOnItemClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_manager_relative:
			// 点击空白处，软键盘消失
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.user_manager_back:
			// 当前布局返回
			finish();
			break;
		case R.id.seach_linear:
			// 点击放大镜搜索
			seach_linear.setVisibility(View.INVISIBLE);
			seach_user_num_linear.setVisibility(View.VISIBLE);
			seach_user_num.setFocusable(true);
			seach_user_num.requestFocus();
			InputMethodManager orther_imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Shows the keyboard for the search field that was just made visible.
			orther_imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager  imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	// The keyboard is hidden for every editor action, before the action id is checked.
    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
    		// A blank query goes back to browsing: the list is cleared and page 1 is fetched
    		// again.
    		if (StringUtils.isBlank(seach_user_num.getText().toString().trim())) {
    			memberList.removeAll(memberList);
    			is_search = false;
    			pagerIndex = 1;
    			getMemberList(pagerIndex, is_search);
    		} else {
    			is_search = true;
    			// The search URL carries no page number, so pagerIndex does not affect the result
    			// here.
    			getMemberList(pagerIndex, is_search);
    		}
		} 
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}
	/**
	 * 获得会员信息
	 */
	public void getMemberList(int pagerNumber, boolean is_search) {
		String url = new String();
		if (is_search) {
			// 构造url
			try {
				url = "http://app.carpartner.example:9090/OneCarPartnerAPI/" + "userManagement/GetSelectUserInfo?"
						+"partnerCode="+company.getPartnerCode()+
						"&Account="+URLEncoder.encode(seach_user_num.getText().toString().trim(), "UTF-8")+"&AppKey="+
						KeyUtils.getAppKey(company.getPartnerCode()+"");	
				// memberList is emptied as soon as the search URL is built, before any response
				// arrives.
				memberList.removeAll(memberList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			url = "http://app.carpartner.example:9090/OneCarPartnerAPI/" + "userManagement/GetUserInfoList?"
					+"partnerCode="+company.getPartnerCode()+
					"&pageIndex="+pagerNumber+"&pageSize="+15+"&AppKey="+
					KeyUtils.getAppKey(company.getPartnerCode()+"");
		}
		
		// 清除缓存
		HttpUtils.sHttpCache.clear();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pro.dismiss();
				Toast.makeText(UserManagerActivity.this, "服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pro.dismiss();
				String result = responseInfo.result;
				String resultString = new String();
				theMemberUserList = new ArrayList<MemberUser>();
				
				try {
					JSONObject obj = new JSONObject(result);
					// A resultCode of 0 is treated as an error, with its message in result. Any
					// other code goes on to read the data.
					int resultCode = obj.getInt("resultCode");
					resultString = obj.getString("result");
					if (resultCode == 0) {
						Toast.makeText(UserManagerActivity.this, resultString,
								Toast.LENGTH_LONG).show();
					} else {
						// The empty-state view appears only when the first page of the plain list
						// reports that no data was found. Every other response hides it.
						if ("未查询到数据".equals(resultString) && pagerNumber == 1
								&& is_search == false) {
							user_manager_content.setVisibility(View.VISIBLE);
						} else {
							user_manager_content.setVisibility(View.GONE);
						}
						// A search with no match shows a toast and redraws the list, which was
						// already emptied when the URL was built.
						if (is_search && "未查询到数据".equals(resultString)) {
							Toast.makeText(UserManagerActivity.this, "未查询到该数据", Toast.LENGTH_LONG).show();
							showMemberList();
						} else {
							// Page 1 replaces the contents, while later pages are appended.
							if (pagerNumber == 1) {
								memberList.removeAll(memberList);
							}
							maxPager = (int) Math.ceil(obj.getInt("Total")/15.0);
							
							String memberListString = obj.getString("obj");
							Type listTupe = new TypeToken<ArrayList<MemberUser>>(){}.getType();
							// obj holds the members as a JSON array string, which Gson turns into
							// MemberUser objects.
							theMemberUserList = gson.fromJson(memberListString, listTupe);
							// A null parse result adds nothing, and the list is still redrawn.
							if (theMemberUserList != null) {
								memberList.addAll(theMemberUserList);
							}
							showMemberList();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	private void showMemberList() {
		// The adapter is created once, and the pull listeners are attached at the same time.
		if (adapter == null) {
			user_list.setInterface(this, this);
			adapter = new UserManagerAdapter(this, memberList);
			user_list.setAdapter(adapter);
			pro.dismiss();
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onLoad() {
		// In search mode pagerIndex is used as it is, and loadComplete runs at once without
		// waiting for the request.
		if (is_search) {
			if (pagerIndex > maxPager) {
				Toast.makeText(UserManagerActivity.this, "已无更多数据", Toast.LENGTH_LONG).show();
			} else {
				getMemberList(pagerIndex, is_search);
			}
			user_list.loadComplete();
		} else {
			Handler handler = new Handler();
			//延迟两秒后加载
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The page is advanced before the bound check. With maxPager 3, a load after
					// page 3 makes pagerIndex 4, which shows "no more data" and sends no request.
					pagerIndex++;
					if (pagerIndex > maxPager) {
						user_list.loadComplete();
						Toast.makeText(UserManagerActivity.this, "已无更多数据", Toast.LENGTH_LONG).show();
					} else {
						getMemberList(pagerIndex, is_search);
						user_list.loadComplete();
					}
				}
			}, 2000);
		}
		
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, UserDetailActivity.class);
		// The list position is one ahead of memberList, so position 1 maps to index 0.
		intent.putExtra("account", memberList.get(position - 1).getUserAccount());
		UserDetailActivity.actionStart(this, intent);
		
	}
	@Override
	public void onReflash() {
		Handler handler = new Handler();
		//延迟两秒后刷新
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Page 1 makes onSuccess clear memberList before it adds the fresh results.
				pagerIndex = 1;
				getMemberList(pagerIndex, is_search);
				// The refresh indicator is closed as soon as the request is sent, not when it
				// completes.
				user_list.reflashComplete();
			}
		}, 2000);
		
	}

}
