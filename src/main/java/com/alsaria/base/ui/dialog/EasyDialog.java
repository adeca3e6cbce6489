/*
 * Dialog built from easy_dialog_layout. The constructor's createView call runs getView, which
 * stores the inflated view so setTitle can find the title text later.
 */
package com.alsaria.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.R;

/**
 * One-message dialog; its button only closes it.
 */
public class EasyDialog extends MyDialog {

    private View view;

    public EasyDialog(Context context) {
        super(context);
        createView();
    }

    @Override
    protected View getView() {
        view = View.inflate(context, R.layout.easy_dialog_layout, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Works only after construction, because view is assigned inside getView during createView.
     */
    public void setTitle(String title) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
    }
}
