/*
 * Builds a home screen with a grid of four shortcut items and an image carousel filled from a web
 * service. After the view is inflated, onActivityCreated finds the widgets, sets the grid adapter
 * and sends a GET request for the carousel images. A successful reply is parsed into a list of
 * ViewpagerBody, given to a pager adapter, and starts a single-thread scheduler. Every five
 * seconds the scheduler posts a message to a main-thread Handler, which advances the page and
 * updates the radio indicator. The page index is shared through currentItem, which manual swipes
 * also update, and onDestroyView stops the scheduler.
 */
package cn.pelnoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.pelnoro.adapter.FrontAdapter;
import cn.pelnoro.entity.ViewpagerBody;
import cn.pelnoro.mycarshop.MessageActivity;
import cn.pelnoro.mycarshop.OrderActivity;
import cn.pelnoro.mycarshop.R;
import cn.pelnoro.mycarshop.UserManagerActivity;
import cn.pelnoro.mycarshop.VouchersActivity;
import cn.pelnoro.utils.KeyUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@类说明首页fragement
 */
public class FrontFragment extends Fragment implements AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener{
	
	/**
	 * These values are grid positions, so their order must match the adapter's item order: 0
	 * vouchers, 1 order, 2 user, 3 message.
	 */
	private static final int ORDER=1;
	
	private static final int USER=2;
	
	private static final int VOUCHERS=0;
	
	private static final int MESSAGE=3;
	
	
	private View view;
	//初始化控件
	private GridView front_grid;
	private ViewPager front_viewpager;
	private RadioGroup frontpager_group ;
	

	//设置适配器
	private FrontAdapter adapter;
	//viewpage所需要的资源
	private ArrayList<ViewpagerBody> imgs;
	
	//网络请求
	private HttpUtils http;
	
	//viewagger自动执行
	private ScheduledExecutorService sc;
	
	/**
	 * Only three indicator buttons exist, so any page past the third is shown on the last button
	 * through Math.min below.
	 */
	private int[] radiobtns={R.id.frontpager_btn1,R.id.frontpager_btn2,R.id.frontpager_btn3};
	
	//当前页面tab标记
	public  int currentItem = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_front, null);
		return view;
	} 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initView and setListener use the widgets that findViewById assigns.
		findViewById();
		initView();
		setListener();
	}
	/**
	 * 获取控件实例
	 */
	private void findViewById() {
		front_viewpager=(ViewPager) view.findViewById(R.id.front_viewpager);
		frontpager_group=(RadioGroup) view.findViewById(R.id.frontpager_group);
		front_grid=(GridView)view.findViewById(R.id.front_grid);
		
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		// 初始化数据
		adapter = new FrontAdapter(getActivity());
		// gridview适配，显示grid图片
		front_grid.setAdapter(adapter);
		//初始话网络请求
		http=new HttpUtils();
		//获得viewpager的图片
		getImgUrl();
	}
	

	/**
	 * 设置监听
	 */
	private void setListener() {
		//设置按钮事件
		front_grid.setOnItemClickListener(this);
		
	}
	/**
	 * 按钮事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		switch (position) {
		case VOUCHERS:
			intent.setClass(getActivity(), VouchersActivity.class);
			break;
		case ORDER:
			intent.setClass(getActivity(), OrderActivity.class);
			break;
		case USER:
			intent.setClass(getActivity(), UserManagerActivity.class);
			break;
		case MESSAGE:
			intent.setClass(getActivity(), MessageActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	/**
	 * 获取viewpager网络图片
	 */
	public void getImgUrl(){
		// One Date is formatted once, so the thisDate parameter and the key derived from it use
		// the same day string.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		String thisDate=format.format(date);
		String url="http://app.partner-api.example:9090/OneCarPartnerAPI/menu/GetImgHome?"
				+ "thisDate="+thisDate+"&AppKey="
				+ KeyUtils.getAppKey(thisDate);
		http.send(HttpRequest.HttpMethod.GET,url, new RequestCallBackImpl());
		
	}
	//网络请求回调
	class  RequestCallBackImpl extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			Toast.makeText(getActivity(), "服务器连接失败，请检查网络设置！！", Toast.LENGTH_LONG).show();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result=responseInfo.result;
			Gson gson=new Gson();
			try {
				//得到json数据
				JSONObject obj=new JSONObject(result);
				//判断resultCode
				int resultCode= obj.getInt("resultCode");
				result=obj.getString("result");
				if(resultCode==0){
					Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
					return;
				}
				// The images value is taken as a string so that Gson can parse it into the list
				// below.
				result=obj.getString("images");
			} catch (JSONException e) {
				e.printStackTrace();
				// After a JSON error, the pager keeps no adapter and no scheduler is started.
				return;
			}
			//TypeToken<T>	表示 泛型类型 ,T，集合 Map
			Type listType = new TypeToken<ArrayList<ViewpagerBody>>(){}.getType();
			imgs = gson.fromJson(result ,listType);
			//初始化viewpager
			front_viewpager.setAdapter(new ViewPagerAdapter(imgs));
			
			//设置之态为第几页 
			front_viewpager.setCurrentItem(0);
			frontpager_group.check(radiobtns[0]);
			
			front_viewpager.setOnPageChangeListener(FrontFragment.this);
			
		    // The page count is captured when the task is created; the first tick comes five
		    // seconds after this call, then one every five seconds.
		    sc = Executors.newSingleThreadScheduledExecutor();
		    //设置viewpager自动滑动
		    sc.scheduleAtFixedRate(new ViewPagerTask(imgs.size()), 5, 5, TimeUnit.SECONDS);
		}
		
	}
	//ViewPagerAdapter
	public class  ViewPagerAdapter extends PagerAdapter{
		private ArrayList<ViewpagerBody> imgs;
		private LayoutInflater inflate;
		
		//构造函数
		public ViewPagerAdapter(ArrayList<ViewpagerBody> imgs){
			this.imgs=imgs;
			inflate=getActivity().getLayoutInflater();
		}
	    //返回viewpager页数
		@Override
		public int getCount() {
			return imgs.size();
		}
		//判断切换
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return arg0==arg1;
		}
		//删除页卡
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { 

			((ViewPager) container).removeView((View)object);

		} 
		//创建页卡
		@Override
	    public Object instantiateItem(View container, int position) { 
	          
	         // A new layout is inflated for every page the pager requests, and BitmapUtils loads
	         // the image URL into it.
	         View imgLayout = inflate.inflate(R.layout.frontpage_img_layout, null);
	         //初始化控件
	         ImageView img=(ImageView) imgLayout.findViewById(R.id.img_viewpager);
	         //获得viewpager图片
	         String imgurl=imgs.get(position).getImgUrl();
	         //初始化图片
	         BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
	         bitmapUtils.display(img, imgurl);
	         ((ViewPager) container).addView(imgLayout);  
	          
	         // The view is returned as the page key that isViewFromObject and destroyItem expect.
	         return imgLayout;
	    }
		
	}
	//ViewPagerTask
		public class ViewPagerTask implements Runnable{
			public int size;
			public  ViewPagerTask(int size) {
				this.size = size; 
			}

			@Override
			public void run() {
				//viewpager自动流动，页数交给主线程计算
				frontPageHandler.obtainMessage(0, size, 0).sendToTarget();

			}

		}

		//Handler
		@SuppressLint("HandlerLeak")
		Handler frontPageHandler = new Handler() { 

			// The no-argument Handler is bound to the looper of the thread that constructs the
			// fragment, so this runs there.
			public void handleMessage(android.os.Message msg) {
				// This wraps around: with 4 pages and currentItem 3, (3 + 1) % 4 gives 0,
				// returning to the first page.
				currentItem = (currentItem + 1) % msg.arg1;
				front_viewpager.setCurrentItem(currentItem);
				// With 5 pages, page 4 checks radiobtns[min(4, 2)], which is the third button.
				frontpager_group.check(radiobtns[Math.min(currentItem, radiobtns.length - 1)]);
			} 

		}; 
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	/**
	 * 页面改变时
	 */
	@Override
	public void onPageSelected(int position) {
		frontpager_group.check(radiobtns[Math.min(position, radiobtns.length - 1)]);
		// Syncing the index here makes the next automatic step continue from a page the user
		// swiped to.
		currentItem=position;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//停止viewpager自动滑动
		if (sc != null) {
			// sc is null when no successful reply arrived; shutdownNow stops further ticks from
			// reaching the destroyed view.
			sc.shutdownNow();
		}
	}
	

}
