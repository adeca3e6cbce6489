package com.alsaria.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.R;

/**
 * Two-button confirm dialog. OK closes the dialog and then runs performClick; Cancel only closes
 * it. dialogueFlag true uses distributor_dialogue (with the reset-password title), false
 * simple_dialog_layout.
 */
public abstract class SimpleDialog extends MyDialog implements View.OnClickListener {

    private View view;
    private boolean dialogueFlag;

    protected SimpleDialog(Context context, boolean dialogueFlag) {
        super(context);
        // Set before createView() because getView() reads it to pick the layout.
        this.dialogueFlag = dialogueFlag;
        createView();
    }

    @Override
    protected View getView() {
        if (dialogueFlag) {
            view = View.inflate(context, R.layout.distributor_dialogue, null);
        } else {
            view = View.inflate(context, R.layout.simple_dialog_layout, null);
        }
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);
        return view;
    }

    public void setTitle(String title) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
    }

    public TextView getTitle() {
        return (TextView) view.findViewById(R.id.title);
    }

    /**
     * Each call also makes the reset-password title visible.
     */
    public TextView getResetPwdTitle() {
        TextView textView = (TextView) view.findViewById(R.id.tv_reset_pwd_title);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    public TextView getCancelView() {
        return (TextView) view.findViewById(R.id.cancel);
    }

    public TextView getOkView() {
        return (TextView) view.findViewById(R.id.ok);
    }

    public View getGapView() {
        return view.findViewById(R.id.view_gap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
        if (v.getId() == R.id.ok) {
            dismiss();
            performClick();
        }
    }

    protected abstract void performClick();
}
