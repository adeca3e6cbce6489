/*
 * Touch listener that clears an EditText when a touch lands on its right compound drawable, then
 * calls the subclass's deleteCallback.
 */
package com.alsaria.order.ui.widget.editwidget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public abstract class DeleteIconTouchListener implements View.OnTouchListener {
 
    private EditText mEditText;
 
    public DeleteIconTouchListener(EditText mEditText) {
       this.mEditText = mEditText;
    }
 
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
       final int DRAWABLE_RIGHT = 2;
       Drawable mDrawableRight = mEditText.getCompoundDrawables()[DRAWABLE_RIGHT];
 
       // The hit band runs from the icon's left edge to the padding edge: with width 400, icon 48
       // and right padding 16 it is 336 < x < 384. Returning false lets the EditText handle the
       // touch too.
       if(mDrawableRight != null && motionEvent.getX() > mEditText.getWidth() - mDrawableRight.getIntrinsicWidth() - mEditText.getPaddingRight() &&
             motionEvent.getX() < mEditText.getWidth() - mEditText.getPaddingRight()) {
          mEditText.setText("");
          deleteCallback();
       }
       return false;
    }
    public  abstract void deleteCallback();
}
