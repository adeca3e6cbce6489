/*
 * Banner widget that inflates a layout holding a ViewPager, a fallback image and a circle
 * indicator, then builds one ImageView per picture URL. Each page shows a placeholder until it
 * becomes current, and only then is its URL loaded. Auto-advance uses a one-thread scheduled
 * executor that posts message 0 every 4 seconds to a Handler, and the Handler moves the pager to
 * `selected`. Both touch interception and the pager's scroll-state callback set isManuallyScroll,
 * so timer ticks are skipped while the user drags. Detaching stops cycling and remembers whether
 * it was running, so that attaching again can resume it.
 */
package com.alsaria.widget.circleviewpager.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.alsaria.base.util.SDKUtil;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Urls;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.widget.R;
import com.alsaria.widget.circleviewpager.adapter.MyPageAdapter;
import com.alsaria.widget.circleviewpager.indicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MyViewPagerTop extends LinearLayout {
	
	private Context mContext;
	private ViewPager viewPager;
	private ImageView default_pic;
	private CirclePageIndicator cpi;
	private MyPageAdapter myPageAdapter;
	
	private ScheduledExecutorService scheduledExecutorService;
	private ScheduledFuture<?> scheduledFuture;
	/**
	 * Index of the page the next timer tick will show. The Handler and onPageSelected both update
	 * it.
	 */
	private int selected = 0;
	/**
	 * True while auto-advance is active. startCycle uses it as a guard, and both the timer thread
	 * and the Handler read it.
	 */
	private boolean isCycleDot = false;
	private boolean isImgCenter = false;
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Only message 1 touches this flag, and that message resets it to false.
	 */
	boolean isExit = false;
	/**
	 * When true, timer ticks post nothing, so the banner does not jump while the user is swiping.
	 */
	private boolean isManuallyScroll;
	/**
	 * Set only by onDetachedFromWindow. It records that cycling should restart on the next attach.
	 */
	private boolean resumeCycle = false;

	/**
	 * On down, the gesture is marked manual and its start point is recorded. On move, a mostly
	 * horizontal drag keeps ticks suppressed and a mostly vertical one releases them (for example
	 * dx 30, dy 10 stays manual). On up, suppression ends. The method always returns the
	 * LinearLayout default, so it observes gestures without taking them over.
	 */
	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isManuallyScroll = true;
			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float touchX = ev.getX();
			float touchY = ev.getY();
			float diffY = touchY - mTouchStartY;
			float diffX = touchX - mTouchStartX;
			if(Math.abs(diffX) >= Math.abs(diffY)){
				isManuallyScroll = true;
			}else{
				isManuallyScroll = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			isManuallyScroll = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(resumeCycle){
			resumeCycle = false;
			// Runs only when cycling was active at the last detach, so a banner that was never
			// started stays still.
			reStartCycle();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Captured before stopCycle, because stopCycle clears isCycleDot.
		boolean wasCycling = isCycleDot;
		stopCycle();
		resumeCycle = wasCycling;
		super.onDetachedFromWindow();
	}

	public MyViewPagerTop(Context context) {
		this(context, null);
	}

	public MyViewPagerTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so init runs exactly once per instance.
	 */
	public MyViewPagerTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context ctx){
		mContext = ctx;
		selected = 0;
		isCycleDot = false;
		setBackgroundColor(mContext.getResources().getColor(R.color.color_00000000));
		setOrientation(LinearLayout.VERTICAL);
		
		// Inflating with no parent drops the XML root's layout params, so addView below sets
		// MATCH_PARENT for both dimensions.
		View root = LayoutInflater.from(mContext).inflate(R.layout.home_index_top_banner_item, null);
		viewPager = (ViewPager) root.findViewById(R.id.home_page);
		default_pic = (ImageView) root.findViewById(R.id.default_pic);
		cpi = (CirclePageIndicator) root.findViewById(R.id.indicator);
		
		addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
	}
	
	/**
	 * Shorthand for initViewPager with cycling enabled and a fixedHeight of 0.
	 */
	public void initViewPager(List<String> picList){
		initViewPager(picList, true, 0);
	}
	/**
	 * 
	 * @param picList 图片url
	 */
	public void initViewPager(List<String> picList, boolean isCycle, int fixedHeight){
		// Emptying the adapter's list makes a repeat call replace the pages rather than append to
		// them.
		if(myPageAdapter != null && myPageAdapter.getList() != null){
			myPageAdapter.getList().clear();
			myPageAdapter.notifyDataSetChanged();
		}
		// A null or empty list goes to setDefPic instead, which shows the fallback image and stops
		// cycling.
		if(picList != null && picList.size() > 0){
			viewPager.setVisibility(View.VISIBLE);
			default_pic.setVisibility(View.GONE);
			// Drops any advance tick still queued from the previous page set, so it cannot move
			// the new pages.
			handler.removeMessages(0);
			
			// The adapter and the page listener are created once and reused on later calls.
			if(myPageAdapter == null){
				myPageAdapter = new MyPageAdapter();
				viewPager.setOnPageChangeListener(onPageChangeListener);
			}
			viewPager.setAdapter(myPageAdapter);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP;
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.topMargin = 0;
			
			String picUrl;
			for(int i = 0; i < picList.size(); i++){
				picUrl = picList.get(i);
				ImageView imageView = new ImageView(mContext);
				if(isImgCenter){
					imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_loading_2));
				}else{
					imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_loading_2));
				}
				
				if(fixedHeight==0){
					imageView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ScaleType.CENTER_CROP);
				}else{
					imageView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ScaleType.CENTER_CROP);
				}
				
				// The URL is kept in the tag so that loadCurrentIndexImage can fetch it only when
				// this page is shown.
				imageView.setTag(picUrl);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				//List为myPageAdapter的缓存数据
				myPageAdapter.getList().add(imageView);
				// This check runs after every add. With 3 URLs, the first pass (count 1) hides the
				// indicator, and the second and third passes show it and rebind it. The final
				// visibility therefore matches the total count.
				if(myPageAdapter.getCount() <= 1){
					cpi.setVisibility(View.GONE);
				}else{
					cpi.setVisibility(View.VISIBLE);
					cpi.setViewPager(viewPager);
					cpi.setOnPageChangerListener(onPageChangeListener);
					cpi.setCurrentItem(0);
				}
			}
			myPageAdapter.notifyDataSetChanged();
			
			// Page 0 is loaded here directly, because onPageSelected fires only when the page
			// changes.
			selected = 0;
			loadCurrentIndexImage(0);
			// startCycle returns early if cycling is already running, so calling this again keeps
			// the existing timer.
			if(isCycle){
            	startCycle();
            }
			
		}else{
			setDefPic();
		}
	}
	
	/**
	 * The position must lie inside the adapter's list. An empty tag leaves the placeholder in
	 * place.
	 */
	private void loadCurrentIndexImage(int position){
		ImageView curImageView = (ImageView) myPageAdapter.getList().get(position);
		String curUrl = (String) curImageView.getTag();
		if(StringUtil.isEmpty(curUrl)){
			return ;
		}
		// URLs starting with "http" (this covers "https") are used as they are. Any other value
		// gets the host prefix, so "a/b.jpg" becomes Urls.PIC_HOST_PICS + "a/b.jpg".
		if(!curUrl.startsWith("http") && !curUrl.startsWith("https")){
			curUrl = Urls.PIC_HOST_PICS + curUrl;
		}
		ImageLoader.displayImage(curUrl , curImageView);
	}
	
	/**
	 * The same listener is given to both the pager and the indicator.
	 */
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			loadCurrentIndexImage(position);
			// Following manual swipes means the first tick after a swipe stays on the swiped-to
			// page before advancing.
			selected = position;
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// While the user drags, timer ticks are skipped until the state changes again.
			isManuallyScroll = arg0 == ViewPager.SCROLL_STATE_DRAGGING;
		}
	};
	
	//轮播时切换到下一页
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The timer thread only posts message 0. The page move itself runs on the thread whose
			// looper this Handler bound to. With 3 pages and selected at 0, ticks show pages 0, 1,
			// 2 and then wrap to 0, so the first tick after init lands on the page already shown.
			// A single page stops cycling completely.
			if(msg.what == 0 && isCycleDot ){
				if(myPageAdapter == null){
					return;
				}
				if(myPageAdapter.getCount() <= 1 ){
					isCycleDot = false;
					shutdown();
					return;
				}
				viewPager.setCurrentItem(selected);
				selected++;
				if(myPageAdapter.getCount() - 1 < selected){
					selected = 0;
				}
			}else if(msg.what==1){
        		isExit=false;
        	}
		};
		
	};
	/**
	 * Setting isManuallyScroll blocks a tick that is already running. Removing message 0 drops a
	 * tick that is already queued.
	 */
	public void stopCycle() {
		isCycleDot = false;
		isManuallyScroll = true;
        shutdown();
        handler.removeMessages(0);
    }
	
	/**
	 * Clears the manual flag first, because otherwise every tick would be skipped. This does
	 * nothing if cycling is already running.
	 */
	public void reStartCycle(){
		isManuallyScroll = false;
		startCycle();
	}
    
    /**
     * 轮播图
     */
    private void startCycle() {
        if(isCycleDot) return;
        isCycleDot = true;
        // Any older executor is cancelled before a new one is created, so restarting never leaves
        // two timers running.
        shutdown();
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // The timer uses a fixed rate with a 4-second delay and period. Removing message 0 before
        // sending keeps at most one advance pending, so a backlog cannot cause several jumps at
        // once.
        scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                    	if(isCycleDot && !isManuallyScroll){
                    		WeakReference<Handler> weakReference = new WeakReference<Handler>(handler);
    						Handler tmpHander = weakReference.get();
    						if (tmpHander != null){
    							tmpHander.removeMessages(0);
    							tmpHander.sendEmptyMessage(0);
    						}
                    	}
                    }
                }, 4, 4, TimeUnit.SECONDS);
    }
    /**
     * Switches to the fallback image and stops cycling. initViewPager uses this when it receives
     * no URLs.
     */
    private void setDefPic(){
    	isCycleDot = false;
    	shutdown();
    	default_pic.setVisibility(View.VISIBLE);
		SDKUtil.setBackground(default_pic, mContext.getResources().getDrawable(R.drawable.banner_loading_2));
    	viewPager.setVisibility(View.GONE);
    	cpi.setVisibility(View.GONE);
    }
    
    /**
     * Changes the existing LayoutParams in place. Each view is skipped if it or its params are
     * null, and the new height applies on the next layout pass.
     */
    public void setHeight(int height){
    	if(viewPager != null && viewPager.getLayoutParams()!=null){
    		viewPager.getLayoutParams().height = height;
    	}
    	if(default_pic != null && default_pic.getLayoutParams()!=null){
    		default_pic.getLayoutParams().height = height;
    	}
    }
    
    /**
     * Leaves viewPager null, so this instance cannot be initialized again afterwards.
     */
    public void recycle(){
    	stopCycle();
    	if(viewPager != null){
    		viewPager.setAdapter(null);
    		viewPager.removeAllViews();
    		viewPager = null;
    	}
    	if(myPageAdapter != null){
    		myPageAdapter.getList().clear();
    	}
    	removeAllViews();
    }
    
    /**
     * cancel(true) interrupts a tick that is in progress, and shutdownNow ends the executor's
     * thread. The null and isShutdown checks allow repeated calls.
     */
    private void shutdown() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if(scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
        }
    }

}
