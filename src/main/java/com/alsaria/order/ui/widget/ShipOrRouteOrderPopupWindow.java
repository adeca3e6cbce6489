/*
 * Provides an abstract popup that lists an order's goods plus additional, related and insurance
 * sections, and places itself beside an anchor view in one of four directions. The constructor
 * inflates the layout, sets the window properties with the initial height from the subclass's
 * setPopHeight, and looks up each section view; callers then fill those views through the getters
 * and setAdapter. setParentView must supply the anchor before showOrDismiss does anything. The
 * first showOrDismiss call caches the anchor's screen position and resets the height to the space
 * above it, and each call toggles between showing and dismissing.
 */
package com.alsaria.order.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;

/**
 * 订单的附加、连带、保险内容弹窗
 */
public abstract class ShipOrRouteOrderPopupWindow extends PopupWindow {
    private View contentView;
    /**
     * The context this instance was constructed with, also used in showOrDismiss.
     */
    private Context context;

    // 控件
    private TextView txt_order_head_name, txt_order_head_price, txt_order_additional_name,
            txt_order_relate_name, txt_order_insurance_name, txt_order_additional_price,
            txt_order_relate_price, txt_order_insurance_price;
    /**
     * Section containers, so callers can hide a whole section along with its list.
     */
    private LinearLayout ll_head, ll_additional, ll_relate, ll_insurance;
    private ListView lv_order_goods, lv_order_additional,
            lv_order_relate, lv_order_insurance;
    private View view_goods, view_additional, view_relate, view_insurance;

    private View parentView;
    /**
     * Anchor screen coordinates as [x, y], filled only while null, so later calls reuse the first
     * position even after setParentView passes a new view.
     */
    private int[] location;

    /**
     * Each direction implements the same toggle: if hidden it shows at its own position, and if
     * already showing it dismisses.
     */
    public enum SHOW_DIRECTION {
        SHOW_LEFT {
            @Override
            protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
                if (!pop.isShowing()) {
                    // Places the popup's right edge at the anchor's left edge; with anchor x 300
                    // and a width of 200 from Utils.contentWidth, the popup opens at x 100.
                    int width = Utils.contentWidth(pop);
                    pop.setWidth(width);
                    pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] - width,
                            location[1]);
                } else {
                    pop.dismiss();
                }
            }
        },
        SHOW_TOP {
            @Override
            protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
                if (!pop.isShowing()) {
                    // Puts the bottom edge on the anchor's top; since showOrDismiss set the height
                    // to location[1] minus the status bar top, the y works out to that top, e.g.
                    // 800 - 740 = 60.
                    pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0], location[1] - pop.getHeight());
                } else {
                    pop.dismiss();
                }
            }
        },
        SHOW_RIGHT {
            @Override
            protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
                if (!pop.isShowing()) {
                    pop.setWidth(Utils.contentWidth(pop));
                    // Starts at the anchor's right edge, using the anchor's current width added to
                    // its cached x.
                    pop.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] + parentView.getWidth(), location[1]);
                } else {
                    pop.dismiss();
                }
            }
        },
        SHOW_BOTTOM {
            @Override
            protected void showOrDismiss(View parentView, PopupWindow pop, int[] location) {
                if (!pop.isShowing()) {
                    // Ignores the cached location and lets PopupWindow drop the window below the
                    // anchor.
                    pop.showAsDropDown(parentView);
                } else {
                    pop.dismiss();
                }
            }
        };

        /**
         * Each constant overrides this; PopupWindow is passed in because enum constants cannot
         * reach the outer instance.
         */
        protected abstract void showOrDismiss(View anchorView, PopupWindow popupWindow, int[] location);
    }

    public ShipOrRouteOrderPopupWindow(Context context) {
        super(context);

        this.context = context;
        // Inflated with a null root, so the window size comes from setWidth and setHeight rather
        // than the layout's root params.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ship_order_pop, null);
        setContentView(contentView);

        // initPopupWindow calls the abstract setPopHeight from this constructor, before subclass
        // fields are initialized, so an override must not depend on them.
        initPopupWindow(context);
        initView();

        // A click on the root backdrop closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View ml_order = contentView.findViewById(R.id.ml_order);
        // Setting a listener, even null, makes the panel clickable, so taps inside it are consumed
        // and do not reach the root's dismiss listener.
        ml_order.setOnClickListener(null);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // 标题
        ll_head = (LinearLayout) contentView.findViewById(R.id.ll_head);
        txt_order_head_name = (TextView) contentView.findViewById(R.id.txt_order_head_name);
        txt_order_head_price = (TextView) contentView.findViewById(R.id.txt_order_head_price);
        ll_additional = (LinearLayout) contentView.findViewById(R.id.ll_additional);
        txt_order_additional_name = (TextView) contentView.findViewById(R.id.txt_order_additional_name);
        txt_order_additional_price = (TextView) contentView.findViewById(R.id.txt_order_additional_price);
        ll_relate = (LinearLayout) contentView.findViewById(R.id.ll_relate);
        txt_order_relate_name = (TextView) contentView.findViewById(R.id.txt_order_relate_name);
        txt_order_relate_price = (TextView) contentView.findViewById(R.id.txt_order_relate_price);
        ll_insurance = (LinearLayout) contentView.findViewById(R.id.ll_insurance);
        txt_order_insurance_name = (TextView) contentView.findViewById(R.id.txt_order_insurance_name);
        txt_order_insurance_price = (TextView) contentView.findViewById(R.id.txt_order_insurance_price);

        // listView
        lv_order_goods = (ListView) contentView.findViewById(R.id.lv_order_goods);
        lv_order_additional = (ListView) contentView.findViewById(R.id.lv_order_additional);
        lv_order_relate = (ListView) contentView.findViewById(R.id.lv_order_relate);
        lv_order_insurance = (ListView) contentView.findViewById(R.id.lv_order_insurance);

        // 定义view
        view_goods = contentView.findViewById(R.id.view_goods);
        view_additional = contentView.findViewById(R.id.view_additional);
        view_relate = contentView.findViewById(R.id.view_relate);
        view_insurance = contentView.findViewById(R.id.view_insurance);
    }

    /**
     * 初始化弹窗属性
     */
    private void initPopupWindow(Context context) {
        this.setFocusable(true);
        this.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This initial height lasts until the first showOrDismiss replaces it with the space above
        // the anchor.
        setHeight(setPopHeight());
    }

    public BaseAdapter getAdapter() {
        // The cast assumes the goods list's adapter is a BaseAdapter, as setAdapter guarantees.
        return (BaseAdapter) lv_order_goods.getAdapter();
    }

    /**
     * 为popupWindow提供adapter
     */
    public void setAdapter(BaseAdapter base) {
        lv_order_goods.setAdapter(base);
    }

    /**
     * 告知popupWindow需要加载到哪个View上
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * 按指定方向显示或隐藏弹窗
     */
    public void showOrDismiss(SHOW_DIRECTION show_direction) {
        // Without an anchor the call does nothing, neither showing nor dismissing.
        if (parentView != null) {
            if (location == null) {
                location = new int[2];
                parentView.getLocationOnScreen(location);
                // Height becomes the distance from the top value returned by Utils.getStateBar
                // down to the anchor's top, replacing the setPopHeight value.
                setHeight(location[1] - Utils.getStateBar(context).top);
                // update applies the new height to the window if it is already showing.
                update();
            }

            show_direction.showOrDismiss(parentView, this, location);
        }
    }

    /**
     * 设置popupWindow的高度，根据所在位置提供自定义的高度
     */
    abstract public int setPopHeight();

    /**
     * These getters are how callers fill and hide sections; nothing in this class sets their text
     * or visibility.
     */
    public TextView getTxt_order_head_name() {
        return txt_order_head_name;
    }

    public TextView getTxt_order_head_price() {
        return txt_order_head_price;
    }

    public TextView getTxt_order_additional_name() {
        return txt_order_additional_name;
    }

    public TextView getTxt_order_additional_price() {
        return txt_order_additional_price;
    }

    public TextView getTxt_order_relate_name() {
        return txt_order_relate_name;
    }

    public TextView getTxt_order_relate_price() {
        return txt_order_relate_price;
    }

    public TextView getTxt_order_insurance_name() {
        return txt_order_insurance_name;
    }

    public TextView getTxt_order_insurance_price() {
        return txt_order_insurance_price;
    }

    public ListView getLv_order_goods() {
        return lv_order_goods;
    }

    public ListView getLv_order_additional() {
        return lv_order_additional;
    }

    public ListView getLv_order_relate() {
        return lv_order_relate;
    }

    public ListView getLv_order_insurance() {
        return lv_order_insurance;
    }

    public LinearLayout getLl_head() {
        return ll_head;
    }

    public LinearLayout getLl_additional() {
        return ll_additional;
    }

    public LinearLayout getLl_relate() {
        return ll_relate;
    }

    public LinearLayout getLl_insurance() {
        return ll_insurance;
    }

    public View getView_goods() {
        return view_goods;
    }

    public View getView_additional() {
        return view_additional;
    }

    public View getView_relate() {
        return view_relate;
    }

    public View getView_insurance() {
        return view_insurance;
    }

    public View getParentView() {
        return parentView;
    }
}
