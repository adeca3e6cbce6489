/*
 * Abstract dialog that uses the DT_DIALOG_THEME style unless a theme is passed in. It keeps the
 * context for subclasses to inflate layouts with, and builds its content only when a subclass
 * calls createView, never from the constructor.
 */
package com.alsaria.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alsaria.base.R;

/**
 * Dialog base. A subclass sets its own fields first and then calls createView(), which shows the
 * view from getView().
 */
public abstract class MyDialog extends Dialog {

    protected Context context;

    public MyDialog(Context context) {
        this(context, R.style.DT_DIALOG_THEME);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected abstract View getView();

    /**
     * If a subclass called this before assigning its fields, getView would see those fields as
     * null.
     */
    protected void createView() {
        setContentView(getView());
    }
}
