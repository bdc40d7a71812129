/*
 * Lists the member users handed in by the caller, one row per MemberUser, showing user number,
 * account, registration time and city. The row count tracks the list's current size. A
 * MemberHolder cached in the view tag lets recycled rows skip findViewById and get only their four
 * texts rewritten.
 */
package cn.pelnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelnoro.entity.MemberUser;
import cn.pelnoro.mycarshop.R;

import java.util.ArrayList;

/**
 * 商家所辖用户管理适配器
 * 
 */
public class UserManagerAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflate;
	private ArrayList<MemberUser> memberList;
	
	public UserManagerAdapter(Context context,
			ArrayList<MemberUser> memberList) {
		super();
		this.context = context;
		this.memberList = memberList;
		this.inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberHolder holder;
		if (convertView == null) {
			holder = new MemberHolder();
			convertView = inflate.inflate(R.layout.adapter_member, null);
			holder.user_number = (TextView) convertView.findViewById(R.id.user_number);
			holder.userNo = (TextView) convertView.findViewById(R.id.user_no);
			holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
			holder.createCity = (TextView) convertView.findViewById(R.id.create_city);
			
			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}
		
		//设置数据
		holder.user_number.setText("（用户编号）" + memberList.get(position).getUserNo());
		holder.userNo.setText(memberList.get(position).getUserAccount());
		holder.createTime.setText(memberList.get(position).getCreateTime());
		// The city comes from getCityRe and fills the create_city view.
		holder.createCity.setText(memberList.get(position).getCityRe());
		
		return convertView;
	}

	/**
	 * 用户条目布局标记
	 * 
	 */
	public class MemberHolder {
		
		public TextView user_number;	//用户编号
		/**
		 * Although named userNo and bound to the user_no view, it receives getUserAccount.
		 * getUserNo goes to user_number instead.
		 */
		public TextView userNo;	//电话号码
		public TextView createTime;	//注册时间
		public TextView createCity;	//注册城市
	}
}
