/*
 * Lists voucher history records, one DetailVoucher per row, showing amount, type, status, limit,
 * owner, issue time and end time. getView first rebinds all seven texts, then picks one text
 * colour for amount and type from the record's status. Context is kept so those colours can be
 * resolved from resources. A GivenHolder in the view tag caches the seven views, so recycled rows
 * only need rebinding.
 */
package cn.pelnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelnoro.entity.DetailVoucher;
import cn.pelnoro.mycarshop.R;

import java.util.ArrayList;

/**
 * 代金券历史记录适配器
 * 
 */
public class VouchersHistoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflate;
	private ArrayList<DetailVoucher> list;

	public VouchersHistoryAdapter(Context context,
			ArrayList<DetailVoucher> list) {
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
		GivenHolder holder;

		if (convertView == null) {
			holder = new GivenHolder();
			convertView = inflate.inflate(R.layout.adapter_given_history, null);
			holder.cardMoney = (TextView) convertView
					.findViewById(R.id.adapter_money_num);
			holder.cardType = (TextView) convertView
					.findViewById(R.id.adapter_card_name);
			holder.cardStatus = (TextView) convertView
					.findViewById(R.id.adapter_card_status);
			holder.cardLimit = (TextView) convertView
					.findViewById(R.id.adapter_card_limit_num);
			holder.cardOwner = (TextView) convertView
					.findViewById(R.id.adapter_card_owner_content);
			holder.cardGivenTime = (TextView) convertView
					.findViewById(R.id.adapter_card_send_time_content);
			holder.cardLimitTime = (TextView) convertView
					.findViewById(R.id.adapter_card_limit_time_content);

			convertView.setTag(holder);
		} else {
			holder = (GivenHolder) convertView.getTag();
		}

		holder.cardMoney.setText(list.get(position).getDiscountAmount());
		holder.cardType.setText(list.get(position).getDiscountType());
		// The status is wrapped in full-width parentheses, e.g. "未使用" shows as "（未使用）". The
		// unwrapped status is what the colour test below reads.
		holder.cardStatus.setText("（" + list.get(position).getStatus() + "）");
		// A suffix is appended to the limit, e.g. a limit of "100" shows as "100可用，".
		holder.cardLimit.setText(list.get(position).getDiscountLimited()
				+ "可用，");
		holder.cardOwner.setText(list.get(position).getUserAccount());
		holder.cardGivenTime.setText(list.get(position).getCreateTime());
		holder.cardLimitTime.setText(list.get(position).getEndTime());

		// Only the exact "未使用" status gets the money colour. Any other value, null included, gets
		// the used colour. Both branches set a colour on every call, since a recycled row would
		// otherwise keep the colour of the record it showed before.
		if ("未使用".equals(list.get(position).getStatus())) {
			holder.cardMoney.setTextColor(context.getResources().getColor(
					R.color.adapter_card_money_color));
			holder.cardType.setTextColor(context.getResources().getColor(
					R.color.adapter_card_money_color));
		} else {
			holder.cardMoney.setTextColor(context.getResources().getColor(
					R.color.adapter_card_content_used_color));
			holder.cardType.setTextColor(context.getResources().getColor(
					R.color.adapter_card_content_used_color));
		}

		return convertView;
	}

	/**
	 * 代金券历史条目布局标记
	 * 
	 */
	public class GivenHolder {

		public TextView cardMoney; // 代金券额度
		public TextView cardType; // 代金券类型
		public TextView cardStatus; // 卡劵状态
		public TextView cardLimit; // 限额
		public TextView cardOwner; // 所属人
		public TextView cardGivenTime; // 赠送时间
		public TextView cardLimitTime; // 截止时间
	}
}
