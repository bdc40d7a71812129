/*
 * Shows the logged-in outlet's name and a logout button. The layout is inflated in onCreateView
 * and kept in view. onActivityCreated then looks up the widgets, fills the name from CompanyDao
 * and hooks up the button; this order needs view to be set first. Logging out calls
 * DBHelper.deleteDatabase, starts the login screen and passes the hosting activity to
 * ActivityCollector.delActivity.
 */
package cn.pelnoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelnoro.dodb.CompanyDao;
import cn.pelnoro.dodb.DBHelper;
import cn.pelnoro.entity.Company;
import cn.pelnoro.mycarshop.LoginActivity;
import cn.pelnoro.mycarshop.R;
import cn.pelnoro.utils.ActivityCollector;

/**
 *@类说明我的fragement
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	private View view;
	private TextView fragment_company_username;
	private Button fragment_login_out;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		fragment_company_username = (TextView) view.findViewById(R.id.fragment_company_username);
		fragment_login_out = (Button) view.findViewById(R.id.fragment_login_out);
	}

	private void initView() {
		Company company = new CompanyDao(getActivity()).getCompany();
		// getCompany gives null when no company row is stored, and then the name keeps whatever
		// text the layout gives it.
		if (company != null) {
			fragment_company_username.setText(company.getPartnerName());
		}
	}

	private void setListener() {
		fragment_login_out.setOnClickListener(this);
	}

	/**
	 * 退出登录：清除本地登录信息，回到登录界面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_login_out:
			// This runs before the login screen is started, so the stored outlet record is already
			// gone when that screen opens.
			DBHelper.deleteDatabase(getActivity());
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			LoginActivity.actionStart(getActivity(), intent);
			ActivityCollector.delActivity(getActivity());
			break;
		}
	}
}
