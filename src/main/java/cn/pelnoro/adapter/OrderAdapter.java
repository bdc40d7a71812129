/*
 * Binds a caller-supplied list of OrderCar bookings to list rows showing plate, brand, booking
 * date, a coloured status label and a car image. getCount reads the list size, and getView reuses
 * rows through an OrderTagHolder stored as the view tag. getView fills the text fields, maps the
 * status code to a label and colour, and sets a placeholder image before asking Universal Image
 * Loader to fetch the car URL. An xUtils callback class and fadeInDisplay offer a 500 ms fade-in
 * from a transparent layer.
 */
package cn.pelnoro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelnoro.entity.OrderCar;
import cn.pelnoro.mycarshop.R;
import cn.pelnoro.utils.StringUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * 预约保养车辆展示适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflate;
	/**
	 * The caller's list is kept by reference, so later changes to it show in getCount and getView.
	 */
	private ArrayList<OrderCar> orderList;

	/**
	 * Used as the first layer of the fade transition, so the bitmap fades in from it.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	private ImageLoader imageLoader;
	/**
	 * Built once in the constructor and shared by every row's image request.
	 */
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	private BitmapUtils bitmaputils;

	public OrderAdapter(Context context, ArrayList<OrderCar> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
		this.inflate = LayoutInflater.from(context);

		bitmaputils = new BitmapUtils(context);

		imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton is initialised with the default configuration before any
		// displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Resetting before loading keeps a recycled row from showing its previous car. RGB_565
		// uses two bytes per pixel, and the displayer fades each loaded image in over 300 ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return orderList.size();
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

		final OrderTagHolder holder;
		String appointStatus = new String();
		// This default colour stays for status codes 2 and 3 and for any unmatched code.
		int color = context.getResources().getColor(
				R.color.activity_order_car_status_one_color);

		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// its tag avoids repeated findViewById lookups.
		if (convertView == null) {
			holder = new OrderTagHolder();
			convertView = inflate.inflate(R.layout.adapter_order, null);

			holder.adapter_order_img = (ImageView) convertView
					.findViewById(R.id.adapter_order_img);
			holder.carNo = (TextView) convertView
					.findViewById(R.id.adapter_carno);
			holder.carBrand = (TextView) convertView
					.findViewById(R.id.adapter_cartype);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.adapter_cardate);
			holder.appointStatus = (TextView) convertView
					.findViewById(R.id.adapter_carstate);

			convertView.setTag(holder);
		} else {
			holder = (OrderTagHolder) convertView.getTag();
		}

		holder.carNo.setText(orderList.get(position).getCarNo());
		holder.carBrand.setText(orderList.get(position).getCarBrand());
		// Only the part before the first space is shown, so "A B" becomes "A"; a value with no
		// space is shown whole.
		holder.createTime.setText(orderList.get(position).getAppointTime()
				.split(" ")[0]);

		// Code 0 shows "待处理" with colour three and code 1 shows "预约成功" with colour two. Codes 2
		// and 3 change only the text, and any other code leaves the label empty.
		switch (orderList.get(position).getAppointStatus()) {
		case 0:
			appointStatus = "待处理";
			color = context.getResources().getColor(
					R.color.activity_order_car_status_three_color);
			break;
		case 1:
			appointStatus = "预约成功";
			color = context.getResources().getColor(
					R.color.activity_order_car_status_two_color);
			break;
		case 2:
			appointStatus = "预约失败";
			break;
		case 3:
			appointStatus = "取消预约";
			break;
		}

		holder.appointStatus.setText(appointStatus);
		holder.appointStatus.setTextColor(color);

		// 占位
		holder.adapter_order_img.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.img_loading));

		// A blank URL leaves the placeholder in place and starts no request.
		if (!StringUtils.isBlank(orderList.get(position).getCarUrl())) {

			imageLoader.displayImage(orderList.get(position).getCarUrl(),
					holder.adapter_order_img, options,
					new ImageLoadingListener() {

						public void onLoadingStarted(String imageUri, View view) {

						}

						// The bitmap goes to the view the loader passed in.
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							((ImageView) view).setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							// On cancellation the row falls back to the loading placeholder.
							holder.adapter_order_img.setImageDrawable(context
									.getResources().getDrawable(
											R.drawable.img_loading));
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A failed load shows the same placeholder as cancellation.
							holder.adapter_order_img.setImageDrawable(context
									.getResources().getDrawable(
											R.drawable.img_loading));
						}
					});
		}

		return convertView;
	}

	// 标记View布局
	public class OrderTagHolder {

		public ImageView adapter_order_img; // 汽车图片
		public TextView carNo; // 汽车牌照
		public TextView carBrand; // 汽车类型
		public TextView createTime; // 预定时间
		public TextView appointStatus; // 预约状态
	}

	/**
	 * The two-layer TransitionDrawable cross-fades from the transparent layer to the bitmap over
	 * 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * 该类为utils添加监听
	 * 
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		/**
		 * The holder for the row this callback was created with.
		 */
		private final OrderTagHolder holder;

		public CustomBitmapLoadCallBack(OrderTagHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {

			// Every progress callback shows the loading placeholder again until the bitmap
			// arrives.
			container.setImageDrawable(context.getResources().getDrawable(
					R.drawable.img_loading));
		}

		/**
		 * Completed bitmaps are shown through fadeInDisplay rather than set directly.
		 */
		@Override
		public void onLoadCompleted(ImageView imageview, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {

			// 渐显
			fadeInDisplay(imageview, bitmap);
		}
	}
}
