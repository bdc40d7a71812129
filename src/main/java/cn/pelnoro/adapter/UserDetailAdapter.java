/*
 * Renders a user's details as label/value rows, with the label from the eight-entry detail_title
 * array and the value from the caller's string list at the same position. Row count follows the
 * list. A DetailHolder in the view tag lets recycled rows skip the view lookups.
 */
package cn.pelnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelnoro.mycarshop.R;

import java.util.ArrayList;

/**
 * 用户详情展示
 * 
 */
public class UserDetailAdapter extends BaseAdapter {

	/**
	 * Value n of the list appears beside title n, so the caller must order its values as these
	 * labels and supply no more than eight. getCount uses the list size, while this array bounds
	 * the index read in getView.
	 */
	private String[] detail_title = new String[] { "用户编号：", "用户账号：", "注册时间：",
			"所属平台：", "注册城市：", "详细地址：", "当前城市：", "当前地址：" };
	private Context context;
	private LayoutInflater inflate;
	private ArrayList<String> list;

	public UserDetailAdapter(Context context, ArrayList<String> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
		DetailHolder detailHolder;
		if (convertView == null) {
			detailHolder = new DetailHolder();
			convertView = inflate.inflate(
					R.layout.adapter_user_manager_detail, null);
			detailHolder.detail_user_title = (TextView) convertView
					.findViewById(R.id.detail_user_title);
			detailHolder.detail_user_content = (TextView) convertView
					.findViewById(R.id.detail_user_content);

			convertView.setTag(detailHolder);
		} else {
			detailHolder = (DetailHolder) convertView.getTag();
		}

		// Both texts are rewritten on every call so a reused row drops the label and value of its
		// previous position.
		detailHolder.detail_user_title.setText(detail_title[position]);
		detailHolder.detail_user_content.setText(list.get(position));
		return convertView;
	}

	/**
	 * 详情条目布局标记
	 * 
	 */
	public class DetailHolder {

		public TextView detail_user_title;
		public TextView detail_user_content;
	}
}
