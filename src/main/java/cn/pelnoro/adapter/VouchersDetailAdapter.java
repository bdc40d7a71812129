/*
 * Shows one voucher's details as label/value rows. The count is the length of detail_title, not of
 * the content list, so nine rows appear whatever the list holds. Row n pairs title n with element
 * n of detail_content, and rows are recycled through a DetailHolder in the view tag.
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
 * 代金券详情展示适配器
 * 
 */
public class VouchersDetailAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflate;
	private ArrayList<String> detail_content;
	/**
	 * The content list must hold at least nine strings in this label order, because getView reads
	 * indexes zero to eight from it.
	 */
	private String[] detail_title = new String[] { "劵编号：", "劵类型：", "额度：",
			"限额：", "截止日期：", "所属人：", "当前状态：", "备注：", "使用时间：" };

	public VouchersDetailAdapter(Context context,
			ArrayList<String> detail_content) {
		super();
		this.context = context;
		this.detail_content = detail_content;
		this.inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return detail_title.length;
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
			convertView = inflate.inflate(R.layout.adapter_vouchers_listview,
					null);

			detailHolder.detail_title_textview = (TextView) convertView
					.findViewById(R.id.detail_vouchers_title);
			detailHolder.detail_content_textview = (TextView) convertView
					.findViewById(R.id.detail_vouchers_content);

			convertView.setTag(detailHolder);
		} else {
			detailHolder = (DetailHolder) convertView.getTag();
		}

		// Label and value are rebound on every call so a recycled row never keeps the text of
		// another position.
		detailHolder.detail_title_textview.setText(detail_title[position]);
		detailHolder.detail_content_textview.setText(detail_content
				.get(position));

		return convertView;
	}

	/**
	 * 详情条目布局标记
	 * 
	 */
	public class DetailHolder {
		
		public TextView detail_title_textview;
		public TextView detail_content_textview;
	}
}
