/*
 * Alert dialog on top of MyDialog. The constructor stores content and listener before createView,
 * because getView reads content while inflating. Callers style the title and buttons through the
 * getters, which return the layout's own views. Both buttons share onClick, which first decides
 * whether to dismiss from the cancelable flag and then calls the matching MyListener method.
 */
package com.alsaria.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.R;

/**
 * Title, message and up to two buttons. Both buttons start hidden: getBt_confirm() and
 * getBt_cancel() make theirs visible. A button closes the dialog, then tells the listener; a
 * dialog made not cancelable (forced update) stays open after confirm.
 */
public class MyAlertDialog extends MyDialog implements View.OnClickListener {

    private View view;
    private String content;
    private MyListener listener;
    /**
     * A copy of the flag passed to Dialog, kept so onClick can read it. Its default of true
     * matches Dialog's own default.
     */
    private boolean cancelable = true;

    public MyAlertDialog(Context context, String content, MyListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
        createView();
    }

    @Override
    protected View getView() {
        view = View.inflate(context, R.layout.my_alert_dialog, null);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        return view;
    }

    public TextView getTitle() {
        return (TextView) view.findViewById(R.id.title);
    }

    /**
     * Calling this is what makes the confirm button visible. Keep the returned view to set its
     * text.
     */
    public TextView getBt_confirm() {
        TextView confirm = (TextView) view.findViewById(R.id.bt_confirm);
        confirm.setVisibility(View.VISIBLE);
        return confirm;
    }

    public TextView getBt_cancel() {
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        cancel.setVisibility(View.VISIBLE);
        return cancel;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void onClick(View v) {
        // Cancel always closes the dialog, while confirm closes it only when the dialog is
        // cancelable. For example, after setCancelable(false) a confirm tap leaves the dialog open
        // but still calls onConfirm.
        if (cancelable || v.getId() == R.id.bt_cancel) {
            dismiss();
        }
        // With a null listener the buttons only affect whether the dialog closes.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.bt_confirm) {
            listener.onConfirm();
        } else if (v.getId() == R.id.bt_cancel) {
            listener.onCancel();
        }
    }

    public interface MyListener {
        void onConfirm();

        void onCancel();
    }
}
