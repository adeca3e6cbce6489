/*
 * Keeps an EditText's right-hand compound drawable in step with its content: after every change
 * afterChanged puts the delete icon there when the text is non-empty and removes it when empty.
 * The icon is loaded once in the constructor and reused.
 */
package com.alsaria.order.ui.widget.editwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.widget.EditText;

import com.alsaria.base.util.BaseTextWatcher;
import com.alsaria.order.R;

/**
 * Shows the delete icon at the right of the EditText while it holds text, and hides it when the
 * text is empty. DeleteIconTouchListener clears the text when that icon is tapped.
 */
public class DeleteIconTextWatcher extends BaseTextWatcher {

    private EditText mEditText;
    private Drawable mDeleteIcon;

    public DeleteIconTextWatcher(Context context, EditText mEditText) {
        this.mEditText = mEditText;
        mDeleteIcon = ContextCompat.getDrawable(context, R.drawable.edit_delete_icon);
    }

    @Override
    public void afterChanged(Editable s) {
        // getCompoundDrawables orders left, top, right, bottom; slots 0, 1 and 3 are passed back
        // unchanged so only the right one changes.
        Drawable[] drawables = mEditText.getCompoundDrawables();
        Drawable right = s.length() > 0 ? mDeleteIcon : null;
        mEditText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
    }
}
