/*
 * Bridges MySimpleDialog's bean-based click to a click with no argument. It passes null as the
 * bean and forwards every performClick(TicketMultiBean) to the abstract performClick(), so
 * subclasses never handle a bean.
 */
package com.alsaria.base.ui.dialog;

import android.content.Context;

import com.alsaria.order.bean.TicketMultiBean;
import com.alsaria.order.ui.dialog.MySimpleDialog;

/**
 * Two-button confirm dialog with no bean: the same dialog as MySimpleDialog. OK closes it and then
 * runs performClick; Cancel only closes it. dialogueFlag true uses distributor_dialogue (with the
 * reset-password title), false simple_dialog_layout.
 */
public abstract class SimpleDialog extends MySimpleDialog {

    protected SimpleDialog(Context context, boolean dialogueFlag) {
        super(context, dialogueFlag, null);
    }

    @Override
    protected void performClick(TicketMultiBean ticketMultiBean) {
        performClick();
    }

    /**
     * Subclasses put the OK action here.
     */
    protected abstract void performClick();
}
