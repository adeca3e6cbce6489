/*
 * Provides a focusable PopupWindow that, when openAnimator is true, slides its content up into
 * place after each show and slides it down before closing. A show runs the platform show first,
 * then animates translationY from the content height to 0 over 500 ms. dismiss animates from 0 to
 * the height, and calls the platform dismiss only when that animation ends.
 */
package com.alsaria.order.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 带纵向平移显示/隐藏动画的PopupWindow
 */
public class NewAnimationPopWindow extends PopupWindow {
	private boolean openAnimator;
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;

	public NewAnimationPopWindow(View contentView, int width, int height, boolean openAnimator) {
		super(contentView, width, height, true);
		this.openAnimator = openAnimator;
	}
	
	private void showAnimation() {
		if (!openAnimator) {
			return;
		}
		
		if (showAnimator == null) {
			// A height of 0 means the content is not laid out yet, so the animator is built and
			// started in a posted runnable once the view has its size.
			if (getContentView().getHeight() == 0) {
				getContentView().post(new Runnable() {
					@Override
					public void run() {
						showAnimator = getAnimator(true);
						showAnimator.start();
					}
				});
				return;
			} else {
				showAnimator = getAnimator(true);
			}
		}
		
		if (showAnimator != null && !showAnimator.isRunning()) {
			// The start value is refreshed on each show, since the content height can change
			// between openings.
			showAnimator.setFloatValues(getContentView().getHeight(), 0);
			showAnimator.start();
		}
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		showAnimation();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		showAnimation();
	}
	
	@Override
	public void dismiss() {
		if (!openAnimator) {
			super.dismiss();
			return;
		}
		
		if (hideAnimator == null) {
			hideAnimator = getAnimator(false);
		}
		// A dismiss during a running hide is ignored, so the platform dismiss happens once.
		if (hideAnimator.isRunning()) {
			return;
		}
		hideAnimator.setFloatValues(0, getContentView().getHeight());
		hideAnimator.start();
	}

	private ObjectAnimator getAnimator(boolean show) {
		View contentView = getContentView();
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(contentView);
		animator.setPropertyName("translationY");
		animator.setDuration(500);
		if (show) {
			animator.setFloatValues(contentView.getHeight(), 0);
		} else {
			animator.setFloatValues(0, contentView.getHeight());
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					superDismiss();
				}
			});
		}

		return animator;
	}
	
	private void superDismiss() {
		super.dismiss();
	}
}
