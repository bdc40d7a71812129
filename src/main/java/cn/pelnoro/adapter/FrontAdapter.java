/*
 * Supplies a fixed grid of four entries, each pairing a drawable from gridBtnIds with the title at
 * the same index in titleStrings. getView inflates adapter_front only when no view is offered for
 * reuse. It caches that view's image and text in an ImageTapHolder stored as the view's tag, and
 * on every call rebinds both from the position.
 */
package cn.pelnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelnoro.mycarshop.R;

/**
 * 主页面Fragment适配器
 * 
 */
public class FrontAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflate;
	/**
	 * getCount is taken from this array's length, so titleStrings must keep at least as many
	 * entries in the same order, because index n here pairs with index n there.
	 */
	private int[] gridBtnIds = new int[] { R.drawable.vouchers,
			R.drawable.order_maintain, R.drawable.user_management,
			R.drawable.message };
	private String[] titleStrings = new String[] { "代金券", "预约保养", "用户管理", "消息" };

	public FrontAdapter(Context context) {
		super();
		this.context = context;
		this.inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gridBtnIds.length;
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
		ImageTapHolder tapHolder;

		if (convertView == null) {
			tapHolder = new ImageTapHolder();
			convertView = inflate.inflate(R.layout.adapter_front, null);
			tapHolder.imagetap = (ImageView) convertView
					.findViewById(R.id.fragment_front_img);
			tapHolder.fragment_front_text = (TextView) convertView
					.findViewById(R.id.fragment_front_text);

			convertView.setTag(tapHolder);
		} else {
			tapHolder = (ImageTapHolder) convertView.getTag();
		}

		// Set on every call, reused views included, because a recycled row still shows the image
		// and title of the position it last held.
		tapHolder.imagetap.setBackgroundResource(gridBtnIds[position]);
		tapHolder.fragment_front_text.setText(titleStrings[position]);
		return convertView;

	}

	/**
	 * 标记View布局
	 * 
	 */
	public class ImageTapHolder {
		
		public ImageView imagetap;
		public TextView fragment_front_text;
	}
}
