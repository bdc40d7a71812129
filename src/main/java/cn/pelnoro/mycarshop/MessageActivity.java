/*
 * Shows the partner's pushed messages as a paged pull-to-refresh list and lets the user open
 * PullMsgActivity to add one. onCreate binds views, loads the stored Company and requests page 1.
 * getMsgList sends a GET request, parses the JSON reply and appends the page to pullList, and
 * showPullList then shows that list through a MsgAdapter. Scrolling down (onLoad) requests the
 * next page, pulling down (onReflash) and returning after a change in PullMsgActivity both reload
 * from page 1. All requests share pagerIndex, maxPager and pullList.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelnoro.adapter.MsgAdapter;
import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.PullMsg;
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

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：消息界面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
		PullListView.ILoadListener, PullListView.IReflashListener {
	private RelativeLayout message_back;
	private RelativeLayout message_content;
	private ImageButton message_add;
	private PullListView message_list;
	private CompanyDao companyDao;
	private Company company;
	
	/**
	 * Holds every loaded page in order. The adapter is built over this same list object, so it is
	 * cleared and refilled in place and never replaced.
	 */
	private ArrayList<PullMsg> pullList;
	/**
	 * Holds only the most recently parsed page, before it is appended to pullList.
	 */
	private ArrayList<PullMsg> thePullList;
	private MsgAdapter adapter;
	private Gson gson;
	/**
	 * Number of pages, worked out from the server's Total field. onLoad compares pagerIndex
	 * against it to decide whether another page exists.
	 */
	private int maxPager;
	/**
	 * Page number sent as pageIndex, starting at 1.
	 */
	private int pagerIndex = 1;
	private HttpUtils http;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		message_back = (RelativeLayout) findViewById(R.id.message_back);
		message_add = (ImageButton) findViewById(R.id.message_add);
		message_list = (PullListView) findViewById(R.id.message_list);
		message_content = (RelativeLayout) findViewById(R.id.message_content);
	}

	private void initView() {
		companyDao = new CompanyDao(this);
		company = companyDao.getCompany();
		http = new HttpUtils();
		pro = WidgetUtils.getProgressDialog(this, "正在加载中…");
		// The dialog stays up until the first request ends. Either callback dismisses it.
		pro.show();
		gson = new Gson();
		pullList = new ArrayList<PullMsg>();
		getMsgList(pagerIndex);
	}

	private void setListener() {
		message_back.setOnClickListener(this);
		message_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_back:
			this.finish();
			break;

		case R.id.message_add:
			Intent intent = new Intent(this, PullMsgActivity.class);
			PullMsgActivity.actionStart(this, intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when the static flag on PullMsgActivity is set, then clears the flag so
		// later resumes do not fetch again.
		if(PullMsgActivity.is_changed){
			pagerIndex = 1;
			getMsgList(pagerIndex);
			PullMsgActivity.is_changed = false;
		}
	}

	public void getMsgList(final int pagerNum) {
		// The page size of 15 sent here must match the divisor used for maxPager in onSuccess. The
		// AppKey is derived from the partner code as a string.
		String url = "http://app.partner-api.example:9090/OneCarPartnerAPI/messagePush/GetUserPushMessageList?partnerCode="
				+ company.getPartnerCode()
				+ "&pageIndex="
				+ pagerNum
				+ "&pageSize=15&AppKey="
				+ KeyUtils.getAppKey(company.getPartnerCode() + "");
		// Clears xUtils' shared response cache so that a repeated GET with the same URL returns
		// fresh data.
		HttpUtils.sHttpCache.clear();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pro.dismiss();
				Toast.makeText(MessageActivity.this, "服务器连接失败，请检查网络设置！！",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pro.dismiss();
				String result = responseInfo.result;
				String pullMsgListString = new String();
				try {
					JSONObject obj = new JSONObject(result);
					int resultCode = obj.getInt("resultCode");
					result = obj.getString("result");
					// A resultCode of 0 is treated as an error. The server's result text is shown
					// as a toast and the list is left unchanged.
					if (resultCode == 0) {
						Toast.makeText(MessageActivity.this, result,
								Toast.LENGTH_LONG).show();
					} else {
						if ("未查询到数据".equals(result)) {
							pro.dismiss();
							message_content.setVisibility(View.VISIBLE);
						} else {
							pullMsgListString = obj.getString("obj");
							// The empty placeholder appears only when page 1 comes back blank. A
							// blank later page keeps the existing list visible.
							if (StringUtils.isBlank(pullMsgListString)
									&& pagerNum == 1) {
								message_content.setVisibility(View.VISIBLE);
							} else {
								message_content.setVisibility(View.GONE);
							}
							if (pagerNum == 1) {
								// Page 1 empties the list in place, so a refresh replaces the old
								// items instead of appending to them.
								pullList.removeAll(pullList);
							}
							// Rounds up to whole pages. For example, a Total of 31 gives 31 / 15.0
							// = 2.07, which rounds up to 3 pages.
							maxPager = (int) Math.ceil(obj.getInt("Total") / 15.0);
							Type listType = new TypeToken<ArrayList<PullMsg>>() {
							}.getType();
							thePullList = gson.fromJson(pullMsgListString,
									listType);
							// Gson can return null here, for example for a blank obj string, so
							// only a parsed list is appended.
							if (thePullList != null) {
								pullList.addAll(thePullList);
							}
							showPullList();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void showPullList() {
		// The first successful reply creates the adapter and registers this activity for load and
		// refresh callbacks. Later replies only refresh the rows.
		if (adapter == null) {
			message_list.setInterface(this, this);
			adapter = new MsgAdapter(this, pullList);
			message_list.setAdapter(adapter);
			pro.dismiss();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoad() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 2 seconds after the scroll. The index moves to the next page, and once it
				// passes maxPager a "no more data" toast is shown instead. loadComplete is called
				// as soon as the request is sent, before the reply arrives.
				pagerIndex++;
				if (pagerIndex > maxPager) {
					message_list.loadComplete();
					Toast.makeText(MessageActivity.this, "已无更多数据",
							Toast.LENGTH_LONG).show();
				} else {
					getMsgList(pagerIndex);
					message_list.loadComplete();
				}
			}
		}, 2000);
	}

	@Override
	public void onReflash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resetting to page 1 makes getMsgList clear pullList before it adds the new rows.
				pagerIndex = 1;
				getMsgList(pagerIndex);
				message_list.reflashComplete();
			}
		}, 2000);
	}
}
