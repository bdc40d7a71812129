/*
 * ListView with pull-down refresh and load-more at the bottom. A header inflated at construction
 * is measured and then hidden with a negative top padding. Touch events drive a
 * NONE/PULL/RELESE/REFLASHING state machine that sets this padding to follow the finger and, on a
 * release past a threshold, calls the refresh listener. The scroll callbacks record the visible
 * positions, and when scrolling stops at the end, the footer's loading row is shown and the load
 * listener is called. Callers end each cycle with reflashComplete or loadComplete, which reset the
 * state and hide the header or footer row.
 */
package cn.pelnoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.pelnoro.mycarshop.R;

public class PullListView extends ListView implements AbsListView.OnScrollListener{
	
	//*******底部加载更多时使用的变量*******//
	private int totalItemCount;//总共的Item数
	/**
	 * One past the last visible position. It is compared with totalItemCount to detect the end,
	 * and the header and footer count in both.
	 */
	private int lastVisibleItem;
    /**
     * Set while a load is pending so onLoad fires once per cycle; only loadComplete clears it.
     */
    private boolean isLoading;
    private View footer;
    private ILoadListener iLoadListener;
	//**********************//
    
    //*******下拉刷新数据时使用的变量*******//
    int scrollState;
    /**
     * True only when the current gesture began with the first item visible; onMove ignores moves
     * while it is false.
     */
    boolean isRemark;
    int startY;
    int firstVisibleItem;
    /**
     * Header states. The state field changes only in touch handling and reflashComplete.
     */
    final int NONE = 0;
  	final int PULL = 1;
  	final int RELESE = 2;
  	final int REFLASHING = 3;
  	int state;
  	IReflashListener iReflashListener;
  	private View header;
  	int headerHeight;
    //**********************//

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public PullListView(Context context) {
		super(context);
		initView(context);
	}
	
	public void initView(Context context)
	{
		LayoutInflater inflate = LayoutInflater.from(context);
		footer = inflate.inflate(R.layout.widget_pull_listview, null);
		//只有在加载更多时才显示出来
		footer.findViewById(R.id.widget_pull_listview_linear).setVisibility(View.GONE);
		
		//头部
		header = inflate.inflate(R.layout.widget_down_pull_listview, null);
		// The header is not laid out yet, so it is measured here to get a real height for hiding
		// it.
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		
		// A top padding of minus the header height pushes the header fully above the list top.
		topPadding(-headerHeight);
		this.addFooterView(footer);
		this.addHeaderView(header);
		this.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
		
		//判断是否是自己下面的View全部已经显示完成的view
        if(firstVisibleItem != 0 && lastVisibleItem == totalItemCount && scrollState ==  SCROLL_STATE_IDLE && !isLoading)
        {
    		isLoading = true;
    		view.findViewById(R.id.widget_pull_listview_linear).setVisibility(View.VISIBLE);
    		
        	iLoadListener.onLoad();
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//滚动事件
		this.totalItemCount = totalItemCount;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.firstVisibleItem = firstVisibleItem;
	}
	
	//加载完毕后
	public void loadComplete()
	{
		isLoading = false;
		footer.findViewById(R.id.widget_pull_listview_linear).setVisibility(View.GONE);
	}
	
	/**
	 * onLoad and onReflash are called on these directly, so both must be set before the user can
	 * reach the end or pull down.
	 */
	public void setInterface(ILoadListener iLoadListener,IReflashListener refListener)
	{
		this.iLoadListener = iLoadListener;
		this.iReflashListener = refListener;
	}
	
	public interface ILoadListener
	{
		public void onLoad();
	}
	
	public interface IReflashListener
	{
		public void onReflash();
	}
	
	private void measureView(View view)
	{
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if(p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		// A zero parent spec is UNSPECIFIED with size 0, so the width spec comes only from the
		// header's own width param.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		
		int tempHeight = p.height;
		int height;
		if(tempHeight > 0)
		{
			//Android开发文档的表示　public static int	makeMeasureSpec (int size, int mode)  Creates a measure specification based on the supplied size and mode.
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		}
		else
		{
			// With no fixed height, UNSPECIFIED lets the header report its natural height.
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		
		//测量头部的宽度和高度
		view.measure(width, height);
	}
	
	private void topPadding(int topPadding)
	{
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pull tracking starts only when the gesture begins with the top item visible.
			if(firstVisibleItem == 0)
			{
				isRemark = true;
				startY = (int)ev.getY();
			}
			break;

		case MotionEvent.ACTION_UP:
			// A release in RELESE starts a refresh, and a release in PULL snaps the header back.
			// In REFLASHING nothing changes until reflashComplete.
			if(state == RELESE)
			{
				state = REFLASHING;
				reflashViewByState();
				iReflashListener.onReflash();
			}
			else if(state == PULL)
			{
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;

		default:
			break;
		}
		
		//交给父类处理默认的触摸事件
		return super.onTouchEvent(ev);
	}

	private void onMove(MotionEvent ev) {
		if(!isRemark)
		{
			return ;
		}
		
		//当前手指的Y位置
		int tempY = (int)ev.getY();		
		// space is the drag distance since ACTION_DOWN. For example, a headerHeight of 80 and a 50
		// px drag give a padding of -30, so 50 px of the header show.
		int space = tempY - startY;
		int topPadding = space - headerHeight;
		switch (state) {
		case NONE:
			// The first downward move only enters PULL. The padding starts following on the next
			// move.
			if(space > 0)
			{
				state = PULL;
				reflashViewByState();
			}
			break;
		case PULL:
			topPadding(topPadding);
			// Release is armed 30 px past full reveal (over 110 px for an 80 px header), and only
			// while the finger is scrolling the list.
			if(space > headerHeight + 30 && scrollState == SCROLL_STATE_TOUCH_SCROLL)
			{
				state = RELESE;
				reflashViewByState();
			}
			break;
			
		case RELESE:
			topPadding(topPadding);
			// Dragging back under the threshold returns to PULL. Dragging back to the start point
			// or above it cancels the gesture.
			if(space > 0 && space < headerHeight + 30)
			{
				state = PULL;
				reflashViewByState();
			}
			else if(space <= 0)
			{
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			break;
		}
	}

	private void reflashViewByState() {
		ProgressBar progress = (ProgressBar)header.findViewById(R.id.widget_down_progress);
		RotateAnimation anim = new RotateAnimation(0,180,RotateAnimation.RELATIVE_TO_SELF,0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		//动画持续的时间
		anim.setDuration(500);
		//动画结束时的样子
		anim.setFillAfter(true);
		
		RotateAnimation anim1 = new RotateAnimation(180, 0,RotateAnimation.RELATIVE_TO_SELF,0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		
		anim1.setDuration(500);
		anim1.setFillAfter(true);
		
		// NONE hides the header again. REFLASHING pins the header with a 50 px top padding and
		// shows the progress bar until reflashComplete.
		switch (state) {
		case NONE:
			topPadding(-headerHeight);
			break;
		case PULL:
			progress.setVisibility(View.GONE);
			break;
		case RELESE:
			progress.setVisibility(View.GONE);
			break;
		case REFLASHING:
			topPadding(50);
			progress.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	/**
	 * Called by the host once refresh data is in, to return to NONE and hide the header.
	 */
	public void reflashComplete()
	{
		state = NONE;
		isRemark = false;
		reflashViewByState();
	}
}
