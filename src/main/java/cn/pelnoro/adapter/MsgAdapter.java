/*
 * Shows a list of PullMsg records, one row per element, with account, send time, a "title:summary"
 * line and a status label with an icon. The list is held by reference, so the row count is its
 * size at the time getCount is called. Rows are recycled through a PullMsgHolder kept in the view
 * tag, so the four findViewById lookups run only when a fresh view is inflated.
 */
package cn.pelnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelnoro.entity.PullMsg;
import cn.pelnoro.mycarshop.R;

import java.util.ArrayList;

/**
 * 推送消息内容适配器
 * 
 */
public class MsgAdapter extends BaseAdapter {

	private ArrayList<PullMsg> list;
	private Context context;
	private LayoutInflater inflate;

	public MsgAdapter(Context context, ArrayList<PullMsg> list) {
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

		PullMsgHolder holder;
		if (convertView == null) {
			holder = new PullMsgHolder();
			convertView = inflate.inflate(R.layout.adapter_pull_msg, null);
			holder.adapter_msg_account = (TextView) convertView
					.findViewById(R.id.adapter_msg_account);
			holder.adapter_msg_time = (TextView) convertView
					.findViewById(R.id.adapter_msg_time);
			holder.adapter_msg_content = (TextView) convertView
					.findViewById(R.id.adapter_msg_content);
			holder.adapter_msg_status = (TextView) convertView
					.findViewById(R.id.adapter_msg_status);

			convertView.setTag(holder);
		} else {
			holder = (PullMsgHolder) convertView.getTag();
		}

		// Only an exact "已发送" status gets the success icon. Any other value, null included, gets
		// the failure icon, since equals is called on the literal and never on the status.
		if ("已发送".equals(list.get(position).getMsgStatus())) {
			holder.adapter_msg_status
					.setBackgroundResource(R.drawable.icon_send_success);
		} else {
			holder.adapter_msg_status
					.setBackgroundResource(R.drawable.icon_send_fail);
		}

		holder.adapter_msg_account.setText(list.get(position).getUserAccount());
		holder.adapter_msg_time.setText(list.get(position).getSendTime());
		// Title and summary are joined with a colon, e.g. "A" and "B" show as "A:B". A null part
		// appears as the text "null" through string concatenation.
		holder.adapter_msg_content.setText(list.get(position).getMsgTitle()
				+ ":" + list.get(position).getMsgSummary());
		// The raw status string is shown over the icon chosen above.
		holder.adapter_msg_status.setText(list.get(position).getMsgStatus());

		return convertView;
	}

	/**
	 * Msg布局标记
	 * 
	 */
	public class PullMsgHolder {

		public TextView adapter_msg_account;
		public TextView adapter_msg_time;
		public TextView adapter_msg_content;
		public TextView adapter_msg_status;
	}
}
