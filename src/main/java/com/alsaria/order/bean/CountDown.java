/*
 * Runs a 60-second resend countdown on one TextView through a lazily created singleton. Callers
 * set the context, the sending order id and the button, then call startTimer. An Updater posted on
 * the handler rewrites the button text each tick from wall-clock time since it was built. Once
 * more than 60 seconds have passed, it restores the resend label, clears the order id and button,
 * and stops reposting. startTimer posts a new Updater only while isTimering is false; the flag
 * turns true on the first tick and false when the countdown ends.
 */
package com.alsaria.order.bean;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.alsaria.base.dao.ConstantParams;
import com.alsaria.base.util.SDKUtil;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;

public class CountDown {
	
	/**
	 * Created on the first getInstance call. Updater reads all shared state through this one
	 * instance.
	 */
	private static CountDown INSTANCE = null;
	//定时器set get Handler
	private Handler handler = new Handler();
	
	//定时器开关
	private static volatile boolean isTimering ;
	
	
	/**
	 * Last number of seconds left that was shown. It starts at "60" and is rewritten each tick;
	 * for example, 23 seconds in it becomes "37".
	 */
	public static String str = "60";
	//发送短信订单Id
	private String sendingOrderId;
	//发送短信的button
	private TextView sendingBtn;
	/**
	 * Must be set before a tick that has a button attached, because its resources supply both
	 * button backgrounds.
	 */
	private Context context;
	
	
	private CountDown(){
		
	}
	
	public static CountDown getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new CountDown();
		}
		return INSTANCE;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	public Context getContext() {
		return this.context;
	}


	public void setSendingOrderId(String sendingOrderId) {
		this.sendingOrderId = sendingOrderId;
	}
	public String getSendingOrderId() {
		return sendingOrderId;
	}
	
	public boolean isTimering() {
		return isTimering;
	}
	
	/**
	 * The first tick runs one second after this call. The Updater takes its start time here, so
	 * elapsed time counts from this call.
	 */
	public void startTimer() {
		if (!isTimering) {
			Updater countd = new Updater();
            long delay = 1000;
            handler.postDelayed(countd, delay);
		}
	}
	
	public TextView getSendingBtn() {
		return sendingBtn;
	}
	public void setSendingBtn(TextView sendingBtn) {
		this.sendingBtn = sendingBtn;
	}
	
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public String getStr() {
		return str;
	}
	
	// 每隔1秒调用一次
    public static class Updater implements Runnable {

    	long startTime ;  //手机时间
    	
    	/**
    	 * The start time is fixed at construction, so every tick of this Updater measures from
    	 * when startTimer built it, not from the first run.
    	 */
    	public Updater() {
    		startTime = System.currentTimeMillis();
    	}

    	@Override
        public void run() {
        	isTimering = true;
            long currentTimeInMilliSeconds = System.currentTimeMillis();
            // Integer division truncates to whole seconds: 1999 ms elapsed counts as 1.
            long currentSeconds = (currentTimeInMilliSeconds-startTime)/1000;
            TextView timeDisplay = CountDown.getInstance().getSendingBtn();
            // Ends only once elapsed seconds exceed 60. At exactly 60 the else branch still runs
            // and shows "0s后重发", and the reset happens on the next tick.
            if (currentSeconds>60) {
            	if (null != timeDisplay) {
            		ConstantParams.SHOW_MSG_FLAG = false;
                	timeDisplay.setText("重发短信凭证");
                	SDKUtil.setBackground(timeDisplay,CountDown.getInstance().context.getResources().getDrawable(R.drawable.colorff8800_border));
				}
            	// Clearing the order id and button lets a later startTimer begin with a fresh
            	// pair. No repost happens in this branch, so the loop stops here.
            	CountDown.getInstance().setSendingOrderId(null);
            	CountDown.getInstance().setSendingBtn(null);
            	isTimering = false;
            } else {
            	// The button text changes only while an order id is set. The tick is rescheduled
            	// either way, so the countdown keeps time even with no button attached.
            	if (null != timeDisplay && !StringUtil.equalsNullOrEmpty(CountDown.getInstance().getSendingOrderId())) {
                	str = Long.toString(60 - currentSeconds);
                	SDKUtil.setBackground(timeDisplay,CountDown.getInstance().context.getResources().getDrawable(R.drawable.resend_bg));
                	timeDisplay.setText(str + "s后重发");
    			}
            	
            	// Reposts this same Updater, which keeps its original start time.
            	CountDown.getInstance().getHandler().postDelayed(this, 1000);
            }
        }
    }
    
}
