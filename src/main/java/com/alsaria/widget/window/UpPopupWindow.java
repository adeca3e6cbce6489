/*
 * Full-screen popup offering a phone-call button and a cancel button over a dimmed background,
 * with a label chosen from a product id. Each show method calls the PopupWindow version and then
 * slides the content in from the bottom. dismiss plays a slide-out animation and closes the window
 * only when it ends, through superDismiss. Clicks on the call button go to the listener passed to
 * the constructor, and the window is dismissed by the cancel button or by a touch released above
 * the content.
 */
package com.alsaria.widget.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.widget.R;

public class UpPopupWindow extends PopupWindow {

    /**
     * Inflated layout used as the content view; the show and dismiss animations run on it, and its
     * touch listener handles taps outside the content.
     */
    private View mMenuView;
    private Button btn_tel;
    private Context context;

    public UpPopupWindow(Activity context, View.OnClickListener itemsOnClick, String productId) {
        super(context);
        this.context = context;
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alert_dialog, null);
        btn_tel = (Button) mMenuView.findViewById(R.id.btn_tel);
        btn_tel.setText("4000-000-000");
        Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView product_id = (TextView) mMenuView.findViewById(R.id.product_id);
        // A null or blank id gets the default label, and each of the two fixed keys gets its own
        // label. The ticket key also recolors the label and the cancel button, and any other value
        // is shown as the product id.
        if (productId == null || productId.trim().length() == 0) {
            product_id.setText("拨打示例旅行客服热线");
        } else {
            if ("HOTEL_TELEPHONE".equals(productId)) {
                product_id.setText("拨打酒店客服热线");
            } else if ("YONGLETICKET".equals(productId)) {
                product_id.setText("拨打永乐票务客服热线" + "\n" + "工作时间8:30 - 20:30");
                product_id.setTextColor(Color.parseColor("#7F7F7F"));
                btn_cancel.setTextColor(Color.parseColor("#0075FF"));
            } else {
                product_id.setText("咨询预订的产品ID为" + productId);
            }
        }
        btn_tel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                itemsOnClick.onClick(v);
            }
        });
        this.setContentView(mMenuView);
        // Both dimensions fill the parent, so the window covers the screen and touches above
        // pop_layout still reach mMenuView's listener.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Alpha 0xb0 (176 of 255) over black dims what lies beneath the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // Touching above the popup content dismisses the window
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_layout within mMenuView marks where the content starts. An
                // ACTION_UP with y above it dismisses the window, so with a top of 600 a release
                // at y 400 closes it. Returning true consumes every touch, so nothing below
                // responds.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        mMenuView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        mMenuView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        mMenuView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mMenuView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom));
    }


    public Button getBtn_tel() {
        return btn_tel;
    }

    /**
     * Replaces only the field; the button shown in the layout and its listener stay as they are.
     */
    public void setBtn_tel(Button btn_tel) {
        this.btn_tel = btn_tel;
    }


    /**
     * Calls PopupWindow.dismiss directly; calling dismiss from the animation listener would
     * restart the slide-out instead of closing.
     */
    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Cancels a slide-in that is still running so it does not compete with the slide-out.
        getContentView().clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                superDismiss();
            }
        });
        getContentView().startAnimation(anim);
    }
}
