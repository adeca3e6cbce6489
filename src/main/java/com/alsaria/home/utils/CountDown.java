/*
 * Process-wide holder for the state of a resend-verification-code countdown: the context, the ID
 * of the order being sent, the button that shows the count, a Handler, and the shared display
 * text. Callers get the single instance through getInstance and then set or read these fields.
 */
package com.alsaria.home.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

/**
 * 该类主要用于重新获取验证码的倒计时工具（单例）
 *
 */
public class CountDown {

    private Context context;

    /**
     * 记录当前发送验证码的订单ID
     */
    private String sendingOrderId;

    /**
     * 判断是否正在倒计时,注意多线程，需要加上volatile修饰
     */
    private static volatile boolean isTimering = false;

    private Button sendingBtn;

    private static CountDown INSTANCE;

    /**
     * Created along with the instance, so it binds to the Looper of the thread that first calls
     * getInstance; setHandler can replace it.
     */
    private Handler handler = new Handler();

    /**
     * 底部发送验证码按钮显示文字
     */
    public static String str = "60";

    private CountDown(){}

    /**
     * Builds the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static CountDown getInstance(){
        if(INSTANCE == null){
            INSTANCE = new CountDown();
        }
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setSendingOrderId(String sendingOrderId) {
        this.sendingOrderId = sendingOrderId;
    }

    public String getSendingOrderId() {
        return sendingOrderId;
    }

    /**
     * Reads the static volatile flag, so the value is shared by the whole process, not by this
     * instance.
     */
    public boolean isTimering() {
        return isTimering;
    }

    public Button getSendingBtn() {
        return sendingBtn;
    }

    public void setSendingBtn(Button sendingBtn) {
        this.sendingBtn = sendingBtn;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the static str field, which any code can also reassign directly.
     */
    public String getStr() {
        return str;
    }
}
