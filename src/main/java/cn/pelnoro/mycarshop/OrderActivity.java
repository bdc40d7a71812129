/*
 * Shows the partner's appointments as a paged pull-to-refresh list and opens OrderHandleActivity
 * for a tapped row. initView loads the stored Company and calls getOrderList for page 1. Each
 * reply is parsed into theOrderList and appended to the static orderList, which showOrderList
 * shows through an OrderAdapter. onLoad advances pagerIndex up to maxPager and onReflash restarts
 * at page 1, both after a 2-second delay.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelnoro.adapter.OrderAdapter;
import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.OrderCar;
import cn.pelnoro.utils.KeyUtils;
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
 * 描述：预约界面
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener,
		PullListView.ILoadListener, AdapterView.OnItemClickListener, PullListView.IReflashListener {
	private RelativeLayout order_back;
	private PullListView order_pull_listview;
	private RelativeLayout order_content;
	/**
	 * Stays null until the first successful reply, so showOrderList can tell first display from an
	 * update.
	 */
	private OrderAdapter adapter = null;
	private Company company;
	private CompanyDao companyDao;
	/**
	 * Page count from the server's Total field divided into pages of 15, checked by onLoad.
	 */
	private int maxPager;
	private int pagerIndex = 1;
	private Gson gson;
	private ArrayList<OrderCar> theOrderList;
	/**
	 * Static, so the full list can be reached without an instance of this activity. It is
	 * reassigned in initView and is the same list object the adapter shows.
	 */
	public static ArrayList<OrderCar> orderList;
	private HttpUtils http;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		order_back = (RelativeLayout) findViewById(R.id.order_back);
		order_pull_listview = (PullListView) findViewById(R.id.order_pull_listview);
		order_content = (RelativeLayout) findViewById(R.id.order_content);
	}

	private void initView() {
		pro = WidgetUtils.getProgressDialog(this, "正在加载中…");
		pro.show();
		http = new HttpUtils();
		companyDao = new CompanyDao(this);
		company = companyDao.getCompany();
		gson = new Gson();
		orderList = new ArrayList<OrderCar>();
		getOrderList(pagerIndex);
	}

	private void setListener() {
		order_back.setOnClickListener(this);
		order_pull_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only refreshes the rows on screen when the flag is set and does not fetch again. The
		// flag is cleared so later resumes do nothing.
		if (OrderHandleActivity.is_changed) {
			adapter.notifyDataSetChanged();
			OrderHandleActivity.is_changed = false;
		}
	}

	@Override
	public void onLoad() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The index is incremented before the check, so with maxPager 3 a fourth scroll
				// shows the "no more data" toast without sending a request.
				pagerIndex++;
				if (pagerIndex > maxPager) {
					order_pull_listview.loadComplete();
					Toast.makeText(OrderActivity.this, "已无更多数据",
							Toast.LENGTH_LONG).show();
				} else {
					getOrderList(pagerIndex);
					order_pull_listview.loadComplete();
				}
			}
		}, 2000);
	}

	private void getOrderList(final int pagerNumber) {
		String url = "http://app.partner-api.example:9090/OneCarPartnerAPI/appointment/GetPartnerInfoList?partnerID="
				+ company.getPartnerCode()
				+ "&pageIndex="
				+ pagerNumber
				+ "&pageSize=15&AppKey="
				+ KeyUtils.getAppKey(company.getPartnerCode() + "");
		// Clears xUtils' shared response cache so that a repeated GET with the same URL returns
		// fresh data.
		HttpUtils.sHttpCache.clear();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pro.dismiss();
				Toast.makeText(OrderActivity.this, "服务器连接失败，请检查网络设置！！",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pro.dismiss();
				String result = responseInfo.result;
				String orderListString = new String();
				// Starts each reply with an empty page, which the parsed result then replaces.
				theOrderList = new ArrayList<OrderCar>();
				try {
					JSONObject object = new JSONObject(result);
					int resultCode = object.getInt("resultCode");
					result = object.getString("result");
					// A resultCode of 0 is treated as an error and only its result text is shown.
					if (resultCode == 0) {
						Toast.makeText(OrderActivity.this, result,
								Toast.LENGTH_LONG).show();
					} else {
						// The placeholder appears only when page 1 reports no data. Unlike
						// MessageActivity, parsing still continues after that message.
						if ("未查询到数据".equals(result) && pagerNumber == 1) {
							order_content.setVisibility(View.VISIBLE);
						} else {
							order_content.setVisibility(View.GONE);
						}
						if (pagerNumber == 1) {
							// Page 1 clears the shared list in place, so a refresh replaces the
							// old rows while the adapter keeps its reference.
							orderList.removeAll(orderList);
						}
						// For example, a Total of 16 gives 16 / 15.0 = 1.07, which rounds up to 2
						// pages.
						maxPager = (int) Math.ceil(object.getInt("Total") / 15.0);
						orderListString = object.getString("obj");
						Type listType = new TypeToken<ArrayList<OrderCar>>() {
						}.getType();
						theOrderList = gson.fromJson(orderListString, listType);
						// Gson may return null, for example for a blank obj string, so only a real
						// list is appended.
						if (theOrderList != null) {
							orderList.addAll(theOrderList);
						}
						showOrderList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showOrderList() {
		if (adapter == null) {
			order_pull_listview.setInterface(this, this);
			adapter = new OrderAdapter(this, orderList);
			order_pull_listview.setAdapter(adapter);
			pro.dismiss();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, OrderHandleActivity.class);
		// The clicked position is offset by one before being passed as orderCarNumber.
		intent.putExtra("orderCarNumber", position - 1);
		OrderHandleActivity.actionStart(this, intent);
	}

	@Override
	public void onReflash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Page 1 makes getOrderList clear orderList before adding the new rows.
				// reflashComplete is called as soon as the request is sent, before the reply
				// arrives.
				pagerIndex = 1;
				getOrderList(pagerIndex);
				order_pull_listview.reflashComplete();
			}
		}, 2000);
	}
}
