/*
 * Lets the user search orders by a typed keyword with saved search history or, when the product
 * type is cruise, by payment status, trip status and booking and travel date ranges, then opens
 * MineOrderListActivity with the choices packed in a bundle. onCreate copies the incoming "bundle"
 * extra into the productType and second-user fields through initParams, and this must happen
 * before initToolbar and initView because both branch on productType. Keyword submissions go
 * through toMineOrderListActivity, which saves the keyword via OrderPresenter before navigating.
 * The confirm button goes straight to intent2MineOrderListActivity with isAllFlag true, so the
 * filter fields set by onClick and the date-picker handlers are attached as well.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.OrderSearchAdapter;
import com.alsaria.order.ui.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends OrderBaseActivity implements View.OnClickListener {

    /**
     * Shows the search history from OrderPresenter; the item click listener treats its last row as
     * the clear-history entry and every other row as a past keyword.
     */
    private OrderSearchAdapter orderSearchAdapter;
    private ListView searchListView;
    private View historyTitleView, historyLine, errorView;

    private EditText et_search_view;

    private OrderPresenter orderPresenter;

    private TextView txt_pay_unlimited;//支付状态不限
    private TextView txt_not_paid;//未支付
    private TextView txt_part_paid;//部分支付
    private TextView txt_all_paid;//全额支付
    private TextView txt_unlimited;//出行状态不限
    private TextView txt_normal;//正常出行
    private TextView txt_canceled;//取消出行
    private TextView txt_reset;//重置
    private TextView txt_order_confirm;//确定
    private TextView txt_input_start_date;
    private TextView txt_input_end_date;
    private TextView txt_tour_start_date;
    private TextView txt_tour_end_date;
    private LinearLayout ll_search,ll_ship_order_input_date_select,ll_ship_order_tour_date_select;
    /**
     * Payment filter code set by onClick: "" for no limit, otherwise "UNPAY", "PARTPAY" or
     * "PAYED"; it stays null until a payment chip or reset is tapped, so confirming before that
     * sends null.
     */
    private String paymentStatus;
    private String orderStatus;//订单状态：""表示不限，NORMAL表示正常出行，CANCEL表示取消
    /**
     * The four date bounds hold the date part of a picker result, "" after reset, and are sent to
     * the order list only when isAllFlag is true.
     */
    private String createTimeBegin;
    private String createTimeEnd;
    private String visitTimeBegin;
    private String visitTimeEnd;
    /**
     * The "bundle" extra of the intent that started this screen; onNewIntent replaces it with the
     * new intent's extra.
     */
    private Bundle bundle;
    private String productType;
    /**
     * When true, the second user's id and name are forwarded to the order list along with this
     * flag.
     */
    private boolean showSecondOrderListFlag;
    private String secondUserId;
    private String secondUserName;
    private CustomDatePicker inputStartCustomDatePicker;
    private CustomDatePicker inputEndCustomDatePicker;
    private CustomDatePicker tourStartCustomDatePicker;
    private CustomDatePicker tourEndCustomDatePicker;
    /**
     * Only written in onNewIntent from "key_word", where it prefills the search box.
     */
    private String keyWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_search_layout);
        bundle = getIntent().getBundleExtra("bundle");
        // Runs first so productType and the second-user fields are set before the toolbar and
        // views are configured from them.
        initParams();
        orderPresenter = new OrderPresenter(this);
        initToolbar();
        initView();
        initDatePicker();
    }

    private void initParams(){
        // A missing bundle leaves productType null and the flag false, which gives the non-cruise
        // layout and no second-user data.
        if(bundle != null){
            productType = bundle.getString("product_type");
            secondUserId = bundle.getString("secondUserId");
            secondUserName = bundle.getString("second_user_name");
            showSecondOrderListFlag = bundle.getBoolean("show_second_order_list_flag");
        }
    }

    private void initToolbar() {
        // The "COMBCRUISE" product type turns on cruise mode: a separate toolbar becomes visible
        // and gets its own title.
        if(!StringUtil.equalsNullOrEmpty(productType) && "COMBCRUISE".equals(productType)){
            View toolbar = findViewById(R.id.ship_toolbar);
            toolbar.setVisibility(View.VISIBLE);
            initToolbar((Toolbar) toolbar,"邮轮订单");
        }
        // The back icon is enabled in both modes.
        setBackIconVisible();
    }

    private void initView() {
        findViewById(R.id.ll_ship_search_bar).setVisibility(View.VISIBLE);
        et_search_view = (EditText) findViewById(R.id.et_search_view);
        // Cruise mode hides the history block, the search button and the screen's own back button,
        // and turns the input into an order-number field with a leading search icon; the other
        // mode shows the back button and wires it up.
        if (!StringUtil.equalsNullOrEmpty(productType) && "COMBCRUISE".equals(productType)) {
            findViewById(R.id.rl_order_search).setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            findViewById(R.id.ll_search_history).setVisibility(View.GONE);
            findViewById(R.id.imgSearch).setVisibility(View.GONE);
            findViewById(R.id.img_order_search_back).setVisibility(View.GONE);
            et_search_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ship_search, 0, 0, 0);
            et_search_view.setCompoundDrawablePadding(8);
            et_search_view.setHint("请输入订单号");
        } else {
            findViewById(R.id.img_order_search_back).setVisibility(View.VISIBLE);
            findViewById(R.id.img_order_search_back).setOnClickListener(backListener());
        }
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_ship_order_input_date_select = (LinearLayout) findViewById(R.id.ll_ship_order_input_date_select);
        ll_ship_order_tour_date_select = (LinearLayout) findViewById(R.id.ll_ship_order_tour_date_select);
        historyTitleView = findViewById(R.id.search_history_title);
        historyLine = findViewById(R.id.grayView);
        searchListView = (ListView) findViewById(R.id.search_list);
        errorView = findViewById(R.id.error_desc_view);

        // Submits the trimmed input; this button is hidden in cruise mode, where the enter key is
        // the only way to submit a keyword.
        findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMineOrderListActivity(et_search_view.getText().toString().trim());
            }
        });

        et_search_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one press submit once instead of once for the
                // down event and once for the up event; returning true consumes the key.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    toMineOrderListActivity(et_search_view.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        orderSearchAdapter = new OrderSearchAdapter(this);
        orderSearchAdapter.setOrderList(orderPresenter.getSearchHistory());
        searchListView.setAdapter(orderSearchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //清除搜索历史
                if(position == orderSearchAdapter.getCount() - 1) {
                    orderSearchAdapter.getOrderList().clear();
                    orderSearchAdapter.notifyDataSetChanged();
                    orderPresenter.deleteHomeAutoSearchHistory(-1);

                } else {
                    // Any other row reopens the order list with that past keyword, without saving
                    // it again and without the filter fields.
                    intent2MineOrderListActivity(orderSearchAdapter.getItem(position),false);


                }
            }
        });

        findViewById(R.id.imgHistoryDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button; the history
                // list is then reloaded from the presenter.
                et_search_view.setText("");
                orderSearchAdapter.setOrderList(orderPresenter.getSearchHistory());
                orderSearchAdapter.notifyDataSetChanged();

            }
        });


        et_search_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only input hides the clear button, and if the list has an
                // empty view attached, it detaches it and restores the history list, its title and
                // the divider.
                if(StringUtil.isEmpty(et_search_view.getText().toString().trim())) {

                    findViewById(R.id.imgHistoryDelete).setVisibility(View.GONE);

                    if(searchListView.getEmptyView() != null) {
                        searchListView.getEmptyView().setVisibility(View.GONE);
                        searchListView.setEmptyView(null);
                        orderSearchAdapter.setOrderList(orderPresenter.getSearchHistory());
                        historyTitleView.setVisibility(View.VISIBLE);
                        historyLine.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any non-blank input shows the clear button.
                    findViewById(R.id.imgHistoryDelete).setVisibility(View.VISIBLE);
                }

            }
        });

        //订单状态
        txt_pay_unlimited = (TextView) findViewById(R.id.txt_pay_unlimited);//支付状态不限
        txt_pay_unlimited.setOnClickListener(this);
        txt_not_paid = (TextView) findViewById(R.id.txt_not_paid);//未支付
        txt_not_paid.setOnClickListener(this);
        txt_part_paid = (TextView) findViewById(R.id.txt_part_paid);//部分支付
        txt_part_paid.setOnClickListener(this);
        txt_all_paid = (TextView) findViewById(R.id.txt_all_paid);//全额支付
        txt_all_paid.setOnClickListener(this);
        txt_unlimited = (TextView) findViewById(R.id.txt_unlimited);//出行状态不限
        txt_unlimited.setOnClickListener(this);
        txt_normal = (TextView) findViewById(R.id.txt_normal);//正常出行
        txt_normal.setOnClickListener(this);
        txt_canceled = (TextView) findViewById(R.id.txt_canceled);//取消出行
        txt_canceled.setOnClickListener(this);
        txt_reset = (TextView) findViewById(R.id.txt_reset);//重置
        txt_reset.setOnClickListener(this);
        txt_order_confirm = (TextView) findViewById(R.id.txt_order_confirm);//确定
        txt_order_confirm.setOnClickListener(this);

        //时间筛选
        txt_input_start_date = (TextView) findViewById(R.id.txt_input_start_date);
        txt_input_start_date.setOnClickListener(this);

        txt_input_end_date = (TextView) findViewById(R.id.txt_input_end_date);
        txt_input_end_date.setOnClickListener(this);
        txt_tour_start_date = (TextView) findViewById(R.id.txt_tour_start_date);
        txt_tour_start_date.setOnClickListener(this);
        txt_tour_end_date = (TextView) findViewById(R.id.txt_tour_end_date);
        txt_tour_end_date.setOnClickListener(this);

        // The filter panel and both date rows appear only in cruise mode; otherwise the whole
        // filter panel is hidden and the filter chips are never reachable.
        if(!StringUtil.equalsNullOrEmpty(productType) && "COMBCRUISE".equals(productType)){
            findViewById(R.id.txt_ship_search_order_id).setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.VISIBLE);
            ll_ship_order_input_date_select.setVisibility(View.VISIBLE);
            ll_ship_order_tour_date_select.setVisibility(View.VISIBLE);
        }else{
            ll_search.setVisibility(View.GONE);
        }

    }



    //初始化datepicker
    private void initDatePicker(){
        // Uses the same "yyyy-MM-dd HH:mm" pattern as the fixed lower bound, so each picker ranges
        // from that start to the moment this screen was created; the upper bound is not refreshed
        // later.
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());//当前时间
        inputStartCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns "yyyy-MM-dd HH:mm"; splitting on the space keeps only
                // "yyyy-MM-dd", and the field is read back from the label so both always hold the
                // same text.
                txt_input_start_date.setText(time.split(" ")[0]);
                createTimeBegin = txt_input_start_date.getText().toString();

            }
        }, "2015-01-01 00:00", endTime);
        inputStartCustomDatePicker.showSpecificTime(false); // 不显示时和分
        inputStartCustomDatePicker.setIsLoop(false); // 不允许循环滚动

        // The other three pickers follow the same pattern, each writing its own label and field;
        // the four pickers do not compare their values with one another.
        inputEndCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_input_end_date.setText(time.split(" ")[0]);
                createTimeEnd = txt_input_end_date.getText().toString();
            }
        }, "2015-01-01 00:00", endTime);
        inputEndCustomDatePicker.showSpecificTime(false); // 不显示时和分
        inputEndCustomDatePicker.setIsLoop(false); // 不允许循环滚动

        tourStartCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_tour_start_date.setText(time.split(" ")[0]);
                visitTimeBegin = txt_tour_start_date.getText().toString();
            }
        }, "2015-01-01 00:00", endTime);
        tourStartCustomDatePicker.showSpecificTime(false); // 不显示时和分
        tourStartCustomDatePicker.setIsLoop(false); // 不允许循环滚动

        tourEndCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                txt_tour_end_date.setText(time.split(" ")[0]);
                visitTimeEnd = txt_tour_end_date.getText().toString();
            }
        }, "2015-01-01 00:00", endTime);
        tourEndCustomDatePicker.showSpecificTime(false); // 不显示时和分
        tourEndCustomDatePicker.setIsLoop(false); // 不允许循环滚动
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each payment chip restyles the payment group and
        // then stores its status code.
        if(v.getId()==R.id.txt_pay_unlimited){//支付不限
            refreshOrderState(txt_pay_unlimited);
            paymentStatus = "";

        }else if(v.getId()==R.id.txt_not_paid){//未支付
            refreshOrderState(txt_not_paid);
            paymentStatus = "UNPAY";

        }else if(v.getId()==R.id.txt_part_paid){//部分支付
            refreshOrderState(txt_part_paid);
            paymentStatus = "PARTPAY";

        }else if(v.getId()==R.id.txt_all_paid){//全额支付
            refreshOrderState(txt_all_paid);
            paymentStatus = "PAYED";

        }else if(v.getId()==R.id.txt_unlimited){//出行状态不限
            // Trip-status chips form a separate group with their own styling and codes, so a
            // payment choice and a trip choice are kept independently.
            refreshSailState(txt_unlimited);
            orderStatus = "";

        }else if(v.getId()==R.id.txt_normal){//正常出行
            refreshSailState(txt_normal);
            orderStatus="NORMAL";

        }else if(v.getId()==R.id.txt_canceled){//取消出行
            refreshSailState(txt_canceled);
            orderStatus = "CANCEL";

        }else if(v.getId()==R.id.txt_input_start_date){//下订起始日期
            // The handler above sets the field once a date is chosen.
            inputStartCustomDatePicker.show(txt_input_start_date.getText().toString());
        }else if(v.getId()==R.id.txt_input_end_date){//下订终止日期
            // The picker opens with the label's current text, which is the placeholder until a
            // date has been chosen.
            inputEndCustomDatePicker.show(txt_input_end_date.getText().toString());
        }else if(v.getId()==R.id.txt_tour_start_date){//出行起始日期
            tourStartCustomDatePicker.show(txt_tour_start_date.getText().toString());
        }else if(v.getId()==R.id.txt_tour_end_date){//出行终止日期
            tourEndCustomDatePicker.show(txt_tour_end_date.getText().toString());
        }else if(v.getId()==R.id.txt_reset){//重置
            // Reset restores the placeholder labels, selects both "no limit" chips and sets all
            // six filter fields to "", so a following confirm sends empty values rather than
            // earlier choices; the keyword input is left as is.
            txt_input_start_date.setText("请选择起始时间");
            txt_input_end_date.setText("请选择终止时间");
            txt_tour_start_date.setText("请选择起始时间");
            txt_tour_end_date.setText("请选择终止时间");
            refreshOrderState(txt_pay_unlimited);
            refreshSailState(txt_unlimited);
            paymentStatus ="";
            orderStatus ="";
            createTimeBegin = "";
            createTimeEnd = "";
            visitTimeBegin = "";
            visitTimeEnd = "";
        }else if(v.getId()==R.id.txt_order_confirm){//确定,进入下一页面
            // Confirm sends the typed keyword even when it is empty, together with all filters,
            // and unlike a keyword search it does not save history.
            intent2MineOrderListActivity(et_search_view.getText().toString().trim(),true);
        }
    }

    /**
     * Paints all four payment chips as unselected and then marks only the passed one, so exactly
     * one chip in the group looks selected.
     */
    private void refreshOrderState(TextView txt){
        txt_pay_unlimited.setTextColor(getResources().getColor(R.color.color_666666));
        txt_pay_unlimited.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));
        txt_not_paid.setTextColor(getResources().getColor(R.color.color_666666));
        txt_not_paid.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));
        txt_part_paid.setTextColor(getResources().getColor(R.color.color_666666));
        txt_part_paid.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));
        txt_all_paid.setTextColor(getResources().getColor(R.color.color_666666));
        txt_all_paid.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));

        txt.setTextColor(getResources().getColor(R.color.color_0088dd));
        txt.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_selected_bg));
    }

    /**
     * Same rule for the three trip-status chips.
     */
    private void refreshSailState(TextView txt){
        txt_unlimited.setTextColor(getResources().getColor(R.color.color_666666));
        txt_unlimited.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));
        txt_normal.setTextColor(getResources().getColor(R.color.color_666666));
        txt_normal.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));
        txt_canceled.setTextColor(getResources().getColor(R.color.color_666666));
        txt_canceled.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_unselected_bg));

        txt.setTextColor(getResources().getColor(R.color.color_0088dd));
        txt.setBackground(ContextCompat.getDrawable(OrderSearchActivity.this, R.drawable.order_search_selected_bg));
    }

    // 保存搜索记录并跳转订单列表
    private void toMineOrderListActivity(String keyWord) {
        // Blank keywords do nothing; a non-blank one is saved to history first, so it is already
        // in the list on return.
        if(!StringUtil.isEmpty(keyWord)) {

            orderPresenter.saveHomeAutoSearchHistory(keyWord);
            intent2MineOrderListActivity(keyWord,false);
        }
    }

    /**
     * Builds a fresh local bundle that hides the field of the same name. The second user's data is
     * added only when the flag is set, both search and back flags are always true, and the filter
     * keys are added only when isAllFlag is true.
     */
    private void intent2MineOrderListActivity(String key,boolean isAllFlag){
        //关键字搜索跳转订单列表页面
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, MineOrderListActivity.class);
        if(showSecondOrderListFlag){
            bundle.putString("secondUserId",secondUserId);
            bundle.putString("second_user_name", secondUserName);
        }
        bundle.putBoolean("show_search_flag",true);
        bundle.putBoolean("can_back_flag",true);
        bundle.putBoolean("show_second_order_list_flag", showSecondOrderListFlag);
        bundle.putString("product_type", productType);
        bundle.putString("key_word", key);
        if(isAllFlag){
            bundle.putString("payment_status", paymentStatus);
            bundle.putString("order_status", orderStatus);
            bundle.putString("createtime_begin", createTimeBegin);
            bundle.putString("createtime_end", createTimeEnd);
            bundle.putString("visittime_begin", visitTimeBegin);
            bundle.putString("visittime_end", visitTimeEnd);
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds for this activity after the framework teardown.
        orderPresenter.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bundle = intent.getBundleExtra("bundle");
        initParams();
        keyWord = bundle != null ? bundle.getString("key_word") : null;
        if(!StringUtil.equalsNullOrEmpty(keyWord)){
            // Setting the text fires afterTextChanged, which shows the clear button, and the
            // cursor is then moved to the end of the prefilled keyword.
            et_search_view.setText(keyWord);
            et_search_view.setSelection(keyWord.length());
        }
    }
}
