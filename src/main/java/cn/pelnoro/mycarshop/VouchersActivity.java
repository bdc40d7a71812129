/*
 * Gives a voucher (coupon) of a chosen type to a user identified by phone number. On creation the
 * screen fetches today's voucher type names and loads them into a popup list under the type field.
 * Picking a row fills that field and sets discountType to the row's one-based index. The give
 * button sends phone, type and partner code in one GET. The scan button opens a barcode scanner
 * and forwards its result, and the history button opens the history screen. Each action replaces
 * the shared progress dialog field, which the matching callback dismisses.
 */
package cn.pelnoro.mycarshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.entity.Company;
import cn.pelnoro.utils.KeyUtils;
import cn.pelnoro.utils.WidgetUtils;

import com.karics.library.zxing.android.CaptureActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VouchersActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	// 控件
	private RelativeLayout vouchers_back, vouchers_relative;
	private EditText vouchers_user_edit, vouchers_card_edit;
	private Button vouchers_btn_give, vouchers_btn_scan, vouchers_btn_history;
	private PopupWindow pop;
	private ListView pop_listview;
	private ImageView slide_icon;
	/**
	 * Type names in server order, so a popup row's position indexes straight into this list.
	 */
	private ArrayList<String> spinner_array;
	/**
	 * One-based index of the chosen row, set only in onItemClick.
	 */
	private int discountType;
	/**
	 * Request code given to the scanner. onActivityResult checks only the result code.
	 */
	private static final int ZXING_REQUEST = 1;


	
	private HttpUtils http;
	private CompanyDao companyDao;
	private Company company;
	
	/**
	 * Replaced by each action that shows progress. Callbacks dismiss whichever dialog the field
	 * holds at that moment.
	 */
	private ProgressDialog pro;  //进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchers);
		findViewById();
		initView();
		setListener();

	}

	private void findViewById() {
		vouchers_back = (RelativeLayout) findViewById(R.id.vouchers_back);
		vouchers_user_edit = (EditText) findViewById(R.id.vouchers_user_edit);
		vouchers_card_edit = (EditText) findViewById(R.id.vouchers_card_edit);
		vouchers_btn_give = (Button) findViewById(R.id.vouchers_btn_give);
		vouchers_btn_scan = (Button) findViewById(R.id.vouchers_btn_scan);
		vouchers_btn_history = (Button) findViewById(R.id.vouchers_btn_history);
		vouchers_relative = (RelativeLayout) findViewById(R.id.vouchers_relative);
		slide_icon = (ImageView) findViewById(R.id.slide_icon);
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		companyDao = new CompanyDao(this);
		company = companyDao.getCompany();

		// Uses a phone keypad, because the give request treats this field as the user's phone
		// number.
		vouchers_user_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		
		pro = WidgetUtils.getProgressDialog(this, "加载数据中…");
		pro.show();

		View view = LayoutInflater.from(this).inflate(R.layout.pop_view, null);
		pop_listview = (ListView) view.findViewById(R.id.pop_listview);
		// Makes the list background partly transparent (alpha 120 out of 255).
		pop_listview.getBackground().setAlpha(120);
		// Popup width is the screen width minus the amount that WidgetUtils.getChange returns for
		// 112.
		int popWidth = getWindowManager().getDefaultDisplay().getWidth()
				- WidgetUtils.getChange(this, 112);
		pop = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// Android popups dismiss on outside touch only when a background drawable is set.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Keeps the dropdown icon deselected however the popup closes, whether by outside touch or
		// by a row click.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 关闭时取消下拉图标的选中状态
			public void onDismiss() {
				slide_icon.setSelected(false);
			}
		});
		
		// 实例化
		http = new HttpUtils();
		
		// 加载代金券分类
		getSlideData();
		
	}

	private void setListener() {
		vouchers_back.setOnClickListener(this);
		vouchers_btn_give.setOnClickListener(this);
		vouchers_btn_scan.setOnClickListener(this);
		vouchers_btn_history.setOnClickListener(this);
		vouchers_relative.setOnClickListener(this);
		vouchers_card_edit.setOnClickListener(this);
		pop_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vouchers_relative:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (pop.isShowing()) {
				slide_icon.setSelected(false);
				pop.dismiss();
			}
			break;
		case R.id.vouchers_back:
			finish();
			break;
		case R.id.vouchers_card_edit:
			// 添加下拉框
			InputMethodManager orther_imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			orther_imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Tapping the type field toggles the popup below it and keeps the icon state in step.
			if (pop.isShowing()) {
				pop.dismiss();
				slide_icon.setSelected(false);
			} else {
				pop.showAsDropDown(v);
				slide_icon.setSelected(true);
			}
			break;
		case R.id.vouchers_btn_give:
			// Both fields must be non-empty after trimming before anything is sent.
			if ("".equals(vouchers_user_edit.getText().toString().trim())
					|| "".equals(vouchers_card_edit.getText().toString()
							.trim())) {
				Toast.makeText(VouchersActivity.this, "用户手机号或代金券类型不能为空",
						Toast.LENGTH_LONG).show();
			} else {
				//进度条
				pro = WidgetUtils.getProgressDialog(this, "正在上传数据中…");
				pro.show();
				// AppKey is derived from the phone number here, while getSlideData derives it from
				// the date.
				String url = "http://app.carpartner.example:9090/OneCarPartnerAPI/"+"coupons/AddCoupons?"
				+"userNo="+Uri.encode(vouchers_user_edit.getText().toString().trim())+"&discountType="+
				discountType+ "&partnerCode="+company.getPartnerCode()+"&AppKey="+
				KeyUtils.getAppKey(vouchers_user_edit.getText().toString().trim());
				http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pro.dismiss();
						Toast.makeText(VouchersActivity.this, "服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pro.dismiss();
						// If parsing fails, resultCode stays 0 and result may still hold the raw
						// response body. That text is then shown as the failure message.
						int resultCode = 0;
						String result = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(result);
							resultCode = (Integer) obj.get("resultCode");
							result = obj.getString("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 0 means failure. A literal "failed" becomes a generic message, and any
						// other text is shown as it is.
						if (resultCode == 0) {
							if ("failed".equals(result)) {
								Toast.makeText(VouchersActivity.this, "赠送失败", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(VouchersActivity.this, result, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(VouchersActivity.this, "赠送成功",
									Toast.LENGTH_LONG).show();
						}
						
					}
					
				});
			}

			break;
		case R.id.vouchers_btn_scan:
			// Dismissed in onActivityResult, whatever the scanner returns.
			pro = WidgetUtils.getProgressDialog(this, "正在打开扫描界面…");
			pro.show();
			Intent intent = new Intent(this, CaptureActivity.class);
			// 根据requestCode跳转
			startActivityForResult(intent,ZXING_REQUEST);
			break;
		case R.id.vouchers_btn_history:
			Intent history_intent = new Intent(this,
					VouchersHistoryActivity.class);
			startActivity(history_intent);
			break;
		}
	}

	// 加载数据
	public void getSlideData() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The date is formatted as year-month-day. It is sent both as a parameter and as the input
		// for AppKey.
		String thisDate = sdf.format(date);
		String url = "http://app.carpartner.example:9090/OneCarPartnerAPI/"+"coupons/GetCouponsType?"+
				"thisDate="+thisDate+"&AppKey="+KeyUtils.getAppKey(thisDate);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pro.dismiss();
				Toast.makeText(VouchersActivity.this, "服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(result);
					int resltCode = (Integer) obj.get("resultCode");
					result = obj.getString("result");
					// A nonzero code means success, and obj holds a JSON array of type names
					// encoded as a string.
					if (resltCode != 0) {
						// 获取对象字符串
						String dataConfig = obj.getString("obj");
						JSONArray array = new JSONArray(dataConfig);
						spinner_array = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							spinner_array.add(array.getString(i));
						}

						// 初始化
						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								VouchersActivity.this,
								R.layout.spinner_drop_view, spinner_array);
						pop_listview.setAdapter(arrayAdapter);
					} else {
						Toast.makeText(VouchersActivity.this, result, Toast.LENGTH_LONG).show();
					}
					// The dialog is dismissed on both branches, and also in the catch block below.
					pro.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					pro.dismiss();
				}
			}

		});
	}
	//重写该方法来实现获得数据 requestCode：请求的int值 resultCode:返回的int值 data：传递的实体
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//取消进度条
		pro.dismiss();
		switch (resultCode) {
		case RESULT_OK:
			// The scanner's Intent is reused and redirected, so the extras it carries reach
			// ZXingResultActivity.
			data.setClass(this, ZXingResultActivity.class);
			startActivity(data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vouchers_card_edit.setText(spinner_array.get(position));
		// Row position starts at 0 and the type is one-based. For example, the third row (position
		// 2) sends discountType 3.
		discountType = position + 1;
		slide_icon.setSelected(false);
		pop.dismiss();
	}

	/**
	 * Gives the child MATCH_PARENT width and WRAP_CONTENT height params if it has none. It then
	 * measures the child with a width spec built from the side_margin dimension and a height spec
	 * built from 0.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(getResources()
				.getDimensionPixelSize(R.dimen.side_margin), 0, p.width);

		int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, p.height);

		child.measure(childWidthSpec, childHeightSpec);
	}

}
