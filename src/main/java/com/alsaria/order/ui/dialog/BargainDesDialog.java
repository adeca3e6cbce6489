/*
 * Shows a fixed bargain explanation from a layout, with one acknowledge text that only closes the
 * dialog; it takes no input and keeps no other state.
 */
package com.alsaria.order.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.ui.dialog.MyDialog;
import com.alsaria.order.R;

/**
 * 砍价简单说明
 */
public class BargainDesDialog extends MyDialog {
    private Context context;
    private TextView txt_I_know;

    public BargainDesDialog(Context context) {
        super(context);
        // The context is stored before createView() because getView() inflates the layout with
        // this field.
        this.context = context;
        createView();
    }

    @Override
    protected View getView() {
        View view = View.inflate(context, R.layout.bargain_des_dialog, null);
        txt_I_know = ((TextView) view.findViewById(R.id.txt_I_know));
        txt_I_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
