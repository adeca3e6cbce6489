/*
 * ListView that reports touches on rows to two optional listeners and claims vertical drags from
 * its children. onInterceptTouchEvent records the down point and row position, and takes over a
 * drag only when it is mostly vertical and past the touch slop, with isScroll deciding at the
 * exact bottom. onTouchEvent resolves the row and its item on each down, then forwards every event
 * of the gesture to the listeners while the row is valid.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Listview触摸事件扩展
 */
public class TouchOperateListView extends ListView {

    private int position = -1;

    private Object itemValue;

    private TouchOperateListener operateListener;
    
    private TouchListener mTouchListener; 

    private float mTouchStartX;

    private float mTouchStartY;

    private boolean isScroll = true;

    private boolean isScrollBottom = false;
    
    private Context context;
    
    public TouchOperateListView(Context context) {
        super(context);
        this.context = context;
    }

    public TouchOperateListView(Context context, AttributeSet attrs, int
    defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public TouchOperateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            position = this.pointToPosition((int) ev.getX(), (int) ev.getY());

            if (position != ListView.INVALID_POSITION) itemValue = this.getItemAtPosition(position);
        }

        // The item listener also needs a non-null item, so a row whose adapter item is null is
        // skipped. Both listeners get every action of the gesture, not only the down.
        if (operateListener != null && position != ListView.INVALID_POSITION && itemValue != null)operateListener.onMyTouchEvent
                (itemValue, ev);
        
        if(mTouchListener != null && position != ListView.INVALID_POSITION) mTouchListener.onTouchEvent(position, ev);
        
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                // Cleared at each new gesture so an item from an earlier row cannot be forwarded.
                // onTouchEvent refills it only when the down lands on a row.
                itemValue = null;

                mTouchStartX = ev.getX();

                mTouchStartY = ev.getY();

                // super.onTouchEvent is the ListView handler, not this override, so position is
                // set here directly.
                position = this.pointToPosition((int) ev.getX(), (int) ev.getY());

                super.onTouchEvent(ev);
                // Returning false keeps the children receiving the gesture, while the ListView's
                // own handler has already seen the down.
                return false;

            case MotionEvent.ACTION_MOVE:

                float xCurrent = ev.getX();

                float xDiff = xCurrent - mTouchStartX;

                float yCurrent = ev.getY();

                float yDiff = yCurrent - mTouchStartY;

                // 判断滑动方向

                int tochSlop = ViewConfiguration.get(context).getScaledTouchSlop();

                //水平滑动
                if (Math.abs(xDiff) >= Math.abs(yDiff)) {//处理listview的左右滑动事件

                    // Moves at least as wide as they are tall are never intercepted, so the
                    // children keep them.
                    return false;

                }

                //竖直滑动
                if (Math.abs(yDiff) >= tochSlop) {//处理竖直方向的滑动事件

                    //处理listview滑动到底部的标识
                    View view = getChildAt(0);

                    int diff = (view.getBottom() - (getHeight() + getScrollY()));

                    // Zero means the first attached child's bottom equals getHeight() +
                    // getScrollY(). In that case isScroll decides, and otherwise the drag is
                    // intercepted. Moves below the slop fall through to false.
                    if (diff == 0) {
                        isScrollBottom = true;
                        return isScroll;
                    } else {
                        isScrollBottom = false;
                        return true;
                    }

                }
        }

        return false;
    }

    public void setOperateListener(TouchOperateListener listener) {
        this.operateListener = listener;
    }

    public interface TouchOperateListener {
        /**
         * 用于处理 ev 事件
         * @param t position指定的Item 对象的值
         * @param event 事件对象
         */
        void onMyTouchEvent(Object t, MotionEvent event);

    }
    
    public interface TouchListener{
    	
    	void onTouchEvent(int position, MotionEvent event);

    }

    public void setTouchListener(TouchListener listener){
    	 this.mTouchListener = listener ;
    }
}
