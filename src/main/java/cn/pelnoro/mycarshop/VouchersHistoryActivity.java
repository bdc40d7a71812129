/*
 * Shows a paged list of vouchers for the locally stored company, fetching 15 per page from the
 * coupon-list endpoint. initView loads the company and requests page 1. Each successful response
 * either replaces vouchersList (page 1) or appends to it, recomputes maxPager from the server's
 * Total, and passes the shared list to the adapter. The pull-to-load and pull-to-refresh callbacks
 * wait 2 seconds, then either advance pagerIndex or reset it to 1 before requesting again.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelnoro.adapter.VouchersHistoryAdapter;
import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.entity.DetailVoucher;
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

public class VouchersHistoryActivity extends BaseActivity implements
		View.OnClickListener, PullListView.ILoadListener, PullListView.IReflashListener {

	private RelativeLayout order_history_back;
	private RelativeLayout order_history_content;
	private PullListView order_historypull_listview;
	private VouchersHistoryAdapter adapter;
	private ArrayList<DetailVoucher> vouchersList;
	private ArrayList<DetailVoucher> theVouchersList;
	private Company company;
	private HttpUtils http;
	private CompanyDao companyDao;
	private ProgressDialog pro;
	/**
	 * Page number of the most recent request; onLoad advances it and onReflash resets it to 1.
	 */
	private int pagerIndex = 1;
	/**
	 * Stays 0 until the first response with a non-zero resultCode, so a load-more before that
	 * (pagerIndex 2 > 0) only reports that there is no more data.
	 */
	private int maxPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchers_history);

		findVieById();
		initView();
		setListener();
	}

	private void findVieById() {
		order_history_back = (RelativeLayout) findViewById(R.id.order_history_back);
		order_historypull_listview = (PullListView) findViewById(R.id.order_historypull_listview);
		order_history_content = (RelativeLayout) findViewById(R.id.order_history_content);
	}

	/**
	 * The company must be loaded before getHistoryVouchers runs, because the request URL reads its
	 * partner code.
	 */
	private void initView() {
		pro = WidgetUtils.getProgressDialog(VouchersHistoryActivity.this,
				"正在加载中…");
		pro.setCanceledOnTouchOutside(true);
		pro.show();

		companyDao = new CompanyDao(this);
		company = companyDao.getCompany();
		vouchersList = new ArrayList<DetailVoucher>();

		http = new HttpUtils();
		getHistoryVouchers(pagerIndex);
	}

	private void setListener() {
		order_history_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_history_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The URL carries the partner code, the page number, a fixed page size of 15 and an app key
	 * derived from the partner code.
	 */
	public void getHistoryVouchers(int pagerNumber) {
		String url = "http://api.carpartner.example:9090/OneCarPartnerAPI/coupons/GetUserCouponsList?"
				+ "partnerCode=" + company.getPartnerCode() + "&pageIndex="
				+ pagerNumber + "&pageSize=15&AppKey="
				+ KeyUtils.getAppKey(company.getPartnerCode() + "");

		// Clears the class-level HttpUtils cache so that repeating a GET for the same page reaches
		// the server instead of reusing an earlier body.
		HttpUtils.sHttpCache.clear();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pro.dismiss();
				Toast.makeText(VouchersHistoryActivity.this,
						"服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				pro.dismiss();
				String result = arg0.result;
				Gson gson = new Gson();
				String historyListString = new String();
				try {
					JSONObject obj = new JSONObject(result);
					int resultCode = obj.getInt("resultCode");
					obj.getString("result");
					
					// A resultCode of 0 means no data: a toast appears, the content layout is
					// shown and the list is left as it was.
					if(resultCode == 0){
						Toast.makeText(VouchersHistoryActivity.this, "未查询到相关数据", Toast.LENGTH_LONG).show();
						order_history_content.setVisibility(View.VISIBLE);
					}else{
						// The content layout is shown only when page 1 comes back blank; a blank
						// later page hides it.
						if(StringUtils.isBlank(obj.getString("obj"))  && pagerNumber == 1){
							order_history_content.setVisibility(View.VISIBLE);
						}else{
							order_history_content.setVisibility(View.GONE);
						}
						
						// Page 1 replaces the accumulated rows, so a refresh does not append
						// duplicates; calling removeAll with the list itself empties it.
						if(pagerNumber == 1){
							vouchersList.removeAll(vouchersList);
						}
						// Total divided by the page size and rounded up: a Total of 31 gives
						// ceil(2.07) = 3 pages.
						maxPager = (int) Math.ceil(obj.getInt("Total")/15.0);
						historyListString = obj.getString("obj");
						Type listType = new TypeToken<ArrayList<DetailVoucher>>() {
						}.getType();
						// Gson returns null for empty input, and the null check keeps the list
						// unchanged in that case.
						theVouchersList = gson.fromJson(historyListString, listType);
						if (theVouchersList != null) {
							vouchersList.addAll(theVouchersList);
						}
						showVouchersList();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	private void showVouchersList() {
		// The adapter wraps vouchersList itself, so later pages only need notifyDataSetChanged.
		// The pull listeners are attached once, on first display.
		if (adapter == null) {
			order_historypull_listview.setInterface(this, this);
			adapter = new VouchersHistoryAdapter(VouchersHistoryActivity.this,
					vouchersList);
			order_historypull_listview.setAdapter(adapter);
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
				// The index is advanced before the check: with maxPager 3, the fourth pull sets it
				// to 4 and only shows the end-of-data toast.
				pagerIndex += 1;

				if (pagerIndex > maxPager) {
					order_historypull_listview.loadComplete();
					Toast.makeText(VouchersHistoryActivity.this, "已无更多数据",
							Toast.LENGTH_LONG).show();
				} else {
					getHistoryVouchers(pagerIndex);
					// loadComplete runs right after the request is sent, not when its response
					// arrives.
					order_historypull_listview.loadComplete();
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
				// Going back to page 1 makes the response clear the list before it adds rows.
				pagerIndex = 1;
				getHistoryVouchers(pagerIndex);
				order_historypull_listview.reflashComplete();
			}
		}, 2000);
	}
}
