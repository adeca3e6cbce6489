/*
 * Shows a paged, pull-to-refresh list of orders: either the user's own orders, filtered by product
 * type, or, when the arguments ask for it, the orders of one second-level distributor. onCreate
 * reads the arguments and builds the product-type dropdown; onCreateView then places that dropdown
 * in the toolbar and loads page one. Every load goes through requestOrderList, which picks the
 * presenter call and the filters from shared fields. refreshData is the view callback that takes a
 * result and advances the page counter. For route orders a popup panel edits the category,
 * payment, status, date and keyword filters, and a refresh event sets a flag that causes a reload
 * on resume.
 */
package com.alsaria.order.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.dao.ConstantParams;
import com.alsaria.base.ui.dialog.EasyDialog;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.OrderListModel;
import com.alsaria.order.idal.IOrderListView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.activity.OrderSearchActivity;
import com.alsaria.order.ui.adapter.MineOrderListAdapter;
import com.alsaria.order.ui.adapter.OrderTextAdapter;
import com.alsaria.order.ui.event.OrderRefreshEvent;
import com.alsaria.order.ui.widget.CustomDatePicker;
import com.alsaria.order.ui.widget.ExpandOrderTabView;
import com.alsaria.order.ui.widget.ViewMiddle;
import com.alsaria.order.ui.widget.editwidget.DeleteIconTextWatcher;
import com.alsaria.order.ui.widget.editwidget.DeleteIconTouchListener;
import com.alsaria.widget.pulltorefresh.PullToRefreshBase;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description
 * a、我的订单列表
 * b、二级分销商订单列表
 */
public class MineOrderListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, IOrderListView, View.OnClickListener {
    /**
     * Lower-case type tags returned by returnType. They are only compared with each other to tell
     * whether a dropdown tap changed the type, and are never sent in a request, which uses the
     * upper-case productType values instead.
     */
    private static String TICKET = "ticket";
    private static String HOTEL = "hotel";
    private static String ROUTE = "route";
    private static String ALL = "all";
    private static String COMBCRUISE = "combcruise";

    /**
     * Root view of the fragment, also used as the anchor when the filter popup is shown.
     */
    private View view;
    /**
     * Host activity captured in onCreate; backgroundAlpha casts it to Activity.
     */
    private Context context;
    /**
     * Argument bundle, replaced by the intent's bundle in onNewIntent before initParams re-reads
     * it.
     */
    private Bundle bundle;
    private OrderPresenter orderPresenter;

    private PullToRefreshListView orderListView;
    private MineOrderListAdapter orderAdapter;
    private View popupWindowView;
    private PopupWindow popupWindow;

    //二级分销商專屬
    private String secondUserId;
    private String secondUserName;

    //標記是否展示二級分銷商訂單列表
    private boolean showSecondOrderListFlag;
    //顯示關鍵字搜索框
    private boolean showSearchFlag;
    //订单列表是否需要重新刷新
    private boolean isRefreshOrderList;
    /**
     * Next page to request; set to 1 for a first-page load and raised by one after each non-null
     * result in refreshData.
     */
    private int page = 1;
    /**
     * Search term passed to every list request; cleared when the dropdown changes the type and,
     * for route orders, on each pull to refresh.
     */
    private String keyWord;
    /**
     * Upper-case type sent to the presenter, where an empty string means all orders. It keeps its
     * TICKET default unless the arguments or the dropdown set another value.
     */
    private String productType = "TICKET";
    //全部订单和二级分销订单下标
    private String[] orderNames;
    /**
     * Dropdown entries, chosen in initOrderArray from the user's level.
     */
    private ArrayList<String> orderArray;

    //控制订单列表界面是否显示返回按钮
    private boolean canBackFlag = true;
    private LinearLayout bar_customView;
    private ExpandOrderTabView expandOrderTabView;
    /**
     * Level read from shared preferences; only "0" and "1" select a dropdown name array.
     */
    private String levelId;
    /**
     * Latest non-null page result; its lastPage flag decides whether a pull-up loads more.
     */
    private OrderListModel orderModel;
    private EasyDialog easyDialog;

    //筛选功能
    private LinearLayout ll_search;
    private TextView txt_unlimited;
    private TextView txt_normal;
    private TextView txt_canceled;
    private TextView txt_pay_unlimited;
    private TextView txt_not_paid;
    private TextView txt_part_paid;
    private TextView txt_all_paid;
    private TextView txt_order_confirm;
    private EditText search_view;

    private LinearLayout ll_route;
    private LinearLayout ll_route_search;

    /**
     * Route filters sent with route requests, and, apart from the category, with cruise requests.
     * They start from the arguments, which leave them null when a key is absent; the popup options
     * and its reset button set them to codes or empty strings.
     */
    private String categoryId;
    private String paymentStatus;
    private String orderStatus;
    private TextView txt_pay_route;
    private TextView txt_freescenictour;
    private TextView txt_group;
    private TextView txt_local;
    private TextView txt_hotel_package;
    private TextView txt_route_input_start_date;
    private TextView txt_route_input_end_date;
    private TextView txt_route_tour_start_date;
    private TextView txt_route_tour_end_date;
    private TextView txt_reset;
    /**
     * Creation and travel date bounds, each holding only the date part of a picker result.
     */
    private String createTimeBegin;
    private String createTimeEnd;
    private String visitTimeBegin;
    private String visitTimeEnd;

    /**
     * Formats the current time, which becomes the upper limit of every date picker.
     */
    private SimpleDateFormat sdf;
    private CustomDatePicker inputStartCustomDatePicker, inputEndCustomDatePicker, tourStartCustomDatePicker, tourEndCustomDatePicker;

    private TextView txt_route_search_error;
    private TextView txt_route_search_order_id;
    private EditText et_route_search_view;
    private TextView txt_search_order_state;
    private Toolbar tb_order_list;
    private TextView tv_order_list_title;

    /**
     * Registers for refresh events and reads the arguments first, because the dropdown built here
     * depends on productType and levelId. initToolbar in onCreateView attaches that dropdown, so
     * it must already exist. For the four known types the matching Chinese label becomes the
     * dropdown title; for any other type, including empty, no title is set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        context = getActivity();
        bundle = getArguments();
        orderPresenter = new OrderPresenter(context);
        initParams();

        levelId = SharedPreferencesHelper.readString(context, "level_id");
        if (!showSecondOrderListFlag) {
            initOrderArray();
            initOrderTabView();
            if (!StringUtil.equalsNullOrEmpty(productType)) {
                if ("TICKET".equals(productType)) {
                    expandOrderTabView.setTitle("门票订单", 0);
                } else if ("HOTEL".equals(productType)) {
                    expandOrderTabView.setTitle("酒店订单", 0);
                } else if ("ROUTE".equals(productType)) {
                    expandOrderTabView.setTitle("线路订单", 0);
                } else if ("COMBCRUISE".equals(productType)) {
                    expandOrderTabView.setTitle("邮轮订单", 0);
                }
            }
        }
    }

    /**
     * Views are built and the date pickers created before the first request, so this load always
     * starts at page one with the current filters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.order_list_layout, null);
        initView(view);
        initDatePicker();
        requestData();

        return view;
    }

    /**
     * Copies every argument into fields when a bundle is present. Bundle.getBoolean returns false
     * for a missing key, so canBackFlag stays true only when there is no bundle at all, and absent
     * string keys yield null. The product type alone ignores a null or empty value and keeps the
     * previous type.
     */
    private void initParams() {
        if (bundle != null) {
            secondUserId = bundle.getString("secondUserId");
            secondUserName = bundle.getString("second_user_name");
            showSecondOrderListFlag = bundle.getBoolean("show_second_order_list_flag");
            showSearchFlag = bundle.getBoolean("show_search_flag");
            canBackFlag = bundle.getBoolean("can_back_flag");
            keyWord = bundle.getString("key_word");
            if (!StringUtil.equalsNullOrEmpty(bundle.getString("product_type"))) {//指定订单类型
                productType = bundle.getString("product_type");
            }
            categoryId = bundle.getString("category_Id");
            paymentStatus = bundle.getString("payment_status");
            orderStatus = bundle.getString("order_status");
            createTimeBegin = bundle.getString("createtime_begin");
            createTimeEnd = bundle.getString("createtime_end");
            visitTimeBegin = bundle.getString("visittime_begin");
            visitTimeEnd = bundle.getString("visittime_end");
        }
    }

    /**
     * 初始化订单列表展示内容
     */
    private void initOrderArray() {
         /*
         * 0表示一级用户，全部订单
         */
        if ("0".equals(levelId)) {
            // Level "0" gets the full list of order names and "1" the second-level list; the
            // chosen string-array resource is copied into orderArray for the dropdown.
            orderNames = getResources().getStringArray(R.array.all_order_names);
        } else if ("1".equals(levelId)) {
            orderNames = getResources().getStringArray(R.array.second_order_names);
        }
        orderArray = new ArrayList<String>();
        Collections.addAll(orderArray, orderNames);
    }

    /**
     * 初始化订单TabView
     */
    private void initOrderTabView() {
        // Builds the type dropdown: a ViewMiddle list inside the ExpandOrderTabView, backed by an
        // OrderTextAdapter over orderArray. A tap maps the label to productType, moves the title
        // and closes the dropdown. It reloads only when the type differs from the one shown
        // before.
        expandOrderTabView = new ExpandOrderTabView(context);
        expandOrderTabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        expandOrderTabView.setGravity(Gravity.CENTER);
        expandOrderTabView.setCanClickViewLeft(true);
        final ViewMiddle viewMiddle = new ViewMiddle(context, true);

        ArrayList<View> mViews = new ArrayList<View>();
        mViews.add(viewMiddle);
        // Four icons passed to the adapter next to the names, in ticket, hotel, route, cruise
        // order.
        ArrayList<Integer> imgIntegers = new ArrayList<>();
        //所有订单
        Collections.addAll(imgIntegers, R.drawable.ticket_order_unselected, R.drawable.hotel_order_unselected,
                R.drawable.route_order_unselected, R.drawable.ship_order_unselected);
        expandOrderTabView.setValue(orderArray, mViews);

        final OrderTextAdapter orderTextAdapter = new OrderTextAdapter(context, orderArray, imgIntegers, R.color.color_ff7dc3, R.color.color_eaeaea, false, true);
        viewMiddle.getmListView().setAdapter(orderTextAdapter);
        orderTextAdapter.setOnItemClickListener(new OrderTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // productType is set from hard-coded Chinese labels, while the change test below
                // compares resource strings through returnType. A label matching none of the five
                // leaves productType as it was.
                String title = orderArray.get(position);
                if (title.equals("全部订单")) {
                    productType = "";
                } else if (title.equals("门票订单")) {
                    productType = "TICKET";
                } else if (title.equals("酒店订单")) {
                    productType = "HOTEL";
                } else if (title.equals("线路订单")) {
                    productType = "ROUTE";
                } else if (title.equals("邮轮订单")) {
                    productType = "COMBCRUISE";
                }
                // oldType is read before the title is overwritten. Example: if the shown title
                // matches the ticket resource and the tapped one matches the hotel resource,
                // oldType is ticket and newType is hotel, so keyWord is cleared and page one is
                // requested. Tapping the shown entry again gives equal types, so the handler
                // returns right after closing the dropdown.
                String oldType = returnType(expandOrderTabView.getTitle(0));
                String newType = returnType(title);
                if (!StringUtil.equalsNullOrEmpty(title)) {
                    expandOrderTabView.setTitle(title, 0);
                }
                expandOrderTabView.onPressBack();
                if (newType.equals(oldType)) {
                    return;
                }
                keyWord = "";
                requestData();
            }

            // Maps a label to a type tag by comparing it with the order-name string resources. A
            // null or empty label counts as all, and a label matching none of them gives null.
            private String returnType(String newType) {
                if (!StringUtil.equalsNullOrEmpty(newType)) {
                    if (newType.equals(getResources().getString(R.string.ticket_order))) {
                        return TICKET;
                    } else if (newType.equals(getResources().getString(R.string.hotel_order))) {
                        return HOTEL;
                    } else if (newType.equals(getResources().getString(R.string.route_order))) {
                        return ROUTE;
                    } else if (newType.equals(getResources().getString(R.string.combcruise_order))) {
                        return COMBCRUISE;
                    } else if (newType.equals(getResources().getString(R.string.all_order))) {
                        return ALL;
                    }

                } else {
                    return ALL;
                }
                return null;
            }
        });
        // Highlights the entry for the starting type, in the same index order as the icons; an
        // empty type (all orders) selects nothing here.
        if ("TICKET".equals(productType)) {
            orderTextAdapter.setSelectedPosition(0);
        } else if ("HOTEL".equals(productType)) {
            orderTextAdapter.setSelectedPosition(1);
        } else if ("ROUTE".equals(productType)) {
            orderTextAdapter.setSelectedPosition(2);
        } else if ("COMBCRUISE".equals(productType)) {
           orderTextAdapter.setSelectedPosition(3);
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // The search field is looked up before initToolbar, which attaches a touch listener to it.
        // The list uses this fragment as its listener for both pull directions, and its adapter
        // receives the fragment and the second-level flag.
        search_view = (EditText) view.findViewById(R.id.search_view);

        initToolbar(view);
        orderListView = (PullToRefreshListView) view.findViewById(R.id.order_list);
        orderListView.setOnRefreshListener(this);
        orderListView.getRefreshableView().setDividerHeight(0);
        orderAdapter = new MineOrderListAdapter(context, MineOrderListFragment.this, showSecondOrderListFlag);
        orderListView.setAdapter(orderAdapter);
    }

    /**
     * Sets up the back button, the title area and the more button. The second-level list gets a
     * fixed title; otherwise the dropdown from onCreate goes into the custom bar area.
     */
    private void initToolbar(View view) {
        tb_order_list = (Toolbar) view.findViewById(R.id.tb_order_list);
        tv_order_list_title = (TextView) view.findViewById(R.id.tv_order_list_title);
        if (canBackFlag) {
            view.findViewById(R.id.img_order_list_back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.img_order_list_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            view.findViewById(R.id.img_order_list_back).setVisibility(View.GONE);
        }

        if (showSecondOrderListFlag) {
            tv_order_list_title.setText("二级分销商订单");
        }else{
            bar_customView = (LinearLayout) view.findViewById(R.id.bar_customView);
            bar_customView.setVisibility(View.VISIBLE);
            // A view can have only one parent. The dropdown is created once in onCreate, while
            // this code runs on every onCreateView, so it is detached from any earlier layout
            // before being added again.
            if (expandOrderTabView.getParent() != null) {
                ((ViewGroup) expandOrderTabView.getParent()).removeView(expandOrderTabView);
            }
            bar_customView.addView(expandOrderTabView);
        }

        ((AppCompatActivity)getActivity()).setSupportActionBar(tb_order_list);

        // Route orders open the filter popup; every other type, including all orders, opens the
        // search activity with an empty keyword.
        ImageView img_more_icon = (ImageView)view.findViewById(R.id.img_more_icon);
        img_more_icon.setVisibility(View.VISIBLE);
        img_more_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ROUTE".equals(productType)) {
                    initPopupWindow();
                }else {
                    intent2OrderSearch("");
                }

            }
        });
        //直接动用搜索框，跳转到搜索页
        search_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One launch per touch: the field also receives the UP of the same gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) intent2OrderSearch(keyWord);
                // Returning false lets the field still handle the touch itself.
                return false;
            }
        });

    }



    /**
     * 订单刷新事件，标记返回页面时重新刷新订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftPublished(OrderRefreshEvent event) {
        // Only marks the list as stale; the reload happens in onResume, so events received while
        // another screen is in front cause a single refresh on return.
        isRefreshOrderList = true;
    }

    /**
     * 主线程订阅者，接收订单刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OrderRefreshEvent event) {
        // Logs the name of the delivering thread; no state changes.
        Log.d(EventBus.TAG, "onMainEvent: " + Thread.currentThread().getName());
    }

    /**
     * 检查搜索框的字符串是否是八位的数字
     */
    private boolean checkNumber() {
        // Validates the trimmed route search text. Non-empty text that StringUtil.is8Number
        // accepts hides the error line and returns true; anything else shows the format message
        // and returns false.
        final String s = et_route_search_view.getText().toString().trim();
        if (!StringUtil.equalsNullOrEmpty(s) && StringUtil.is8Number(s)) {
            hideError(txt_route_search_error);
            return true;
        }
        showError(txt_route_search_error, "订单号格式错误！请输入8位数字的订单号。");
        return false;
    }

    /**
     * The error label exists only after the popup has been built, hence the null check here and in
     * hideError.
     */
    private void showError(TextView error, String errors) {
        if (error == null) {
            return;
        }
        error.setText(errors);
        error.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView error) {
        if (error == null) {
            return;
        }
        error.setVisibility(View.GONE);
    }

    /**
     * 初始化DatePicker控件
     */
    private void initDatePicker() {
        // Creates four pickers, one per date bound, each limited from a fixed earliest time to the
        // moment this runs. Each handler keeps only the text before the first space, so a
        // yyyy-MM-dd HH:mm result is stored as its yyyy-MM-dd part. It writes both the label and
        // the matching filter field. The labels are assigned in initPopupView, and the pickers are
        // opened only from popup clicks, after those labels exist.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        inputStartCustomDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_route_input_start_date.setText(time.split(" ")[0]);
                createTimeBegin = txt_route_input_start_date.getText().toString();
            }
        }, "2015-01-01 00:00", now);
        inputStartCustomDatePicker.showSpecificTime(false);
        inputStartCustomDatePicker.setIsLoop(false);

        inputEndCustomDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_route_input_end_date.setText(time.split(" ")[0]);
                createTimeEnd = txt_route_input_end_date.getText().toString();
            }
        }, "2015-01-01 00:00", now);
        inputEndCustomDatePicker.showSpecificTime(false);
        inputEndCustomDatePicker.setIsLoop(false);

        tourStartCustomDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_route_tour_start_date.setText(time.split(" ")[0]);
                visitTimeBegin = txt_route_tour_start_date.getText().toString();
            }
        }, "2015-01-01 00:00", now);
        tourStartCustomDatePicker.showSpecificTime(false);
        tourStartCustomDatePicker.setIsLoop(false);

        tourEndCustomDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_route_tour_end_date.setText(time.split(" ")[0]);
                visitTimeEnd = txt_route_tour_end_date.getText().toString();
            }
        }, "2015-01-01 00:00", now);
        tourEndCustomDatePicker.showSpecificTime(false);
        tourEndCustomDatePicker.setIsLoop(false);
    }

    /**
     * Handles every clickable view in the filter popup. An option tap updates the highlight of its
     * group and stores the filter code, and a date label opens its picker. Reset clears everything
     * without loading; only the confirm button requests page one with the chosen filters.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_pay_route) {
            refreshRouteOrderState(txt_pay_route);
            // An empty string means no category filter; the numeric codes below are passed to the
            // presenter as they are.
            categoryId = "";
        } else if (view.getId() == R.id.txt_freescenictour) {
            refreshRouteOrderState(txt_freescenictour);
            categoryId = "18";
        } else if (view.getId() == R.id.txt_group) {
            refreshRouteOrderState(txt_group);
            categoryId = "15";
        } else if (view.getId() == R.id.txt_local) {
            refreshRouteOrderState(txt_local);
            categoryId = "16";
        } else if (view.getId() == R.id.txt_hotel_package) {
            refreshRouteOrderState(txt_hotel_package);
            categoryId = "17";
        } else if (view.getId() == R.id.txt_pay_unlimited) {
            refreshShipOrderState(txt_pay_unlimited);
            // Payment filter codes; an empty string means any payment state.
            paymentStatus = "";
        } else if (view.getId() == R.id.txt_not_paid) {
            refreshShipOrderState(txt_not_paid);
            paymentStatus = "UNPAY";
        } else if (view.getId() == R.id.txt_part_paid) {
            refreshShipOrderState(txt_part_paid);
            paymentStatus = "PARTPAY";
        } else if (view.getId() == R.id.txt_all_paid) {
            refreshShipOrderState(txt_all_paid);
            paymentStatus = "PAYED";
        } else if (view.getId() == R.id.txt_unlimited) {
            refreshSailState(txt_unlimited);
            // Order status filter; an empty string means any status.
            orderStatus = "";
        } else if (view.getId() == R.id.txt_normal) {
            refreshSailState(txt_normal);
            orderStatus = "NORMAL";
        } else if (view.getId() == R.id.txt_canceled) {
            refreshSailState(txt_canceled);
            orderStatus = "CANCEL";
        } else if (view.getId() == R.id.txt_route_input_start_date) {
            // The picker's handler stores the date once one is chosen.
            inputStartCustomDatePicker.show(txt_route_input_start_date.getText().toString());
        } else if (view.getId() == R.id.txt_route_input_end_date) {
            // The end picker receives the current start value before opening. That value is empty
            // after a reset, or null if neither an argument nor a pick supplied it.
            inputEndCustomDatePicker.setStartCalendar(createTimeBegin);
            inputEndCustomDatePicker.show(txt_route_input_end_date.getText().toString());
        } else if (view.getId() == R.id.txt_route_tour_start_date) {
            tourStartCustomDatePicker.show(txt_route_tour_start_date.getText().toString());
        } else if (view.getId() == R.id.txt_route_tour_end_date) {
            tourEndCustomDatePicker.setStartCalendar(visitTimeBegin);
            tourEndCustomDatePicker.show(txt_route_tour_end_date.getText().toString());
        } else if (view.getId() == R.id.txt_reset) {
            // Reset restores the placeholder labels, highlights the first option of each group and
            // blanks all seven filter fields. The list keeps its current contents until confirm is
            // pressed.
            txt_route_input_start_date.setText("起始时间");
            txt_route_input_end_date.setText("截止时间");
            txt_route_tour_start_date.setText("起始时间");
            txt_route_tour_end_date.setText("截止时间");
            refreshRouteOrderState(txt_pay_route);
            refreshShipOrderState(txt_pay_unlimited);
            refreshSailState(txt_unlimited);
            categoryId = "";
            paymentStatus = "";
            orderStatus = "";
            createTimeBegin = "";
            createTimeEnd = "";
            visitTimeBegin = "";
            visitTimeEnd = "";
        } else if (view.getId() == R.id.txt_order_confirm) {
            requestOrderList(true);
        }
    }

    /**
     * Single-choice highlight for the payment group: all four options are drawn unselected, then
     * the given one is drawn selected. The two methods below use the same pattern for the category
     * and status groups. All three need the views assigned in initPopupView.
     */
    private void refreshShipOrderState(TextView view) {
        txt_pay_unlimited.setTextColor(getResources().getColor(R.color.color_666666));
        txt_pay_unlimited.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_not_paid.setTextColor(getResources().getColor(R.color.color_666666));
        txt_not_paid.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_part_paid.setTextColor(getResources().getColor(R.color.color_666666));
        txt_part_paid.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_all_paid.setTextColor(getResources().getColor(R.color.color_666666));
        txt_all_paid.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));

        view.setTextColor(getResources().getColor(R.color.color_0088dd));
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_selected_bg));
    }

    private void refreshRouteOrderState(TextView view) {
        txt_pay_route.setTextColor(getResources().getColor(R.color.color_666666));
        txt_pay_route.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_freescenictour.setTextColor(getResources().getColor(R.color.color_666666));
        txt_freescenictour.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_group.setTextColor(getResources().getColor(R.color.color_666666));
        txt_group.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_local.setTextColor(getResources().getColor(R.color.color_666666));
        txt_local.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_hotel_package.setTextColor(getResources().getColor(R.color.color_666666));
        txt_hotel_package.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));

        view.setTextColor(getResources().getColor(R.color.color_0088dd));
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_selected_bg));
    }

    private void refreshSailState(TextView view) {
        txt_unlimited.setTextColor(getResources().getColor(R.color.color_666666));
        txt_unlimited.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_normal.setTextColor(getResources().getColor(R.color.color_666666));
        txt_normal.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));
        txt_canceled.setTextColor(getResources().getColor(R.color.color_666666));
        txt_canceled.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_unselected_bg));

        view.setTextColor(getResources().getColor(R.color.color_0088dd));
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.order_search_selected_bg));
    }

    /**
     * 初始化筛选Popupwindow
     */
    public void initPopupWindow() {
        // Inflates a new panel on every call, so the option highlights start from the layout's
        // defaults while the filter fields keep their earlier values. The window is created
        // focusable, is shown at the top, and dims the activity until dismissed.
        popupWindowView = LayoutInflater.from(context).inflate(R.layout.order_search_layout, null);

        //参数为1.view  2.宽度  3.高度
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.TopSelectAnimationShow);
        // 设置popWindow背景
        ColorDrawable cd = new ColorDrawable(0xddffffff);
        popupWindow.setBackgroundDrawable(cd);
        View parent = view;
        // The vertical offset is the toolbar height plus the top value from Utils.getStateBar,
        // which places the panel under the toolbar.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, tb_order_list.getHeight() + Utils.getStateBar(context).top);

        //背景颜色变暗
        backgroundAlpha(0.7f);

        // Dismissal restores full opacity through popupDismissListener.
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Views are looked up after showing; initPopupView ends with update() so its visibility
        // changes apply to the open window.
        initPopupView();
    }

    /**
     * Binds the popup's views, makes this fragment the click handler for every option, date and
     * action view, and wires the keyword field.
     */
    private void initPopupView() {
        ll_route_search = (LinearLayout) popupWindowView.findViewById(R.id.ll_route_search);
        txt_route_search_order_id = (TextView) popupWindowView.findViewById(R.id.txt_route_search_order_id);
        txt_route_search_error = (TextView) popupWindowView.findViewById(R.id.txt_route_search_error);

        et_route_search_view = (EditText) popupWindowView.findViewById(R.id.et_route_search_view);
        ll_search = (LinearLayout) popupWindowView.findViewById(R.id.ll_search);
        ll_route = (LinearLayout) popupWindowView.findViewById(R.id.ll_route);
        final DeleteIconTextWatcher mDeleteIconTextWatcher = new DeleteIconTextWatcher(context, et_route_search_view);
        // The delete-icon watcher and touch listener are attached in a posted runnable, so they
        // are added after the current main-thread pass. The delete callback also hides the format
        // error.
        et_route_search_view.post(new Runnable() {
            @Override
            public void run() {
                et_route_search_view.addTextChangedListener(mDeleteIconTextWatcher);
                et_route_search_view.setOnTouchListener(new DeleteIconTouchListener(et_route_search_view) {
                    @Override
                    public void deleteCallback() {
                        txt_route_search_error.setVisibility(View.GONE);
                    }
                });
            }
        });
        et_route_search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyWord follows the trimmed text on every edit, including when it becomes empty.
                // Validation runs only on non-empty text, so an empty field is not flagged.
                keyWord = et_route_search_view.getText().toString().trim();
                if (!TextUtils.isEmpty(et_route_search_view.getText().toString().trim())) {
                    checkNumber();
                }
            }
        });
        et_route_search_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on key-up only and the event is consumed, so one press gives
                // one page-one request with the current filters.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    requestOrderList(true);
                    return true;
                }
                return false;
            }
        });

        txt_pay_unlimited = (TextView) popupWindowView.findViewById(R.id.txt_pay_unlimited);
        txt_pay_unlimited.setOnClickListener(this);
        txt_not_paid = (TextView) popupWindowView.findViewById(R.id.txt_not_paid);
        txt_not_paid.setOnClickListener(this);
        txt_part_paid = (TextView) popupWindowView.findViewById(R.id.txt_part_paid);
        txt_part_paid.setOnClickListener(this);
        txt_search_order_state = (TextView) popupWindowView.findViewById(R.id.txt_search_order_state);
        txt_all_paid = (TextView) popupWindowView.findViewById(R.id.txt_all_paid);
        txt_all_paid.setOnClickListener(this);
        txt_unlimited = (TextView) popupWindowView.findViewById(R.id.txt_unlimited);
        txt_unlimited.setOnClickListener(this);
        txt_normal = (TextView) popupWindowView.findViewById(R.id.txt_normal);
        txt_normal.setOnClickListener(this);
        txt_canceled = (TextView) popupWindowView.findViewById(R.id.txt_canceled);
        txt_canceled.setOnClickListener(this);
        txt_reset = (TextView) popupWindowView.findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        txt_order_confirm = (TextView) popupWindowView.findViewById(R.id.txt_order_confirm);
        txt_order_confirm.setOnClickListener(this);

        txt_pay_route = (TextView) popupWindowView.findViewById(R.id.txt_pay_route);
        txt_pay_route.setOnClickListener(this);
        txt_freescenictour = (TextView) popupWindowView.findViewById(R.id.txt_freescenictour);
        txt_freescenictour.setOnClickListener(this);
        txt_group = (TextView) popupWindowView.findViewById(R.id.txt_group);
        txt_group.setOnClickListener(this);
        txt_local = (TextView) popupWindowView.findViewById(R.id.txt_local);
        txt_local.setOnClickListener(this);
        txt_hotel_package = (TextView) popupWindowView.findViewById(R.id.txt_hotel_package);
        txt_hotel_package.setOnClickListener(this);

        txt_route_input_start_date = (TextView) popupWindowView.findViewById(R.id.txt_route_input_start_date);
        txt_route_input_start_date.setOnClickListener(this);
        txt_route_input_end_date = (TextView) popupWindowView.findViewById(R.id.txt_route_input_end_date);
        txt_route_input_end_date.setOnClickListener(this);
        txt_route_tour_start_date = (TextView) popupWindowView.findViewById(R.id.txt_route_tour_start_date);
        txt_route_tour_start_date.setOnClickListener(this);
        txt_route_tour_end_date = (TextView) popupWindowView.findViewById(R.id.txt_route_tour_end_date);
        txt_route_tour_end_date.setOnClickListener(this);

        // These labels override the layout's text, and the search, route and both date sections
        // are made visible.
        ll_search.setVisibility(View.VISIBLE);
        txt_not_paid.setText("待支付");
        txt_search_order_state.setText("订单状态");
        txt_order_confirm.setText("搜索");
        txt_canceled.setText("取消");
        txt_order_confirm.setBackgroundColor(getResources().getColor(R.color.color_0088dd));

        ll_route.setVisibility(View.VISIBLE);

        ll_route_search.setVisibility(View.VISIBLE);
        popupWindowView.findViewById(R.id.ll_route_order_input_date_select).setVisibility(View.VISIBLE);
        popupWindowView.findViewById(R.id.ll_route_order_tour_date_select).setVisibility(View.VISIBLE);

        popupWindow.update();
    }

    /**
     * Restores full window opacity however the popup closes, including the dismiss in refreshData.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha in the host window's attributes: 0.7 while the popup is open, 1
        // afterwards. context must be an Activity, and it is one because it comes from
        // getActivity().
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Starts the search activity with the distributor id and name, the second-level flag, the
     * given keyword and the current product type. These are nested under the "bundle" extra with
     * the keys initParams reads, the same extra onNewIntent reads. The parameter and the local
     * bundle shadow the fields with the same names.
     */
    private void intent2OrderSearch(String keyWord) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(context, OrderSearchActivity.class);
        bundle.putString("secondUserId", secondUserId);
        bundle.putString("second_user_name", secondUserName);
        bundle.putBoolean("show_second_order_list_flag", showSecondOrderListFlag);
        bundle.putString("key_word", keyWord);
        bundle.putString("product_type", productType);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Reloads page one only when a refresh event arrived since the last resume, then clears the
     * flag so the next resume does not reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefreshOrderList) {
            requestData();
        }
        isRefreshOrderList = false;
    }

    /**
     * Entry point for a full reload; it always restarts at page one.
     */
    @Override
    public void requestData() {
        requestOrderList(true);
    }

    /**
     * Takes each page result. The first argument tells the adapter whether this is page one. A
     * null model passes a null list and leaves page and orderModel unchanged. Example: a fresh
     * load runs with page 1, calls setData(true, …) and moves page to 2; the next pull-up asks for
     * page 2, calls setData(false, …) and moves page to 3.
     */
    @Override
    public void refreshData(final OrderListModel orderModel) {
        orderAdapter.setData(page == 1, orderModel == null ? null : orderModel.detailVos);
        if (orderModel != null) {
            page++;
            this.orderModel = orderModel;
            // A non-null result closes the filter popup, so a search started from the panel closes
            // it once data arrives.
            if (this.popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }



    /**
     * Pulling down reloads page one. For route orders the keyword is dropped first, while the
     * other route filters stay in force.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if ("ROUTE".equals(productType)) {
            keyWord = "";
        }
        requestOrderList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if ("ROUTE".equals(productType)) {
            keyWord = "";
        }
        // More is loaded only when the previous result reported it was not the last page.
        // Otherwise, including before any result has arrived, the refresh indicator is stopped at
        // once.
        if (orderModel != null && !orderModel.lastPage) {
            requestOrderList(false);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 进行服务器请求
     *
     * @param isFirstPage
     */
    private void requestOrderList(boolean isFirstPage) {
        // Chooses the presenter call from the list mode and product type. The second-level list
        // sends only the distributor's id, name and keyword. Route orders send every filter,
        // cruise orders send all but the category, and every other type, including all orders,
        // sends empty filters. Setting page to 1 here is what makes refreshData treat the result
        // as page one.
        if (isFirstPage) {
            page = 1;
        }
        if (showSecondOrderListFlag) {//二级分销商订单查询
            orderPresenter.viewSecondOrder(secondUserId, secondUserName, keyWord, page, orderListView, MineOrderListFragment.this);
        } else {
            if ("ROUTE".equals(productType)) {
                orderPresenter.getOrderList(page, productType, keyWord, categoryId, paymentStatus, orderStatus, createTimeBegin, createTimeEnd, visitTimeBegin, visitTimeEnd, orderListView, MineOrderListFragment.this);
            } else if ("COMBCRUISE".equals(productType)) {
                orderPresenter.getOrderList(page, productType, keyWord, "", paymentStatus, orderStatus, createTimeBegin, createTimeEnd, visitTimeBegin, visitTimeEnd, orderListView, MineOrderListFragment.this);
            }else {
                orderPresenter.getOrderList(page, productType, keyWord, "", "", "", "", "", "", "", orderListView, MineOrderListFragment.this);
            }
        }
    }

    /**
     * Unregisters the subscriber registered in onCreate and calls the presenter's onDestroy with
     * the context it was created with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        orderPresenter.onDestroy(context);
    }

    /**
     * Reads new arguments from the "bundle" extra of an incoming intent into the fields, shows the
     * keyword and search field as requested, and reloads page one. If the extra is missing, bundle
     * becomes null, initParams does nothing and the previous values stay.
     */
    public void onNewIntent(Intent intent) {
        bundle = intent.getBundleExtra("bundle");
        initParams();
        // An empty keyword leaves the field's old text in place.
        if (!StringUtil.equalsNullOrEmpty(keyWord)) {
            search_view.setText(keyWord);
        }
        if (showSearchFlag) {
            search_view.setVisibility(View.VISIBLE);
        } else {
            search_view.setVisibility(View.GONE);
        }
        requestData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its codes, sets the shared message flag and reloads page one.
        ConstantParams.SHOW_MSG_FLAG = true;
        requestData();
    }

    /**
     * 展示EasyDialog弹窗
     */
    @SuppressWarnings("unused")
    private void showDialogue() {
        // The dialog is created on the first call and reused on later ones.
        if (easyDialog == null) {
            easyDialog = new EasyDialog(getActivity()) {
            };
            easyDialog.setTitle("查询不到符合要求的订单");
        }
        easyDialog.show();
    }
}
