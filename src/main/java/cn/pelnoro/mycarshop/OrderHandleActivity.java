/*
 * Shows one appointment order, taken from OrderActivity.orderList at the index in the
 * orderCarNumber extra, and lets the merchant accept or reject it. onCreate binds the views, fills
 * them from the order, and then wires the clicks. The order's status decides which buttons stay
 * and whether the final time and the remark can be edited. Accept and reject both go through
 * handleStatus, which posts the new status to the server. When the server answers resultCode 1, it
 * updates the screen, writes the new values back into the shared list entry and sets is_changed.
 * Other clicks open a date-time picker, dial or text the customer, or hide the keyboard.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelnoro.entity.OrderCar;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.WidgetUtils;
import cn.pelnoro.widget.DateTimePickDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandleActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static, so it outlives this activity and can be read from other classes. It is set to true
	 * after a successful status update and nothing in this class resets it.
	 */
	public static boolean is_changed = false;
	/**
	 * Entry read from OrderActivity.orderList in initView. handleStatus writes results back into
	 * the list by looking up the same index again.
	 */
	private OrderCar orderCar;
	private HttpUtils http;
	private ProgressDialog pro;
	private RelativeLayout order_handle_back, order_relative;
	private TextView order_handle_num_text, order_handle_carnum_text,
			order_handle_brand_text, order_handle_order_time_text,
			order_handle_state_text, order_handle_userphone_text,
			order_handle_user_remark_text, order_handle_final_time_text;
	private EditText order_handle_company_remark_text;
	private Button order_pass, order_cancel, order_call_btn, order_message_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_handle);
		// Views must be bound before initView fills them. initView must run before setListener,
		// which reads the orderCar that initView loads.
		findViewById();
		initView();
		setListener();
	}

	/**
	 * 初始化所有控件
	 */
	private void findViewById() {
		order_handle_back = (RelativeLayout) findViewById(R.id.order_handle_back);
		order_handle_num_text = (TextView) findViewById(R.id.order_handle_num_text);
		order_handle_carnum_text = (TextView) findViewById(R.id.order_handle_carnum_text);
		order_handle_brand_text = (TextView) findViewById(R.id.order_handle_brand_text);
		order_handle_order_time_text = (TextView) findViewById(R.id.order_handle_order_time_text);
		order_handle_state_text = (TextView) findViewById(R.id.order_handle_state_text);
		order_handle_userphone_text = (TextView) findViewById(R.id.order_handle_userphone_text);
		order_handle_user_remark_text = (TextView) findViewById(R.id.order_handle_user_remark_text);
		order_handle_final_time_text = (TextView) findViewById(R.id.order_handle_final_time_text);
		order_handle_company_remark_text = (EditText) findViewById(R.id.order_handle_company_remark_text);
		order_pass = (Button) findViewById(R.id.order_pass);
		order_cancel = (Button) findViewById(R.id.order_cancel);
		order_relative = (RelativeLayout) findViewById(R.id.order_relative);
		order_call_btn = (Button) findViewById(R.id.order_call_btn);
		order_message_btn = (Button) findViewById(R.id.order_message_btn);
	}

	/**
	 * 将订单数据填充至控件
	 */
	private void initView() {
		/**根据传递过来的序号取出订单**/
		orderCar = OrderActivity.orderList.get(getIntent().getIntExtra(
				"orderCarNumber", 0));
		// orderCar came from the orderCarNumber extra, or index 0 when the extra is absent. The
		// default final time is the current minute, in the same pattern that onClick later parses.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		String datetime = format.format(date);
		// Kept in a field so handleStatus can reuse it for the update request.
		http = new HttpUtils();
		/**初始化进度条**/
		pro = WidgetUtils.getProgressDialog(this, "上传数据中…");
		order_handle_num_text.setText(orderCar.getId() + "");
		order_handle_carnum_text.setText(orderCar.getCarNo());
		order_handle_brand_text.setText(orderCar.getCarBrand());
		order_handle_order_time_text.setText(orderCar.getAppointTime());
		order_handle_userphone_text.setText(orderCar.getPhoneNo());
		order_handle_user_remark_text.setText(orderCar.getRemarks());
		order_handle_final_time_text.setText(datetime);
		order_handle_company_remark_text.setText(orderCar.getPartnetRemark());
		String appointStatus = new String();
		// Status 0 leaves every control usable. Status 1 shows the stored merchant time, locks the
		// remark and hides the pass button. Status 2 locks the remark and hides both buttons.
		// Status 3 only sets the label, and any other value leaves the label blank.
		switch (orderCar.getAppointStatus()) {
		case 0:
			appointStatus = "待处理";
			break;
		case 1:
			appointStatus = "预约成功";
			order_handle_final_time_text.setText(orderCar.getMerchantTime());
			order_handle_company_remark_text.setEnabled(false);
			setBtnStatus();
			break;
		case 2:
			appointStatus = "预约失败";
			order_handle_company_remark_text.setEnabled(false);
			btnGone();
			break;
		case 3:
			appointStatus = "已取消";
			break;
		}
		order_handle_state_text.setText(appointStatus);
	}

	/**
	 * 设置所有控件监听
	 */
	private void setListener() {
		order_handle_back.setOnClickListener(this);
		order_handle_final_time_text.setOnClickListener(this);
		/**如果已经通过订单，最终预约时间不可修改**/
		if (orderCar.getAppointStatus() == 1) {
			// This must come after setOnClickListener above, because setting a listener makes the
			// view clickable again. Accepted orders therefore cannot reopen the picker.
			order_handle_final_time_text.setClickable(false);
		}
		order_handle_company_remark_text.setOnClickListener(this);
		order_pass.setOnClickListener(this);
		order_cancel.setOnClickListener(this);
		order_relative.setOnClickListener(this);
		order_call_btn.setOnClickListener(this);
		order_message_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_handle_back:// 返回按钮监听
			finish();
			break;
		case R.id.order_handle_final_time_text:// 最终预约时间监听
			// The shown time is parsed with the yyyy-MM-dd HH:mm pattern and reformatted to the
			// year/month/day pattern that DateTimePickDialog is given. If parsing fails, the stack
			// trace is printed and the dialog gets the initial blank time.
			SimpleDateFormat fomate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = new String();
			try {
				Date date = fomate.parse(order_handle_final_time_text.getText()
						.toString());
				SimpleDateFormat fomate1 = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm");
				time = fomate1.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateTimePickDialog dialog = new DateTimePickDialog(this, time);
			dialog.dateTimePicKDialog(order_handle_final_time_text);
			break;
		case R.id.order_pass:// 通过订单监听
			// An already accepted order is not sent again. Any other status, including 2, goes to
			// handleStatus(1).
			if (orderCar.getAppointStatus() == 1) {
				Toast.makeText(this, "已通过预约，无需再次操作", Toast.LENGTH_LONG).show();
			} else {
				handleStatus(1);
			}
			break;
		case R.id.order_cancel:// 拒绝订单监听
			// An already rejected order is not sent again. Statuses 0, 1 and 3 go to
			// handleStatus(2).
			if (orderCar.getAppointStatus() == 2) {
				Toast.makeText(this, "已取消预约，无需再次操作", Toast.LENGTH_LONG).show();
			} else {
				handleStatus(2);
			}
			break;
		case R.id.order_relative:
			// Tapping the background layout closes the soft keyboard, using the clicked view's
			// window token.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例并隐藏软键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.order_call_btn:// 打电话监听
			// ACTION_DIAL only opens the dialer with the customer's number filled in; the user
			// still has to place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + orderCar.getPhoneNo()));
			startActivity(intent);
			break;
		case R.id.order_message_btn:// 发信息监听
			// ACTION_SENDTO with an smsto: URI opens a messaging app already addressed to the
			// customer.
			Uri smsToUri = Uri.parse("smsto:" + orderCar.getPhoneNo());
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * Starts whatever the caller's intent names; nothing about the intent is checked here.
	 */
	public static void actionStart(Context context, Intent intent) {
		context.startActivity(intent);
	}

	/**
	 * 处理预约状态
	 * 
	 * @param appointStatus 1 通过预约，2 取消预约
	 */
	public void handleStatus(final int appointStatus) {
		// Shown before the request and dismissed in both callbacks, so it cannot stay open after a
		// reply or a failure.
		pro.show();
		RequestParams params = new RequestParams("UTF-8");
		// The body carries the order id, the requested status, the remark text as typed and the
		// final time as displayed. The AppKey goes in the query string, derived from the order id.
		params.addBodyParameter("id", orderCar.getId() + "");
		params.addBodyParameter("appointStatus", appointStatus + "");
		params.addBodyParameter("partnetRemark", order_handle_company_remark_text.getText().toString());
		params.addBodyParameter("merchantTime", order_handle_final_time_text.getText().toString().trim());
		params.addQueryStringParameter("AppKey",
				KeyUtils.getAppKey(orderCar.getId() + ""));
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://app.example:9090/OneCarPartnerAPI/appointment/updateAppointInfo",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						pro.dismiss();
						Toast.makeText(OrderHandleActivity.this, "服务器连接失败，请检查网络设置！！",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						pro.dismiss();
						String result = arg0.result;
						// resultCode starts at 0, so a body that is not JSON or lacks resultCode
						// falls into the else branch. That branch toasts result, which is still
						// the raw body if parsing stopped before the result field was read.
						int resultCode = 0;
						try {
							JSONObject obj = new JSONObject(result);
							resultCode = obj.getInt("resultCode");
							result = obj.getString("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (resultCode == 1) {
							is_changed = true;
							String sign = new String();
							// Accepting locks the screen the way initView does for status 1, then
							// copies the status, merchant time and remark into the shared list
							// entry. Rejecting writes back only the status.
							if (appointStatus == 1) {
								sign = "预约已通过";
								order_handle_state_text.setText("预约成功");
								order_handle_company_remark_text.setEnabled(false);
								order_handle_final_time_text.setClickable(false);
								setBtnStatus();
								// Each write-back re-reads the orderCarNumber extra, so it updates
								// the entry at the same index that orderCar was loaded from.
								OrderActivity.orderList.get(getIntent().getIntExtra("orderCarNumber", 0)).setAppointStatus(appointStatus);
								OrderActivity.orderList.get(getIntent().getIntExtra("orderCarNumber", 0)).setMerchantTime(order_handle_final_time_text.getText().toString().trim());
								OrderActivity.orderList.get(getIntent().getIntExtra("orderCarNumber", 0)).setPartnetRemark(order_handle_company_remark_text.getText().toString());
							} else if (appointStatus == 2) {
								sign = "预约已取消";
								order_handle_state_text.setText("预约失败");
								order_handle_company_remark_text.setEnabled(true);
								order_handle_final_time_text.setClickable(true);
								btnGone();
								OrderActivity.orderList.get(getIntent().getIntExtra("orderCarNumber", 0)).setAppointStatus(appointStatus);
							}
							Toast.makeText(OrderHandleActivity.this, sign,
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(OrderHandleActivity.this, result,
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	
	/**
	 * Layout for accepted orders: the pass button is hidden and the cancel button is stretched to
	 * MATCH_PARENT through its existing LayoutParams.
	 */
	public void setBtnStatus(){
		order_pass.setVisibility(View.GONE);
		order_cancel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
	}
	public void backBtnStatus(){
		order_pass.setVisibility(View.VISIBLE);
		order_cancel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	public void btnVisible(){
		order_pass.setVisibility(View.VISIBLE);
		order_cancel.setVisibility(View.VISIBLE);
	}
	/**
	 * Layout for rejected orders: both action buttons are removed from the layout.
	 */
	public void btnGone(){
		order_pass.setVisibility(View.GONE);
		order_cancel.setVisibility(View.GONE);
	}
}
