/*
 * Plays a press-down shrink and a release rebound on this layout, and holds back the click
 * callback until the rebound ends. Touch events drive two scale animator sets built by makeAnim: a
 * press starts the shrink, and a release or cancel starts the rebound. A release inside the view's
 * bounds also arms a flag on the shared listener, which calls the stored click listener when the
 * rebound ends and then clears the flag. The setters change the scale or duration fields and
 * rebuild both sets from a posted runnable.
 */
package com.alsaria.android.ui.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 给 RelativeLayout 增加一个点击的缩放动画, 模拟按压和松开的Reboun效果.
 */

public class ReboundRelativeLayout extends RelativeLayout {

    /**
     * Shrinks scaleX and scaleY from 1 down to mScaleX and mScaleY; whenever a setting changes,
     * makeAnim builds new sets rather than editing these.
     */
    private AnimatorSet mNarrowingSet;
    private AnimatorSet mWideningSet;
    /**
     * Kept here instead of being passed to the superclass, so the framework's own click handling
     * never calls it and only ReboundAnimatorAdapter does.
     */
    private View.OnClickListener mOnClickListener;
    private long mNarrowingDuring = 100;
    private float mScaleX = 0.95f;
    private float mScaleY = 0.92f;
    private long mWideningDuring = 100;
    private ReboundAnimatorAdapter mReboundAnimatorAdapter = new ReboundAnimatorAdapter();

    public ReboundRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ReboundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReboundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 按压动画持续时间
    public void setNarrowingDuring(final long narrowingDuring) {
        mNarrowingDuring = narrowingDuring;
        // The rebuild is posted, so the new duration takes effect only after the queued runnable
        // runs on the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                makeAnim();
            }
        });
    }

    public void setWideningDuring(final long widdeningDuring) {
        mWideningDuring = widdeningDuring;
        post(new Runnable() {
            @Override
            public void run() {
                makeAnim();
            }
        });
    }

    public void setScale(final float x, final float y) {
        mScaleX = x;
        mScaleY = y;
        post(new Runnable() {
            @Override
            public void run() {
                makeAnim();
            }
        });
    }

    private void init() {
        makeAnim();
    }

    private void makeAnim() {
        // 缩小的动画
        mNarrowingSet = new AnimatorSet();
        mNarrowingSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1, mScaleX),
                ObjectAnimator.ofFloat(this, "scaleY", 1, mScaleY)
        );
        mNarrowingSet.setDuration(mNarrowingDuring);

        // 还原的动画
        mWideningSet = new AnimatorSet();
        mWideningSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", mScaleX, 1),
                ObjectAnimator.ofFloat(this, "scaleY", mScaleY, 1)
        );
        mWideningSet.setDuration(mWideningDuring);
        // Only the rebound set carries the listener, so the click fires after release and not
        // after the press shrink.
        mWideningSet.addListener(mReboundAnimatorAdapter);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // A view that is not clickable returns false from the superclass touch handling on the
        // down event, so the up event that arms the click would never arrive.
        if (!isClickable()) {
            setClickable(true);
        }
        mOnClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mNarrowingSet.start();
                break;
            case MotionEvent.ACTION_CANCEL:
                mWideningSet.start();
                break;
            case MotionEvent.ACTION_UP:
                mWideningSet.start();
                // 动画播放完成后，再执行 onClickListener
                mReboundAnimatorAdapter.isClick = event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private class ReboundAnimatorAdapter extends AnimatorListenerAdapter {

        boolean isClick = false;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isClick && mOnClickListener != null) {
                mOnClickListener.onClick(ReboundRelativeLayout.this);
                // Clearing the flag here means a later rebound started by a cancel does not repeat
                // the click.
                isClick = false;
            }
        }
    }
}
