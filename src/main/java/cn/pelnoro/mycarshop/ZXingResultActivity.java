/*
 * Turns a scanned code into a coupon view. The "codedContent" extra is reversed, Base64-decoded
 * and read as JSON to get a coupon number. If no number is obtained, a non-cancelable dialog shows
 * the raw content and closes the activity. Otherwise the coupon details are fetched and shown as a
 * nine-row list. The confirm button sends a use request for the same coupon number; on success it
 * marks the status row as used and hides the button through setBtnStatus. couponNo and list are
 * shared between the detail callback and the confirm callback.
 */
package cn.pelnoro.mycarshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelnoro.adapter.VouchersDetailAdapter;
import cn.pelnoro.entity.DetailVoucher;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.StringUtils;
import cn.pelnoro.utils.WidgetUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import it.sauronsoftware.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXingResultActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout zxing_back;
	private ListView result_detial_msg;
	private Button result_btn_confirm;
	private Button result_btn_cancel;
	private HttpUtils http;
	private ProgressDialog pro;
	/**
	 * Rows for VouchersDetailAdapter, in a fixed order: coupon number, discount type, amount,
	 * limit, end time, user account, status, remark, use time.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Stays null if decoding fails before the first assignment; if decoding succeeds but the JSON
	 * read fails, it holds the decoded text.
	 */
	private String couponNo;

	private VouchersDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing_result);

		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		zxing_back = (RelativeLayout) findViewById(R.id.zxing_back);
		result_detial_msg = (ListView) findViewById(R.id.result_detial_msg);
		result_btn_confirm = (Button) findViewById(R.id.result_btn_confirm);
		result_btn_cancel = (Button) findViewById(R.id.result_btn_cancel);
	}

	private void initView() {
		Intent intent = getIntent();
		// Any runtime failure while reversing or decoding is caught alongside the encoding and
		// JSON exceptions, so the activity continues to the empty check below.
		try {
			couponNo = new String(Base64.decode(StringUtils.reverse(intent
					.getStringExtra("codedContent"))).getBytes(), "UTF-8");
			couponNo = new JSONObject(couponNo).getString("CouponNo");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Created here so that the detail request's callbacks have a dialog to dismiss.
		pro = WidgetUtils.getProgressDialog(ZXingResultActivity.this, "加载数据中…");
		pro.setCanceledOnTouchOutside(true);

		http = new HttpUtils();

		try {
			// With no coupon number, the method returns before any request is sent.
			if (StringUtils.isEmpty(couponNo)) {
				AlertDialog.Builder builder = WidgetUtils.getDialog(
						ZXingResultActivity.this, "非优惠券扫描结果显示",
						intent.getStringExtra("codedContent"));

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				// The dialog is not cancelable, so the button, which finishes the activity, is the
				// only way out.
				builder.setCancelable(false);
				builder.create().show();

				return;
			} else {
				couponNo = new JSONObject(couponNo).getString("couponNo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		getVouchersDetail(couponNo);
	}

	private void setListener() {
		zxing_back.setOnClickListener(this);
		result_btn_confirm.setOnClickListener(this);
		result_btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxing_back:
			finish();
			break;
		case R.id.result_btn_confirm:
			// Replaces pro with a new dialog for the use request; the callbacks below dismiss this
			// one.
			pro = WidgetUtils.getProgressDialog(ZXingResultActivity.this,
					"上传数据中…");
			pro.show();
			// The app key for this request is derived from the coupon number itself.
			String url = "http://api.carpartner.example:9090/OneCarPartnerAPI/"
					+ "coupons/UserCoupons?couponNo=" + couponNo + "&AppKey="
					+ KeyUtils.getAppKey(couponNo);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					pro.dismiss();
					Toast.makeText(ZXingResultActivity.this,
							"服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					// resultCode starts at 0, so a body that fails to parse goes to the first
					// branch. That branch toasts the raw body, or the "result" text if that key
					// was read before the failure.
					int resultCode = 0;
					try {
						JSONObject obj = new JSONObject(result);
						result = obj.getString("result");
						resultCode = obj.getInt("resultCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (resultCode == 0) {
						pro.dismiss();
						Toast.makeText(ZXingResultActivity.this, result,
								Toast.LENGTH_LONG).show();
					} else {
						pro.dismiss();
						Toast.makeText(ZXingResultActivity.this, "确认使用成功",
								Toast.LENGTH_LONG).show();
						if (adapter != null) {
							// Index 6 is the status row, given the order in which the detail
							// callback adds rows. The null check skips this when the details were
							// never loaded.
							list.set(6, "已使用");
							adapter.notifyDataSetChanged();
						}
						setBtnStatus();
					}
				}
			});
			break;

		case R.id.result_btn_cancel:
			finish();
			break;
		}
	}

	private void getVouchersDetail(String vouchers_id) {
		String detailUrl = "http://api.carpartner.example:9090/OneCarPartnerAPI/"
				+ "coupons/GetBycouponNoInfo?couponNo=" + vouchers_id
				+ "&AppKey=" + KeyUtils.getAppKey(vouchers_id);

		http.send(HttpRequest.HttpMethod.GET, detailUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pro.dismiss();
				Toast.makeText(ZXingResultActivity.this,
						"服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				pro.dismiss();
				Gson gson = new Gson();
				String result = arg0.result;

				try {
					JSONObject obj = new JSONObject(result);
					String resultsInfo = obj.getString("result");
					int resultCode = obj.getInt("resultCode");
					if (resultCode == 0) {
						Toast.makeText(ZXingResultActivity.this, resultsInfo,
								Toast.LENGTH_LONG).show();
					} else {
						String jsonObject = obj.getString("obj");
						DetailVoucher detailVoucher = gson.fromJson(jsonObject,
								DetailVoucher.class);

						// The order of these adds fixes the row indices used by the adapter and by
						// list.set(6, ...) after confirmation.
						list.add(couponNo);
						list.add(detailVoucher.getDiscountType() + "");
						list.add(detailVoucher.getDiscountAmount() + "");
						list.add(detailVoucher.getDiscountLimited() + "");
						list.add(detailVoucher.getEndTime());
						list.add(detailVoucher.getUserAccount());
						list.add(detailVoucher.getStatus() + "");
						list.add(detailVoucher.getRemark());
						list.add(detailVoucher.getUseTime());

						adapter = new VouchersDetailAdapter(
								ZXingResultActivity.this, list);
						result_detial_msg.setAdapter(adapter);

						// When the status equals the used or the expired label, the confirm button
						// is hidden so the coupon is not submitted again.
						if ("已使用".equals(detailVoucher.getStatus())
								|| "已过期".equals(detailVoucher.getStatus())) {
							setBtnStatus();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Hides confirm and resizes cancel to a width taken from a dimension resource and converted
	 * through WidgetUtils.getChange, so cancel is then the only action button.
	 */
	public void setBtnStatus() {
		result_btn_confirm.setVisibility(View.GONE);
		result_btn_cancel.getLayoutParams().width = WidgetUtils
				.getChange(ZXingResultActivity.this, (int) getResources()
						.getDimension(R.dimen.activity_zxing_linear_width));
	}
}
