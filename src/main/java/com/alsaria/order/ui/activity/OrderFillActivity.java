/*
 * Runs the ticket order-filling screen: it seeds one goods request from the launch bundle, loads
 * the order through OrderPresenter, and re-checks stock and price with checkStock whenever a
 * count, show slot or mailing region changes. Results come back through initData(FillOrderBean),
 * which rebuilds the ticket rows and requestCheckOrderList, and checkStock(TicketStock), which
 * rebuilds costList and shows or hides the guide, flight, hotel and traveller sections. Row views,
 * requestCheckOrderList and costList stay aligned by position, and needRefresh decides whether the
 * traveller views are rebuilt. Tapping pay runs checkInput, then createOrderReq turns the form
 * into a JSON request.
 */
package com.alsaria.order.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.ui.OnPopClosed;
import com.alsaria.base.bean.DateSelectBean;
import com.alsaria.base.dao.ConstantParams;
import com.alsaria.base.ui.dialog.EasyDialog;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.BaseTextWatcher;
import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.http.RequestParams;
import com.alsaria.order.R;
import com.alsaria.order.bean.AperiodicSuppVo;
import com.alsaria.order.bean.AreaCodesModel;
import com.alsaria.order.bean.CheckStockRequest;
import com.alsaria.order.bean.CircusActInfoBean;
import com.alsaria.order.bean.CostBean;
import com.alsaria.order.bean.CreateFillTicketRequest;
import com.alsaria.order.bean.CreateOrderRequest;
import com.alsaria.order.bean.ExpressageVo;
import com.alsaria.order.bean.FillDate;
import com.alsaria.order.bean.FillOrderBean;
import com.alsaria.order.bean.GuideInfo;
import com.alsaria.order.bean.MoreTicketBean;
import com.alsaria.order.bean.MultiTicketModel;
import com.alsaria.order.bean.ProvinceAndCity;
import com.alsaria.order.bean.SynchronizeViewModel;
import com.alsaria.order.bean.TicketMultiBean;
import com.alsaria.order.bean.TicketStock;
import com.alsaria.order.idal.IFillOrderView;
import com.alsaria.order.idal.IGetAreaCodes;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IGetProvinceView;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.TicketOrderCostDetailAdapter;
import com.alsaria.order.ui.dialog.MySimpleDialog;
import com.alsaria.order.ui.dialog.PlanDateDialog;
import com.alsaria.order.ui.holdview.OrderFillContactHoldView;
import com.alsaria.order.ui.holdview.OrderFillPlayerHoldView;
import com.alsaria.order.ui.widget.CommonListViewPopupWindow;
import com.alsaria.order.ui.widget.PopChangciSelectWheel;
import com.alsaria.order.ui.widget.Wheel.PopCitySelectNewWheel;
import com.alsaria.order.ui.widget.editwidget.DeleteIconTextWatcher;
import com.alsaria.order.ui.widget.editwidget.DeleteIconTouchListener;
import com.alsaria.order.utils.DateSelectUtil;
import com.alsaria.order.utils.MaxTextLengthFilterUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OrderFillActivity extends OrderBaseActivity implements IFillOrderView, View.OnClickListener, IGetDataView, IGetProvinceView, IGetAreaCodes {
    private TextView productNameView;
    private TextView playDateTitleView;
    private TextView playDateView;
    private View invalidDateLayout;
    private TextView invalidDateView;
    private LinearLayout ll_multi_ticket;
    private RelativeLayout rl_guide_name;
    private TextView txt_add_more_ticket;
    private View changciLayout;
    private TextView changciView;
    private TextView txt_changci_num;

    private EditText contactNameView;
    private EditText contactPhoneView;
    private EditText contactEmailView;
    private List<OrderFillContactHoldView> orderFillContactHoldViewList;
    private LinearLayout playerContactLayout;
    private TextView tvPay;
    /**
     * Static, so one value is shared by every instance of this activity and outlives this one; it
     * is read when the page loads, on every checkStock call and in createOrderReq, which falls
     * back to the current day when it is null.
     */
    public static DateSelectBean selectDate;
    public String packType;
    public String productId;
    public String payTarget;
    /**
     * Set equal to goodsId in initData(), so the first request bean and the extra-ticket lookup
     * both use the launch goods id; later rows take their ids from the fill-order items instead.
     */
    public String saleUnitId;
    public String goodsId;
    /**
     * Created on the first showChangciPop and reused afterwards; its selected item is where
     * circusActId is read from before counts change, before stock checks and when the order is
     * built.
     */
    private PopChangciSelectWheel changciWheel;
    /**
     * Copied into each stock-check bean and each order item; null until a show slot is picked, and
     * choosing a slot overwrites it on every bean in requestCheckOrderList.
     */
    private String circusActId;
    /**
     * Extra tickets still on offer: picked ones are removed from its items in onActivityResult and
     * put back by the delete dialog, and an empty items list hides the add-more entry.
     */
    private MultiTicketModel multiTicketModel;
    private List<MoreTicketBean> selectedPersonList;
    private LinearLayout ll_ticket_valid_date;
    private LinearLayout ll_guide;//导游信息
    private EditText edit_guide_NO;//导游证号
    private EditText edit_guide_ID;//导游身份证
    private EditText edit_guide_phone;//导游电话
    private EditText edit_guide_name;//导游姓名
    private LinearLayout ll_address;//地址信息
    private EditText edit_address_name;
    private EditText edit_address_phone;
    private TextView txt_address_NO;
    private ProvinceAndCity.CityItem mCityItem;
    private EditText edit_address_ID;
    private EditText edit_address_post;
    private TextView txt_address_fee;
    private EditText edit_remark_content;
    private TextView txt_remark_remind;


    //航班信息
    private EditText edit_departure_flight;
    private EditText edit_arrival_flight;
    private TextView tv_departure_flight_date;
    private TextView tv_arrival_flight_date;

    //酒店信息
    private EditText edit_departure_hotel_name;
    private EditText edit_departure_hotel_address;
    private EditText edit_back_home_hotel_name;
    private EditText edit_back_home_hotel_address;
    private EditText edit_shuttle_hotel_name;
    private EditText edit_shuttle_hotel_address;

    private LinearLayout ll_guild_phone;
    private LinearLayout ll_guide_NO;
    private LinearLayout ll_guild_ID;
    private LinearLayout ll_address_NO;
    private ConstraintLayout constrain_layout;
    private ImageView img_guide_switch;//导游信息开关

    private LinearLayout ll_hotel_type;//酒店信息模块

    /**
     * After initData(FillOrderBean) this is the same list as orderBean.items; element i matches
     * child i of ll_multi_ticket, entry i of requestCheckOrderList and line i of costList, so all
     * of them must keep the same order and length.
     */
    private List<TicketMultiBean> ticketMultiBeanItems;
    private TicketMultiBean firstTicketMultiBean;

    /**
     * Left holding the last row's bean once initData's row loop ends; myWatcher reads its circus
     * flag whichever row is being typed in.
     */
    private TicketMultiBean ticketMultiBean;
    private FillOrderBean orderBean;
    private List<AperiodicSuppVo> aperiodicSuppVo;

    /**
     * Quantity from the latest successful checkStock reply, sent to createOrder as text.
     */
    private int totalQuatity;
    private OrderPresenter orderPresenter;
    private SimpleDialog backDialog;
    private EasyDialog easyDialog;
    /**
     * Copied from the first item; when true, initData(FillOrderBean) shows the validity rows and
     * does not attach the play-date tap.
     */
    private boolean aperiodicFlag;
    /**
     * True until the first initData(FillOrderBean) that finds a single item with no extra tickets
     * on offer; from then on only the selectedPersonList check sets the add-more entry.
     */
    private boolean firstCome = true;
    /**
     * Goods sent to getFillOrder: seeded with one bean in onCreate, grown by onActivityResult and
     * shrunk by the delete dialog; each change reloads the whole order through
     * initData(FillOrderBean).
     */
    private List<CreateFillTicketRequest.TicketOrderRequestBean> requestFillOrderList;
    /**
     * One bean per order item, rebuilt in initData(FillOrderBean) in the order of orderBean.items;
     * getItemCountAndPrice writes typed quantities into it by row index before stock checks.
     */
    private List<CheckStockRequest.CheckStockBean> requestCheckOrderList = new ArrayList<>();
    private LinearLayout ll_flight_info;//是否显示航班信息模块
    private TextView tv_amount;
    private LinearLayout ll_arrival_flight;
    private LinearLayout ll_arrival_flight_date;
    private LinearLayout ll_departure_flight;
    private LinearLayout ll_departure_flight_date;
    /**
     * Price lines for the cost popup: one per order item with its quantity, plus an express line
     * when an express goods id is known; rebuilt on each successful checkStock and passed to
     * createOrder.
     */
    private List<CostBean> costList;
    private TicketStock ticketStock;
    private AreaCodesModel mAreaCodesModel;
    private List<TicketStock.GoodSuppRequiredVo> goodSuppRequiredVoList;
    /**
     * Requirement flags from the latest successful checkStock; while it is null, checkInput skips
     * the flight, hotel and guide checks and createOrderReq sends neither guide nor travel info.
     */
    private TicketStock.GoodSuppRequiredVo.SuppRequiredVo suppRequiredVO;
    /**
     * Total price text from the latest successful checkStock reply, copied into the order request
     * as it is.
     */
    private String orderAmount;
    private LinearLayout ll_departure_hotel_name;
    private LinearLayout ll_back_home_hotel_name;
    private LinearLayout ll_shuttle_hotel_name;
    private LinearLayout ll_departure_hotel_address;
    private LinearLayout ll_back_home_hotel_address;
    private LinearLayout ll_shuttle_hotel_address;
    private List<CreateOrderRequest.Traveller> travellerList;
    /**
     * One shared watcher, attached to a count field only while that field has focus, so setText
     * calls on unfocused rows do not start stock checks.
     */
    private myWatcher mWatcher;
    private CommonListViewPopupWindow costPop;
    private TicketOrderCostDetailAdapter costDetailAdapter;
    /**
     * Remark text captured before each edit and restored when the edit ends in a rejected
     * character.
     */
    private String inputAfterText;
    private TicketStock.ExpressGoods expressGoods;
    /**
     * Kept from the last reply that carried one; a later reply without an id leaves the old value,
     * which still adds the express line to costList and goes into the order.
     */
    private String expressGoodsId;
    private FillDate arrivalFlightDate;
    private FillDate departureFlightDate;
    /**
     * Every ticket picked on the add-more screen; the delete dialog searches it to return a
     * removed ticket to multiTicketModel.
     */
    private List<MoreTicketBean> curSelectedPersonList;
    private PlanDateDialog planDateDialog;
    private SaleUnitIdRiseSort saleUnitIdRiseSort;
    private MySimpleDialog ticketDeleteDialog;
    /**
     * When true, initData(FillOrderBean) clears ll_multi_ticket and checkStock rebuilds the
     * traveller contact views; the region picker clears it before its stock check so typed
     * traveller data survives, and checkStock sets it back on success and on a rejected reply.
     */
    private boolean needRefresh=true;

    /**
     * Reads the launch bundle; without one every id stays null and only the two FillDate holders
     * are created, which the flight-date taps in onClick dereference.
     */
    private void initData() {
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
            selectDate = (DateSelectBean) bundleExtra.getSerializable("select_date");
            packType = bundleExtra.getString("pack_type");
            productId = bundleExtra.getString("productId");
            goodsId = bundleExtra.getString("goods_id");
            saleUnitId = goodsId;
            payTarget = bundleExtra.getString("payTarget");
        }
        arrivalFlightDate = new FillDate();
        departureFlightDate = new FillDate();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_fill_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar, "订单填写");
        // initData() must run before initView(), which puts selectDate on the play-date row.
        initData();
        setBackIconVisible();
        initView();
        registerReciver();
        // The presenter calls below deliver results to getData, initData(FillOrderBean) and
        // getAreaCodes, which write into views that initView has already looked up.
        orderPresenter = new OrderPresenter(this);
        // The extra-ticket list is requested only when a date string exists; without it
        // multiTicketModel stays null and the add-more entry is driven only by
        // initData(FillOrderBean).
        if (selectDate != null && !StringUtil.equalsNullOrEmpty(selectDate.selectDate))
            orderPresenter.getMoreTicket(saleUnitId, selectDate.selectDate, this);
        requestFillOrderList = new ArrayList<>();
        saleUnitIdRiseSort = new SaleUnitIdRiseSort();
        orderBean = new FillOrderBean();
        curSelectedPersonList = new ArrayList<>();
        // The launch goods is sent as a single request bean; the reply arrives in
        // initData(FillOrderBean), which in turn starts the first checkStock.
        CreateFillTicketRequest.TicketOrderRequestBean requestBean = new CreateFillTicketRequest.TicketOrderRequestBean();
        requestBean.packType = packType;
        requestBean.saleUnitId = saleUnitId;
        requestFillOrderList.add(requestBean);
        orderPresenter.getFillOrder(requestFillOrderList,selectDate, this);
        // The area codes are stored in getAreaCodes and handed to each contact holder built in
        // addContactsLayout, so they are used only if they arrive before a checkStock reply builds
        // those holders.
        orderPresenter.getAreaCodes(this);
    }

    private void initView() {
        productNameView = (TextView) findViewById(R.id.product_name_view);
        playDateTitleView = (TextView) findViewById(R.id.play_date_title);
        playDateView = (TextView) findViewById(R.id.play_date_view);
        invalidDateLayout = findViewById(R.id.invalid_play_date_layout);
        invalidDateView = (TextView) findViewById(R.id.invalid_play_date_view);
        ll_multi_ticket = (LinearLayout) findViewById(R.id.ll_multi_ticket);
        rl_guide_name = (RelativeLayout) findViewById(R.id.rl_guide_name);
        txt_add_more_ticket = (TextView) findViewById(R.id.txt_add_more_ticket);
        txt_add_more_ticket.setOnClickListener(this);
        changciLayout = findViewById(R.id.changci_layout);
        changciView = (TextView) findViewById(R.id.changci_content);
        txt_changci_num = (TextView) findViewById(R.id.txt_changci_num);
        txt_changci_num.setOnClickListener(this);
        tv_amount = (TextView) findViewById(R.id.tv_amout);//订单总额

        contactNameView = (EditText) findViewById(R.id.contact_name_view);
        contactPhoneView = (EditText) findViewById(R.id.contact_phone_view);
        contactEmailView = (EditText) findViewById(R.id.contact_email_view);
        edit_guide_name = (EditText) findViewById(R.id.edit_guide_name);
        edit_guide_phone = (EditText) findViewById(R.id.edit_guide_phone);
        edit_guide_NO = (EditText) findViewById(R.id.edit_guide_NO);
        edit_guide_ID = (EditText) findViewById(R.id.edit_guide_ID);
        edit_address_name = (EditText) findViewById(R.id.edit_address_name);
        edit_address_phone = (EditText) findViewById(R.id.edit_address_phone);
        txt_address_NO = (TextView) findViewById(R.id.txt_address_NO);
        edit_address_ID = (EditText) findViewById(R.id.edit_address_ID);
        edit_address_post = (EditText) findViewById(R.id.edit_address_post);
        edit_remark_content = (EditText) findViewById(R.id.edit_remark_content);
        // The filter receives a limit of 50, the same number mRemarkWatcher counts down from in
        // txt_remark_remind.
        edit_remark_content.setFilters(new InputFilter[]{
                new MaxTextLengthFilterUtil(this, 50)});
        edit_remark_content.addTextChangedListener(mRemarkWatcher);

        final DeleteIconTextWatcher mDeleteIconTextWatcher = new DeleteIconTextWatcher(this, edit_remark_content);
        // The delete-icon watcher and touch listener are attached in a posted Runnable, so they
        // are added on a later turn of the main thread's queue and run after mRemarkWatcher on
        // each edit; the delete callback adds nothing of its own.
        edit_remark_content.post(new Runnable() {
            @Override
            public void run() {
                edit_remark_content.addTextChangedListener(mDeleteIconTextWatcher);

                edit_remark_content.setOnTouchListener(new DeleteIconTouchListener(edit_remark_content) {
                    @Override
                    public void deleteCallback() {

                    }
                });
            }
        });
        txt_address_fee = (TextView) findViewById(R.id.txt_address_fee);
        txt_remark_remind = (TextView) findViewById(R.id.txt_remark_remind);
        img_guide_switch = (ImageView) findViewById(R.id.img_guide_switch);
        playerContactLayout = (LinearLayout) findViewById(R.id.play_contact_layout);


        ll_ticket_valid_date = (LinearLayout) findViewById(R.id.ll_ticket_valid_date);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address_NO = (LinearLayout) findViewById(R.id.ll_address_NO);
        ll_address_NO.setOnClickListener(this);
        ll_flight_info = (LinearLayout) findViewById(R.id.ll_flight_info);
        ll_arrival_flight = (LinearLayout) findViewById(R.id.ll_arrival_flight);
        ll_arrival_flight_date = (LinearLayout) findViewById(R.id.ll_arrival_flight_date);
        ll_departure_flight = (LinearLayout) findViewById(R.id.ll_departure_flight);
        ll_departure_flight_date = (LinearLayout) findViewById(R.id.ll_departure_flight_date);
        edit_arrival_flight = (EditText) findViewById(R.id.edit_arrival_flight);
        tv_arrival_flight_date = (TextView) findViewById(R.id.tv_arrival_flight_date);
        tv_arrival_flight_date.setOnClickListener(this);
        edit_departure_flight = (EditText) findViewById(R.id.edit_departure_flight);
        tv_departure_flight_date = (TextView) findViewById(R.id.tv_departure_flight_date);
        tv_departure_flight_date.setOnClickListener(this);

        ll_hotel_type = (LinearLayout) findViewById(R.id.ll_hotel_type);
        ll_departure_hotel_name = (LinearLayout) findViewById(R.id.ll_departure_hotel_name);
        edit_departure_hotel_name = (EditText) findViewById(R.id.edit_departure_hotel_name);
        ll_departure_hotel_address = (LinearLayout) findViewById(R.id.ll_departure_hotel_address);
        edit_departure_hotel_address = (EditText) findViewById(R.id.edit_departure_hotel_address);
        ll_back_home_hotel_name = (LinearLayout) findViewById(R.id.ll_back_home_hotel_name);
        edit_back_home_hotel_name = (EditText) findViewById(R.id.edit_back_home_hotel_name);
        ll_back_home_hotel_address = (LinearLayout) findViewById(R.id.ll_back_home_hotel_address);
        edit_back_home_hotel_address = (EditText) findViewById(R.id.edit_back_home_hotel_address);
        ll_shuttle_hotel_name = (LinearLayout) findViewById(R.id.ll_shuttle_hotel_name);
        edit_shuttle_hotel_name = (EditText) findViewById(R.id.edit_shuttle_hotel_name);
        ll_shuttle_hotel_address = (LinearLayout) findViewById(R.id.ll_shuttle_hotel_address);
        edit_shuttle_hotel_address = (EditText) findViewById(R.id.edit_shuttle_hotel_address);




        constrain_layout = (ConstraintLayout) findViewById(R.id.constrain_layout);
        ll_guild_phone = (LinearLayout) findViewById(R.id.ll_guild_phone);
        ll_guide_NO = (LinearLayout) findViewById(R.id.ll_guide_NO);
        ll_guild_ID = (LinearLayout) findViewById(R.id.ll_guild_ID);

        tvPay = (TextView) findViewById(R.id.pay_view);
        // Mirrors the contact name into the first goods' first-player name field and into the
        // guide name, each only while its own sync switch is on.
        contactNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With no holder, or a first holder without players, the watcher returns before
                // the guide step as well, so the guide name is not updated either.
                if (orderFillContactHoldViewList == null || orderFillContactHoldViewList.size() == 0
                        || orderFillContactHoldViewList.get(0).getPlayerHoldViewList().isEmpty())
                    return;
                // 同步联系人姓名到首个出游人和导游
                SynchronizeViewModel syncViewModelPlayer = orderFillContactHoldViewList.get(0).getSyncViewModelPlayer();
                // A switch counts as on only when its tag is Boolean true; before its first toggle
                // the tag is null and nothing is copied.
                if (syncViewModelPlayer.switchView.getTag() != null && (Boolean) syncViewModelPlayer.switchView.getTag())
                    syncViewModelPlayer.nameView.setText(editable.toString());
                if (img_guide_switch.getTag() != null && (Boolean) img_guide_switch.getTag())
                    edit_guide_name.setText(editable.toString());
            }
        });
        // Same mirroring as the name watcher, for the phone number into the first player's phone
        // field and the guide phone.
        contactPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (orderFillContactHoldViewList == null || orderFillContactHoldViewList.size() == 0
                        || orderFillContactHoldViewList.get(0).getPlayerHoldViewList().isEmpty())
                    return;
                // 同步联系人手机号到首个出游人和导游
                SynchronizeViewModel syncViewModelPlayer = orderFillContactHoldViewList.get(0).getSyncViewModelPlayer();
                if (syncViewModelPlayer.switchView.getTag() != null && (Boolean) syncViewModelPlayer.switchView.getTag())
                    syncViewModelPlayer.phoneView.setText(editable.toString());
                if (img_guide_switch.getTag() != null && (Boolean) img_guide_switch.getTag())
                    edit_guide_phone.setText(editable.toString());
            }
        });

        // The bundle date is shown here; for periodic goods initData(FillOrderBean) later replaces
        // the text with the visitDate from the fill-order reply.
        if (selectDate != null) {
            playDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
            playDateView.setText(selectDate.selectDate);
        }
    }

    MyBroadcastReceiver myBroadcastReceiver;

    //注册广播
    private void registerReciver() { //动态注册广播
        // Registered on the local (in-process) broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager reach it; onDestroy unregisters it.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mItemViewListClickFilter = new IntentFilter();
        mItemViewListClickFilter.addAction("com.action.CHANGE_DATE");// 切换了日期
        myBroadcastReceiver = new MyBroadcastReceiver();
        mLocalBroadcastManager.registerReceiver(myBroadcastReceiver, mItemViewListClickFilter);
    }

    //广播接受者
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any broadcast with the action registered above, without reading the
            // intent.
            finish();
        }
    }

    @Override
    public <T> void getData(T t) {
        // Only a MultiTicketModel is handled: with at least one extra ticket the add-more entry
        // replaces the product name line, otherwise the product name line is shown.
        // initData(FillOrderBean) may later override both.
        if (null != t && t instanceof MultiTicketModel) {
            multiTicketModel = (MultiTicketModel) t;
            if (null != multiTicketModel && null != multiTicketModel.items && multiTicketModel.items.size() > 0) {
                txt_add_more_ticket.setVisibility(View.VISIBLE);
                productNameView.setVisibility(View.GONE);
            } else {
                txt_add_more_ticket.setVisibility(View.GONE);
                productNameView.setVisibility(View.VISIBLE);
            }
        }
    }

    private String mPhysicalProvinceStr;
    private String mPhysicalCityStr;

    @Override
    public <T> void getGetProvinceAndCity(ProvinceAndCity provinceAndCity) {
        // Flattens the reply into parallel arrays, provinceItems[i] a province and allCities[i]
        // its cities, so the two wheel positions index straight into them.
        ProvinceAndCity.CityItem[] provinceItems = null;
        ProvinceAndCity.CityItem[][] allCities = null;
        if (provinceAndCity != null && provinceAndCity.data != null) {
            List<ProvinceAndCity.AllProvince> data = provinceAndCity.data;
            if (data != null) {
                int totalItemCounts = data.size();
                provinceItems = new ProvinceAndCity.CityItem[totalItemCounts];
                allCities = new ProvinceAndCity.CityItem[totalItemCounts][];
                for (int i = 0; i < totalItemCounts; ++i) {
                    ProvinceAndCity.CityItem province = data.get(i).province;
                    // A null province leaves both slots null at this index and a null cityList
                    // leaves only the city slot null; the wheel receives those holes as they are.
                    if (province != null) {
                        provinceItems[i] = province;
                        List<ProvinceAndCity.CityItem> cityList = data.get(i).cityList;
                        if (cityList != null) {
                            int cityCounts = cityList.size();
                            ProvinceAndCity.CityItem[] cityItems = new ProvinceAndCity.CityItem[cityCounts];
                            for (int j = 0; j < cityCounts; ++j)
                                cityItems[j] = cityList.get(j);
                            allCities[i] = cityItems;
                        }
                    }
                }
            }
        } else if (provinceAndCity != null && !StringUtil.equalsNullOrEmpty(provinceAndCity.state.message)) {
            Utils.showToast(this, R.drawable.face_fail, provinceAndCity.state.message, Toast.LENGTH_LONG);
        }
        if (provinceItems != null && allCities != null) {
            // A new wheel is built on every call, so each tap on the region row fetches provinces
            // again and opens a fresh picker.
            final PopCitySelectNewWheel pcsw = new PopCitySelectNewWheel(OrderFillActivity.this, ll_address_NO, provinceItems, allCities);
            final ProvinceAndCity.CityItem[][] cities = allCities;
            pcsw.setOnPopClosedListener(new OnPopClosed() {
                @Override
                public void onPopClosed() {
                    // Position -1 means nothing was picked on that wheel: with no province the
                    // close changes nothing, and with a province but no city mCityItem keeps its
                    // previous value.
                    int countryIndicator = pcsw.getSelectedCountryPosition();
                    int cityIndicator = pcsw.getSelectedCityPosition();
                    if (-1 != countryIndicator) {
                        if (-1 != cityIndicator) {
                            mCityItem = cities[pcsw.getSelectedCountryPosition()][pcsw.getSelectedCityPosition()];
                        }
                        mPhysicalProvinceStr = pcsw.getWheelTextOne();
                        mPhysicalCityStr = pcsw.getWheelTextTwo();
                        // The text is province followed by city only when both wheel texts are
                        // non-empty, otherwise the row is cleared, which makes checkInput ask for
                        // the region again.
                        String addressStr = "";
                        if (!StringUtil.equalsNullOrEmpty(mPhysicalProvinceStr) && !StringUtil.equalsNullOrEmpty(mPhysicalCityStr)) {
                            addressStr = mPhysicalProvinceStr + mPhysicalCityStr;
                        }
                        txt_address_NO.setText(addressStr);
                        // needRefresh is cleared before the stock check so the reply re-prices,
                        // express fee included, without rebuilding traveller views the user has
                        // already filled in.
                        needRefresh = false;
                        orderPresenter.checkStock(requestCheckOrderList, selectDate, getExpressageVoInfo(), OrderFillActivity.this);
                    }
                }
            });
            pcsw.show();
        }
    }

    @Override
    public void getAreaCodes(AreaCodesModel mAreaCodesModel) {
        this.mAreaCodesModel = mAreaCodesModel;
    }




    /**
     * Appends one contact holder for a goods to the caller's list; checkInput and the traveller
     * collection walk that list in the same order.
     */
    private void addContactsLayout(TicketStock.GoodSuppRequiredVo goodSuppRequiredVo, List<OrderFillContactHoldView> orderFillContactHoldViewList) {
        // 添加购买人联系信息
        View.inflate(this, R.layout.orderfill_contact_info_layout, playerContactLayout);
        // View.inflate with a root attaches the new layout and returns the root, so the fresh view
        // is fetched as the root's last child.
        int count = playerContactLayout.getChildCount();
        View contactView = playerContactLayout.getChildAt(count - 1);
        OrderFillContactHoldView contactHoldView = new OrderFillContactHoldView(this, contactView);
//		购买人信息
        contactHoldView.initView(goodSuppRequiredVo, mAreaCodesModel
                , findViewById(R.id.pay_bottom_layout), contactNameView, contactPhoneView);
        orderFillContactHoldViewList.add(contactHoldView);
    }

    /**
     * Builds the slot wheel from the first list it is given, trimming each start and end time to
     * its time part in place, then shows it.
     */
    private void showChangciPop(List<CircusActInfoBean> list) {
        if (changciWheel == null) {
            final View view = findViewById(R.id.changci_layout);
            for (CircusActInfoBean circusActInfoBean : list) {
                // split(" ")[1] keeps the text after the first space, e.g. 'day 19:30' becomes
                // '19:30'; a value with no space would put index 1 out of range. The trim runs
                // only while the wheel is being built, so no bean is cut twice.
                if (circusActInfoBean.circusActStartTime != null) {
                    circusActInfoBean.circusActStartTime = circusActInfoBean.circusActStartTime.split(" ")[1];
                }
                if (circusActInfoBean.circusActEndTime != null) {
                    circusActInfoBean.circusActEndTime = circusActInfoBean.circusActEndTime.split(" ")[1];
                }
            }
            changciWheel = new PopChangciSelectWheel(OrderFillActivity.this, view, list);
            changciWheel.setOnPopClosedListener(new com.alsaria.order.idal.OnPopClosed() {
                @Override
                public void onPopClosed(Object obj) {
                    // The slot text becomes start and end joined by '-', e.g. '19:30-21:00', or
                    // just the start when there is no end time.
                    CircusActInfoBean item = changciWheel.getSelectedItem();
                    if (item.circusActEndTime != null) {
                        setChangciInfo(view, item.circusActStartTime + "-" + item.circusActEndTime);
                    } else {
                        setChangciInfo(view, item.circusActStartTime);
                    }
                    if (null != changciWheel && null != changciWheel.getSelectedItem()) {
                        circusActId = changciWheel.getSelectedItem().circusActId;
                    }
                    // Every stock bean gets the same slot, then the stock is re-checked so the
                    // stock line and the price follow the new slot.
                    for (CheckStockRequest.CheckStockBean checkStockBean : requestCheckOrderList) {
                        checkStockBean.circusActId = circusActId;
                    }
                    orderPresenter.checkStock(requestCheckOrderList, selectDate, getExpressageVoInfo(), OrderFillActivity.this);
                }
            });
        }
        // Once created, the wheel is reused, and any newer list passed in is not shown.
        // show rebuilds the wheel, so the last choice is restored after it.
        changciWheel.show();
        changciWheel.setCurrentItem();
    }

    /**
     * 展示价格详情Pop
     */
    private void showCostPop() {
        // The popup and adapter are built once; the height is the display height minus the top
        // value from Utils.getStateBar and 43 dp, e.g. 1920 px with a top of 63 at density 3 gives
        // 1920 - 63 - 129 = 1728 px.
        if (costPop == null) {
            costPop = new CommonListViewPopupWindow(this) {
                @Override
                public int setPopHeight() {
                    return Utils.getDisplayMetrics(OrderFillActivity.this).heightPixels - Utils.getStateBar(OrderFillActivity.this).top
                            - Utils.dp2px(OrderFillActivity.this, 43);
                }
            };
            costPop.setText2LeftView(getString(R.string.cost_detail));
            costPop.getRightView().setVisibility(View.GONE);
            costDetailAdapter = new TicketOrderCostDetailAdapter(this, new ArrayList<CostBean>());
            costPop.setAdapter(costDetailAdapter);
            costPop.setParentView(findViewById(R.id.pay_bottom_layout));
            costPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_arrow, 0);
                }
            });
        }
        // A null or empty costList leaves the adapter with what it showed last, which on the first
        // show is an empty list.
        if (null != costList && !costList.isEmpty()) {
            costDetailAdapter.setCostList(costList);
        }
        // showOrDismiss toggles, so a second tap on the amount closes the popup and the dismiss
        // listener turns the arrow back up.
        costPop.showOrDismiss(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * Three cases by content: empty shows the tip text; the changci_not_exist string greys the
     * title, replaces it with that text and hides the content; anything else is shown as the
     * chosen slot.
     */
    private void setChangciInfo(View parent, String content) {
        TextView titleItemNameView = (TextView) parent.findViewById(R.id.changci_title);
        titleItemNameView.setTextColor(getResources().getColor(R.color.color_666666));
        titleItemNameView.setText(getResources().getString(R.string.changci_title));
        TextView titleItemContentView = (TextView) parent.findViewById(R.id.changci_content);
//		不设置默认值
        if (StringUtil.isEmpty(content)) {
            titleItemContentView.setVisibility(View.VISIBLE);
            titleItemContentView.setText(getResources().getString(R.string.changci_tip));
        } else if (getResources().getString(R.string.changci_not_exist).equals(content)) {
            //不设置场次
            titleItemNameView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            titleItemNameView.setText(content);
            titleItemContentView.setVisibility(View.GONE);
        } else {
            titleItemContentView.setText(content);
            titleItemContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 校验填写的信息
     */
    private boolean checkInput() {
        // Checks run in a fixed order and stop at the first failure with a toast: slot, counts,
        // contact, travellers, duplicate IDs, flight, hotel, guide, then mailing address. It also
        // fills travellerList, which createOrderReq reads, so it must pass before the request is
        // built.
        if (changciLayout.getVisibility() == View.VISIBLE && StringUtil.isEmpty(changciView.getText().toString())) {
            Utils.showToast(this, R.drawable.face_fail, "请选择马戏票场次", Toast.LENGTH_SHORT);
            return false;
        }
//校验购买门票数量
        for (int i = 0; i < ticketMultiBeanItems.size(); i++) {
            LinearLayout linearLayout0 = (LinearLayout) ll_multi_ticket.getChildAt(i);
            EditText edit_ticket_count = (EditText) linearLayout0.findViewById(R.id.count_view);

            if (!StringUtil.isEmpty(edit_ticket_count.getText().toString())) {
                int count = Integer.parseInt(edit_ticket_count.getText().toString());
                if (count == 0) {
                    Utils.showToast(this, R.drawable.face_fail, "商品" + (i + 1) + "订购数量须大于0", Toast.LENGTH_SHORT);
                    return false;
                }
            } else {
                Utils.showToast(this, R.drawable.face_fail, "商品" + (i + 1) + "订购数量须大于0", Toast.LENGTH_SHORT);
                return false;
            }
        }
//校验联系人
        if (StringUtil.isEmpty(contactNameView.getText().toString())) {
            Utils.showToast(this, R.drawable.face_fail, "请输入联系人姓名", Toast.LENGTH_SHORT);
            contactNameView.requestFocus();
            return false;
        }

        if (StringUtil.isEmpty(contactPhoneView.getText().toString())) {
            Utils.showToast(this, R.drawable.face_fail, "请输入联系人手机号码", Toast.LENGTH_SHORT);
            return false;
        }

        if (!StringUtil.isPhone(contactPhoneView.getText().toString())) {
            Utils.showToast(this, R.drawable.face_fail, "联系人手机号有误", Toast.LENGTH_SHORT);
            return false;
        }
//		出游人信息校验
        if (null != orderFillContactHoldViewList && orderFillContactHoldViewList.size() > 0) {
            for (int i = 0, portAmount = orderFillContactHoldViewList.size(); i < portAmount; i++) {
                OrderFillContactHoldView contactHoldView = orderFillContactHoldViewList.get(i);
                List<OrderFillPlayerHoldView> playerHoldViewList = contactHoldView.getPlayerHoldViewList();
                for (int j = 0; j < playerHoldViewList.size(); j++) {
                    OrderFillPlayerHoldView orderFillPlayerHoldView = playerHoldViewList.get(j);
                    if (!orderFillPlayerHoldView.checkInput(j)) {
                        return false;
                    }
                }
            }
        }

//        收集出游人数据
        travellerList = new ArrayList<>();
        if (orderFillContactHoldViewList != null) {
            for (OrderFillContactHoldView contactHoldView : orderFillContactHoldViewList) {
                for (OrderFillPlayerHoldView playerHoldView : contactHoldView.getPlayerHoldViewList()) {
                    travellerList.add(playerHoldView.getFillData());
                }
            }
        }
        //判断证件号是否相同
        List<String> idCardArrays = new ArrayList<>();
        for (CreateOrderRequest.Traveller array:travellerList) {
            if(!StringUtil.equalsNullOrEmpty(array.idType)&&!StringUtil.equalsNullOrEmpty(array.idNo)){
                idCardArrays.add(array.idType+array.idNo+array.goodId);
            }
        }
        Set<String> idCards = new HashSet<String>(idCardArrays);
        if (idCardArrays.size() != idCards.size()) {
            Utils.showFailedToast(this, "同一个商品下证件号码不能重复");
            return false;
        }

//		模块控制的校验
        if (null != suppRequiredVO) {
            // Flight fields are checked only when flightType is NEED; each direction then needs
            // its number and date when its own flag is Y.
            if (null != suppRequiredVO.flightType && "NEED".equals(suppRequiredVO.flightType)) {
                //航班信息需要显示
                if (null != suppRequiredVO && null != suppRequiredVO.arrivalFlightFlag && suppRequiredVO.arrivalFlightFlag.equals("Y")) {
                    //到达航班号需要展示
                    if (StringUtil.isEmpty(edit_arrival_flight.getText().toString().trim())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入抵达航班班次", Toast.LENGTH_SHORT);
                        edit_arrival_flight.requestFocus();
                        return false;
                    }
                    if (StringUtil.isEmpty(tv_arrival_flight_date.getText().toString().trim())) {
                        Utils.showToast(this, R.drawable.face_fail, "请选择抵达航班日期", Toast.LENGTH_SHORT);
                        return false;
                    }
                    // The arrival block compares the two dates only when a departure date has been
                    // picked.
                    if (!StringUtil.equalsNullOrEmpty(tv_departure_flight_date.getText().toString().trim())) {
                        if (DateUtil.compare_date(tv_arrival_flight_date.getText().toString().trim(), tv_departure_flight_date.getText().toString().trim()) < 0) {
                            Utils.showToast(this, R.drawable.face_fail, "抵达航班日期不可迟于离开航班日期", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }

                }
                if (null != suppRequiredVO && null != suppRequiredVO.departureFlightFlag && suppRequiredVO.departureFlightFlag.equals("Y")) {
                    //离开航班号需要展示
                    if (StringUtil.isEmpty(edit_departure_flight.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入离开航班班次", Toast.LENGTH_SHORT);
                        edit_departure_flight.requestFocus();
                        return false;
                    }
                    if (StringUtil.isEmpty(tv_departure_flight_date.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请选择离开航班日期", Toast.LENGTH_SHORT);
                        return false;
                    }
                    // Here the comparison is not gated on the arrival date being filled, unlike
                    // the arrival block.
                    if (DateUtil.compare_date(tv_arrival_flight_date.getText().toString().trim(), tv_departure_flight_date.getText().toString().trim()) < 0) {
                        Utils.showToast(this, R.drawable.face_fail, "离开航班日期不可早于抵达航班日期", Toast.LENGTH_SHORT);
                        return false;
                    }
                }
            }
            // A hotel field is required only when its group type is NEED (hasHotelName or
            // hasHotelAddress) and its own flag is Y, the same pair that makes its row visible in
            // checkStock.
            if (null != suppRequiredVO) {
                if (hasHotelName() && null != suppRequiredVO.enDepartureHotelNameFlag && suppRequiredVO.enDepartureHotelNameFlag.equals("Y")) {
                    //出发酒店名称为必填项
                    if (StringUtil.isEmpty(edit_departure_hotel_name.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入出发酒店名称", Toast.LENGTH_SHORT);
                        edit_departure_hotel_name.requestFocus();
                        return false;
                    }
                }
                if (hasHotelAddress() && null != suppRequiredVO.enDepartureHotelAddrFlag && suppRequiredVO.enDepartureHotelAddrFlag.equals("Y")) {
                    //出发酒店地址为必填项
                    if (StringUtil.isEmpty(edit_departure_hotel_address.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入出发酒店地址", Toast.LENGTH_SHORT);
                        edit_departure_hotel_address.requestFocus();
                        return false;
                    }
                }
                if (hasHotelName() && null != suppRequiredVO.enBackHotelNameFlag && suppRequiredVO.enBackHotelNameFlag.equals("Y")) {
                    if (StringUtil.isEmpty(edit_back_home_hotel_name.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入返回酒店名称", Toast.LENGTH_SHORT);
                        edit_back_home_hotel_name.requestFocus();
                        return false;
                    }
                }
                if (hasHotelAddress() && null != suppRequiredVO.enBackHotelAddrFlag && suppRequiredVO.enBackHotelAddrFlag.equals("Y")) {
                    if (StringUtil.isEmpty(edit_back_home_hotel_address.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入返回酒店地址", Toast.LENGTH_SHORT);
                        edit_back_home_hotel_address.requestFocus();
                        return false;
                    }
                }
                if (hasHotelName() && null != suppRequiredVO.enShuttleHotelNameFlag && suppRequiredVO.enShuttleHotelNameFlag.equals("Y")) {
                    if (StringUtil.isEmpty(edit_shuttle_hotel_name.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入接送酒店名称", Toast.LENGTH_SHORT);
                        edit_shuttle_hotel_name.requestFocus();
                        return false;
                    }
                }
                if (hasHotelAddress() && null != suppRequiredVO.enShuttleHotelAddrFlag && suppRequiredVO.enShuttleHotelAddrFlag.equals("Y")) {
                    if (StringUtil.isEmpty(edit_shuttle_hotel_address.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入接送酒店地址", Toast.LENGTH_SHORT);
                        edit_shuttle_hotel_address.requestFocus();
                        return false;
                    }
                }
            }
            // Guide fields are required one by one by their own NEED type, and only while
            // needGuideFlag is NEED, matching the rows checkStock shows.
            if (null != suppRequiredVO && null != suppRequiredVO.needGuideFlag && "NEED".equals(suppRequiredVO.needGuideFlag)) {
                //需要填写导游信息
                if (null != suppRequiredVO.guideNameType && "NEED".equals(suppRequiredVO.guideNameType)) {
                    if (StringUtil.isEmpty(edit_guide_name.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入导游姓名", Toast.LENGTH_SHORT);
                        edit_guide_name.requestFocus();
                        return false;
                    }
                }
                // The guide phone must be non-empty and pass StringUtil.isPhone after trimming.
                if (null != suppRequiredVO.guidePhoneType && "NEED".equals(suppRequiredVO.guidePhoneType)) {
                    if (StringUtil.isEmpty(edit_guide_phone.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入导游手机号码", Toast.LENGTH_SHORT);
                        return false;
                    } else if (null != suppRequiredVO.guidePhoneType && "NEED".equals(suppRequiredVO.guidePhoneType)) {
                        if (!StringUtil.isPhone(edit_guide_phone.getText().toString().trim())) {
                            Utils.showToast(this, R.drawable.face_fail, "导游手机号有误", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
                if (null != suppRequiredVO.guideNoType && "NEED".equals(suppRequiredVO.guideNoType)) {
                    if (StringUtil.isEmpty(edit_guide_NO.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入导游证号", Toast.LENGTH_SHORT);
                        return false;
                    }
                }
                // The guide ID is checked on its own, whenever guideIdType is NEED.
                if (null != suppRequiredVO.guideIdType && "NEED".equals(suppRequiredVO.guideIdType)) {
                    // Unlike the phone, the ID text goes to StringUtil.isIdCard without trimming.
                    if (StringUtil.isEmpty(edit_guide_ID.getText().toString())) {
                        Utils.showToast(this, R.drawable.face_fail, "请输入导游身份证号", Toast.LENGTH_SHORT);
                        return false;
                    } else if (null != suppRequiredVO.guideIdType && "NEED".equals(suppRequiredVO.guideIdType)) {
                        if (!StringUtil.isIdCard(edit_guide_ID.getText().toString())) {
                            Utils.showToast(this, R.drawable.face_fail, "请输入正确的导游身份证号", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
            }
        }
        // The address block is checked only when the order is mailed, i.e. expressType is Y.
        if (!StringUtil.equalsNullOrEmpty(orderBean.expressType) && orderBean.expressType.equals("Y")) {
            // The recipient must be non-empty and at most 20 chars after trimming; the detailed
            // address may be at most 50 chars, and the postcode is optional but must pass
            // StringUtil.checkPost when given.
            if (StringUtil.isEmpty(edit_address_name.getText().toString())
                    || edit_address_name.getText().toString().trim().length() > 20) {
                Utils.showToast(this, R.drawable.face_fail, "请输入正确格式的收件人", Toast.LENGTH_SHORT);
                return false;
            }

            if (StringUtil.isEmpty(edit_address_phone.getText().toString())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入收件人手机号码", Toast.LENGTH_SHORT);
                return false;
            }

            if (!StringUtil.isEmpty(edit_address_phone.getText().toString()) && !StringUtil.isPhone(edit_address_phone.getText().toString())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入正确格式的手机号码", Toast.LENGTH_SHORT);
                return false;
            }

            // The region text is set only when the province wheel closes with a province chosen,
            // the same step that stores mPhysicalProvinceStr and mPhysicalCityStr for
            // getExpressageVoInfo.
            if (StringUtil.isEmpty(txt_address_NO.getText().toString())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入所在地区", Toast.LENGTH_SHORT);
                return false;
            }

            if (StringUtil.isEmpty(edit_address_ID.getText().toString())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入收件人详细地址", Toast.LENGTH_SHORT);
                return false;
            }

            if (!StringUtil.isEmpty(edit_address_ID.getText().toString()) && edit_address_ID.getText().toString().length() > 50) {
                Utils.showToast(this, R.drawable.face_fail, "请输入正确格式的详细地址", Toast.LENGTH_SHORT);
                return false;
            }

            if (!StringUtil.isEmpty(edit_address_post.getText().toString()) && !StringUtil.checkPost(edit_address_post.getText().toString().trim())) {
                Utils.showToast(this, R.drawable.face_fail, "请输入正确格式的邮政编码", Toast.LENGTH_SHORT);
                return false;
            }
        }


        return true;
    }

    /**
     * Dereferences suppRequiredVO, so callers must already have checked it is non-null;
     * hasHotelAddress has the same precondition.
     */
    private boolean hasHotelName() {
        return null != suppRequiredVO.enHotelNameType && suppRequiredVO.enHotelNameType.equals("NEED");
    }

    private boolean hasHotelAddress() {
        return null != suppRequiredVO.enHotelAddressType && suppRequiredVO.enHotelAddressType.equals("NEED");
    }

    /**
     * 生成订单
     */
    private RequestParams createOrderReq() {
        // Builds the order from the current fields plus the state left by checkInput
        // (travellerList) and checkStock (orderAmount, expressGoodsId, suppRequiredVO), so it is
        // called only after checkInput has passed.
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.userId = SharedPreferencesHelper.readString(this, "user_id");
        createOrderRequest.packType = packType;
        createOrderRequest.orderAmount = orderAmount;
        createOrderRequest.expressGoodsId = expressGoodsId;
        // Aperiodic orders reach here with no selectDate and are sent with the current day as
        // visit time.
        if (null == selectDate) {
            createOrderRequest.visitTime = DateUtil.getCurrentDay();
        } else {
            createOrderRequest.visitTime = selectDate.selectDate;
        }
        // circusActId is re-read from the wheel for circus goods, so the last slot picked is used
        // even if no count changed after picking it.
        if (firstTicketMultiBean.circus && null != changciWheel && null != changciWheel.getSelectedItem()) {
            circusActId = changciWheel.getSelectedItem().circusActId;
        }
        List<CreateOrderRequest.CreateOrderItem> list = new ArrayList<CreateOrderRequest.CreateOrderItem>();
        // One item per row, all marked as main items and sharing one slot id; quantities are read
        // as text from each row's count field by position.
        for (int i = 0; i < ticketMultiBeanItems.size(); i++) {
            CreateOrderRequest.CreateOrderItem item = new CreateOrderRequest.CreateOrderItem();
            item.circusActId = circusActId;
            item.goodsId = ticketMultiBeanItems.get(i).saleUnitId;
            item.productId = productId;
            LinearLayout linearLayout0 = (LinearLayout) ll_multi_ticket.getChildAt(i);
            EditText edit_ticket_count = (EditText) linearLayout0.findViewById(R.id.count_view);
            item.quantity = edit_ticket_count.getText().toString();
            item.mainItem = true;
            list.add(item);
        }

        String remark = edit_remark_content.getText().toString().trim();
        // The remark is sent only while the remark section is visible, which
        // initData(FillOrderBean) ties to the goods having a frontNote.
        if (!StringUtil.equalsNullOrEmpty(remark) && constrain_layout.getVisibility() == View.VISIBLE) {
            createOrderRequest.frontNote = remark;
        }

        createOrderRequest.items = list;
//		联系人
        CreateOrderRequest.Contact contact = new CreateOrderRequest.Contact();
        contact.fullName = contactNameView.getText().toString();
        contact.mobile = contactPhoneView.getText().toString();
        contact.email = contactEmailView.getText().toString().trim();
        createOrderRequest.contact = contact;
        createOrderRequest.travellers = travellerList;
//		导游信息
        if (null != suppRequiredVO && null != suppRequiredVO.needGuideFlag && "NEED".equals(suppRequiredVO.needGuideFlag) && (null != suppRequiredVO.guideNameType && suppRequiredVO.guideNameType.equals("NEED") || null != suppRequiredVO.guideNoType && suppRequiredVO.guideNoType.equals("NEED") || null != suppRequiredVO.guidePhoneType && suppRequiredVO.guidePhoneType.equals("NEED") || null != suppRequiredVO.guideIdType && suppRequiredVO.guideIdType.equals("NEED"))) {
            GuideInfo guideInfo = new GuideInfo();
            guideInfo.fullName = edit_guide_name.getText().toString();
            guideInfo.mobile = edit_guide_phone.getText().toString();
            guideInfo.idNo = edit_guide_ID.getText().toString();
            guideInfo.guideCertificate = edit_guide_NO.getText().toString();
            createOrderRequest.guideInfo = guideInfo;
        }

//		航班和酒店
        if (null != suppRequiredVO && (null != suppRequiredVO.flightType && "NEED".equals(suppRequiredVO.flightType) ||
                null != suppRequiredVO.enHotelNameType && "NEED".equals(suppRequiredVO.enHotelNameType) ||
                null != suppRequiredVO.enHotelAddressType && "NEED".equals(suppRequiredVO.enHotelAddressType))) {
            CreateOrderRequest.TravelInfo travelInfo = new CreateOrderRequest.TravelInfo();
            if (null != suppRequiredVO.arrivalFlightFlag && suppRequiredVO.arrivalFlightFlag.equals("Y")) {
                travelInfo.arrivalFlight = edit_arrival_flight.getText().toString();
                travelInfo.arrivalFlightDate = tv_arrival_flight_date.getText().toString();
            }
            if (null != suppRequiredVO.departureFlightFlag && suppRequiredVO.departureFlightFlag.equals("Y")) {
                travelInfo.departureFlight = edit_departure_flight.getText().toString();
                travelInfo.departureFlightDate = tv_departure_flight_date.getText().toString();
            }
            if (null != suppRequiredVO.enDepartureHotelNameFlag && "Y".equals(suppRequiredVO.enDepartureHotelNameFlag)) {
                travelInfo.departureHotelEnglishName = edit_departure_hotel_name.getText().toString();
            }
            if (null != suppRequiredVO.enBackHotelNameFlag && "Y".equals(suppRequiredVO.enBackHotelNameFlag)) {
                travelInfo.backToHotelEnglishName = edit_back_home_hotel_name.getText().toString();
            }
            if (null != suppRequiredVO.enShuttleHotelNameFlag && "Y".equals(suppRequiredVO.enShuttleHotelNameFlag)) {
                travelInfo.pickupHotelEnglishName = edit_shuttle_hotel_name.getText().toString();
            }
            if (null != suppRequiredVO.enDepartureHotelAddrFlag && "Y".equals(suppRequiredVO.enDepartureHotelAddrFlag)) {
                travelInfo.departureHotelEnglishAddress = edit_departure_hotel_address.getText().toString();
            }
            if (null != suppRequiredVO.enBackHotelAddrFlag && "Y".equals(suppRequiredVO.enBackHotelAddrFlag)) {
                travelInfo.backToHotelEnglishAddress = edit_back_home_hotel_address.getText().toString();
            }
            if (null != suppRequiredVO.enShuttleHotelAddrFlag && "Y".equals(suppRequiredVO.enShuttleHotelAddrFlag)) {
                travelInfo.pickupHotelEnglishNameAddress = edit_shuttle_hotel_address.getText().toString();
            }
            createOrderRequest.travelInfo = travelInfo;
        }

//		邮寄地址
        createOrderRequest.expressageVo = getExpressageVoInfo();
        RequestParams requestParams = new RequestParams();
        // The whole request travels as one JSON string under the key 'request'.
        requestParams.put("request", new Gson().toJson(createOrderRequest));
        return requestParams;
    }

    private ExpressageVo getExpressageVoInfo() {
        // Builds the mailing address only for mailed orders; blank fields stay unset, and the
        // region ids come from mCityItem, which the province wheel set.
        if (!StringUtil.equalsNullOrEmpty(orderBean.expressType) && orderBean.expressType.equals("Y")) {
            ExpressageVo expressageVo = null;
            expressageVo = new ExpressageVo();
            if (!StringUtil.equalsNullOrEmpty(edit_address_name.getText().toString())) {
                expressageVo.recipients = edit_address_name.getText().toString().trim();
            }

            if (!StringUtil.equalsNullOrEmpty(edit_address_phone.getText().toString())) {
                expressageVo.contactNumber = edit_address_phone.getText().toString().trim();
            }

            // The region fields are filled only once the region row has text, which the province
            // wheel writes together with mCityItem.
            if (!StringUtil.equalsNullOrEmpty(txt_address_NO.getText().toString())) {
                expressageVo.province = mPhysicalProvinceStr;
                expressageVo.provinceId = mCityItem.provinceId;
                expressageVo.city = mPhysicalCityStr;
                expressageVo.cityId = mCityItem.cityId;
            }

            if (!StringUtil.equalsNullOrEmpty(edit_address_ID.getText().toString())) {
                expressageVo.address = edit_address_ID.getText().toString().trim();
            }

            if (!StringUtil.equalsNullOrEmpty(edit_address_post.getText().toString())) {
                expressageVo.postcode = edit_address_post.getText().toString().trim();
            }
            return expressageVo;
        }
        return null;
    }



    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Play date: opens DateSelectActivity with the current date, ids and the first item's
        // aperiodic flag; the listener is attached only for periodic goods in
        // initData(FillOrderBean).
        if (view.getId() == R.id.play_date_layout) {
            Intent intent = new Intent(this, DateSelectActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("select_date", selectDate);
            bundle.putString("pack_type", packType);
            bundle.putString("productId", productId);
            bundle.putString("goods_id", goodsId);
            bundle.putBoolean("aperiodFlag", firstTicketMultiBean.aperiodicFlag);//非定期商品
            bundle.putString("payTarget", payTarget);
            bundle.putBoolean("isChangeDate", true);

            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
        // Show slots: the wheel opens only for circus goods with slot info; an empty slot list
        // does nothing, and other goods get a failure toast.
        if (view.getId() == R.id.changci_layout) {
            if (orderBean != null && firstTicketMultiBean.circusAct != null && firstTicketMultiBean.circus) {
                List<CircusActInfoBean> circusActInfoList = firstTicketMultiBean.circusAct.circusActInfoList;
                if (circusActInfoList != null && circusActInfoList.size() > 0) {
                    showChangciPop(firstTicketMultiBean.circusAct.circusActInfoList);
                }
            } else {
                Utils.showFailedToast(this, "马戏票相关信息为空");
            }
        }

        // Extra tickets: the picked list comes back through onActivityResult under
        // ADD_TICKET_CODE.
        if (view.getId() == R.id.txt_add_more_ticket) {
            Intent intent = new Intent(this, AddMoreTicketActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("multi_ticket_model", multiTicketModel);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, ConstantParams.ADD_TICKET_CODE);
        }

        // The amount toggles the cost popup; the arrow points down while it is open.
        if (view.getId() == R.id.tv_amout) {
            if (!StringUtil.isEmpty(tv_amount.getText().toString()) && null != orderBean) {
                showCostPop();
                if (costPop.isShowing()) {
                    tv_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bottom_arrow, 0);
                } else {
                    tv_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_arrow, 0);
                }
            }
        }

        // Pay: only a form that passes checkInput is turned into a request and sent with the
        // checked quantity, the aperiodic validity list and costList.
        if (view.getId() == R.id.pay_view) {
            if (checkInput()) {
                RequestParams params = createOrderReq();
                orderPresenter.createOrder(params, totalQuatity + "", payTarget, "TICKET", productId, "from_order_fill", aperiodicSuppVo, costList);
            }
        }


        // The stock line opens a dialog noting that the shown stock is for reference only.
        if (view.getId() == R.id.txt_changci_num) {
            showDialogue();
        }
        // The region row fetches provinces each time; the answer arrives in getGetProvinceAndCity,
        // which opens the wheel.
        if (view.getId() == R.id.ll_address_NO) {
            orderPresenter.requestUserProvince(this);
        }

        // A stored date is first passed through DateSelectUtil.showBirthday, then the picker
        // opens; each call's returned FillDate replaces the holder, so the next tap starts from
        // it.
        if (view.getId() == R.id.tv_arrival_flight_date) {
            if (!StringUtil.equalsNullOrEmpty(arrivalFlightDate.birthday)) {
                arrivalFlightDate = DateSelectUtil.showBirthday(arrivalFlightDate.birthday, (TextView) view);
            }
            arrivalFlightDate = DateSelectUtil.showDatePickerDialog(this, arrivalFlightDate, (TextView) view, true);
        }

        if (view.getId() == R.id.tv_departure_flight_date) {
            if (!StringUtil.equalsNullOrEmpty(departureFlightDate.birthday)) {
                departureFlightDate = DateSelectUtil.showBirthday(departureFlightDate.birthday, (TextView) view);
            }
            departureFlightDate = DateSelectUtil.showDatePickerDialog(this, departureFlightDate, (TextView) view, true);
        }

    }

    /**
     * The dialog is made once and resized to 70% of the display width on every show, e.g. 1080 px
     * wide gives 756 px.
     */
    private void showDialogue() {
        if (easyDialog == null) {
            easyDialog = new EasyDialog(this);
        }
        Window window = easyDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        Point point = new Point();
        d.getSize(point);
        wl.width = (int) (point.x * 0.7); // 宽度
        window.setAttributes(wl);
        easyDialog.setTitle("当前库存值仅供下单参考，所有场次票均以下单完成支付后的座位查询结果为准。");
        easyDialog.show();
    }

    /**
     * Callback for getFillOrder, run on first load and after every add or delete: it copies
     * visitDate and expressType, orders the items, rebuilds requestCheckOrderList and starts a
     * stock check, redraws the ticket rows, then sets up the date or validity section and the
     * click listeners.
     */
    @Override
    public void initData(FillOrderBean orderBean) {
        if (null != orderBean) {
            this.orderBean.visitDate = orderBean.visitDate;
            this.orderBean.expressType = orderBean.expressType;
//是否需要邮寄
            if (!StringUtil.equalsNullOrEmpty(this.orderBean.expressType) && this.orderBean.expressType.equals("Y")) {
                ll_address.setVisibility(View.VISIBLE);//显示地址信息
            } else {
                ll_address.setVisibility(View.GONE);//不显示地址信息
            }

            //首个商品保持在第一位，其余按saleUnitId升序排列
            this.orderBean.items = new ArrayList<>();
            // Example: saleUnitIds 30, 12, 5 become 30, 5, 12. The incoming bean's list loses its
            // first item here, and the reply must hold at least one item for get(0) to succeed.
            this.orderBean.items.add(orderBean.items.get(0));
            orderBean.items.remove(0);
            Collections.sort(orderBean.items,saleUnitIdRiseSort);
            this.orderBean.items.addAll(orderBean.items);


            // ticketMultiBeanItems is set before the stock check below, so its reply can build
            // costList by index even before the rows exist.
            ticketMultiBeanItems = this.orderBean.items;
            firstTicketMultiBean = ticketMultiBeanItems.get(0);
            aperiodicFlag = firstTicketMultiBean.aperiodicFlag;//定期非定期的判断
            // A slot picked before a reload is carried into the new stock-check beans.
            if (firstTicketMultiBean.circus && null != changciWheel && null != changciWheel.getSelectedItem()) {
                circusActId = changciWheel.getSelectedItem().circusActId;
            }

//		商品备注控制
            String frontNote = orderBean.frontNote;
            if (!StringUtil.equalsNullOrEmpty(frontNote)) {
                constrain_layout.setVisibility(View.VISIBLE);
                edit_remark_content.setText("");
                edit_remark_content.setHint(frontNote);
            } else {
                constrain_layout.setVisibility(View.GONE);
            }
            // Every bean starts at its item's minimum quantity, so a reload resets the counts sent
            // for stock to the minimums.
            requestCheckOrderList.clear();
            for (TicketMultiBean item : this.orderBean.items
                    ) {
                CheckStockRequest.CheckStockBean checkStockBean = new CheckStockRequest.CheckStockBean();
                checkStockBean.circusActId = circusActId;
                checkStockBean.packType = packType;
                checkStockBean.quantity = item.minQuantity + "";//订单购票数量默认为最小购票数
                checkStockBean.saleUnitId = item.saleUnitId;
                requestCheckOrderList.add(checkStockBean);
            }
            orderPresenter.checkStock(requestCheckOrderList, selectDate, getExpressageVoInfo(), this);
//          多门票购买
            text = new String[ticketMultiBeanItems.size()];
            // With needRefresh true the old rows are removed before the new ones are added,
            // keeping child i aligned with item i.
            if(needRefresh){
                ll_multi_ticket.removeAllViews();
            }

            for (int i = 0; i < ticketMultiBeanItems.size(); i++) {
                final int finalI = i;
                // Each row is inflated without a parent and then added to ll_multi_ticket at the
                // end of the loop body.
                View view1 = LayoutInflater.from(this).inflate(R.layout.ticket_order_fill_multi_item, null);
                TextView txt_more_ticket_name = (TextView) view1.findViewById(R.id.txt_more_ticket_name);
                TextView price_view = (TextView) view1.findViewById(R.id.price_view);
                EditText count_view = (EditText) view1.findViewById(R.id.count_view);
                TextView total_price_view = (TextView) view1.findViewById(R.id.total_price_view);
                ImageView img_delete_ticket = (ImageView) view1.findViewById(R.id.img_delete_ticket);
                ImageView minus_view = (ImageView) view1.findViewById(R.id.minus_view);//减号图片
                ImageView plus_view = (ImageView) view1.findViewById(R.id.plus_view);

                // The first row has no delete icon, so the launch goods cannot be removed.
                if (i == 0) {
                    img_delete_ticket.setVisibility(View.GONE);
                }

                ticketMultiBean = ticketMultiBeanItems.get(i);

                final TicketMultiBean ticketMultiBean = ticketMultiBeanItems.get(i);
                img_delete_ticket.setTag(ticketMultiBean);
                txt_more_ticket_name.setText(ticketMultiBean.saleUnitName);
                if (StringUtil.equalsNullOrEmpty(text[i])) {
                    count_view.setText(String.valueOf(ticketMultiBean.minQuantity));
                }
                //设置单价
                price_view.setText(Utils.setSpanStringSize("\u00a5" + StringUtil.subZeroAndDot(ticketMultiBean.distPrice), 0, 1, 14));

                // Recording the touched row in index lets myWatcher store the typed count under
                // the right slot of text and lets a reload restore focus to that row.
                count_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            index = finalI;
                        }
                        return false;
                    }
                });

                // The shared watcher follows focus, so only the focused count field reacts to text
                // changes.
                count_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText countField = (EditText) v;
                        if (mWatcher == null) {
                            mWatcher = new myWatcher();
                        }
                        if (hasFocus) {
                            countField.addTextChangedListener(mWatcher);
                        } else {
                            countField.removeTextChangedListener(mWatcher);
                        }
                    }
                });
                // Focus is cleared and given back only to the row in index, so after a reload the
                // user keeps typing in the same row.
                count_view.clearFocus();
                if (index != -1 && index == i) {
                    count_view.requestFocus();
                }
                if (!StringUtil.equalsNullOrEmpty(text[i])) {
                    count_view.setText(text[i]);
                }
                count_view.setSelection(count_view.getText().length());//将光标移至文字末尾

                //设置总价
                total_price_view.setText("¥" + StringUtil.subZeroAndDot(ticketMultiBean.totalPrice));

                // Minus and plus share one listener built by getClick, which tells them apart by
                // view id.
                minus_view.setOnClickListener(getClick(total_price_view, count_view, minus_view, plus_view, ticketMultiBean));
                plus_view.setOnClickListener(getClick(total_price_view, count_view, minus_view, plus_view, ticketMultiBean));
                // The bean rides on the icon's tag so the listener deletes the goods of the row it
                // belongs to.
                img_delete_ticket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TicketMultiBean ticketMultiBean = (TicketMultiBean) v.getTag();
                        ticketDeleteDialog = new MySimpleDialog(OrderFillActivity.this, true, ticketMultiBean) {
                            @Override
                            protected void performClick(TicketMultiBean ticketMultiBean) {
                                CreateFillTicketRequest.TicketOrderRequestBean requestBean = new CreateFillTicketRequest.TicketOrderRequestBean();
                                requestBean.packType = packType;
                                requestBean.saleUnitId = ticketMultiBean.saleUnitId;
                                // List.remove(Object) is used, so the entry is found through
                                // TicketOrderRequestBean's equality with a new bean holding the
                                // same pack type and saleUnitId.
                                requestFillOrderList.remove(requestBean);

//								当前已选中的门票数据的删除
                                if (null != curSelectedPersonList && curSelectedPersonList.size() > 0) {
                                    Iterator<MoreTicketBean> iterator = curSelectedPersonList.iterator();
                                    while (iterator.hasNext()) {
                                        MoreTicketBean moreTicketBean = iterator.next();
                                        if (requestBean.saleUnitId.equals(moreTicketBean.suppGoodsId)) {
                                            iterator.remove();
                                            multiTicketModel.items.add(moreTicketBean);
                                        }
                                    }
                                }
                                // The remaining goods are reloaded, which runs
                                // initData(FillOrderBean) and a new stock check.
                                orderPresenter.getFillOrder(requestFillOrderList,selectDate, OrderFillActivity.this);
                            }
                        };
                        ticketDeleteDialog.setTitle("您确定要删除当前门票吗？");
                        ticketDeleteDialog.show();
                    }
                });
                ll_multi_ticket.addView(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The sale-unit name is appended only for periodic goods outside NORMAL_PACK; an
            // aperiodic order with exactly one validity entry gets it appended below as well.
            if (!StringUtil.equalsNullOrEmpty(firstTicketMultiBean.saleUnitName) && !aperiodicFlag && !"NORMAL_PACK".equals(packType)) {
                productNameView.setText(firstTicketMultiBean.productName + "  " + firstTicketMultiBean.saleUnitName);//订单页面产品名称下方显示的文字
            } else {
                productNameView.setText(firstTicketMultiBean.productName);
            }

            //非定期(只有一张)
            if (aperiodicFlag && null != orderBean) {
                if (null != firstTicketMultiBean.aperiodicSuppVo && firstTicketMultiBean.aperiodicSuppVo.size() == 1) {
                    productNameView.setText(firstTicketMultiBean.productName + "  " + firstTicketMultiBean.saleUnitName);//订单页面产品名称下方显示的文字
                }
            }

            if (firstTicketMultiBean.circus) {
                changciLayout.setVisibility(View.VISIBLE);
            } else {
                changciLayout.setVisibility(View.GONE);
            }

            // The add-more entry hides only after an add-more return has left no extra tickets; in
            // every other case it is shown here.
            if (selectedPersonList != null && null != multiTicketModel && multiTicketModel.items.size() == 0) {
                txt_add_more_ticket.setVisibility(View.GONE);//当更多门票为空时， 将添加更多门票View 隐藏
            } else {
                txt_add_more_ticket.setVisibility(View.VISIBLE);
            }

            // On the first load only, an order with a single item hides the add-more entry, unless
            // the extra tickets have already come back and there are some to offer.
            if (firstCome) {
                if (null != this.orderBean.items && this.orderBean.items.size() < 2
                        && (null == multiTicketModel || multiTicketModel.items.isEmpty())) {
                    firstCome = false;
                    txt_add_more_ticket.setVisibility(View.GONE);
                }
            }
        }


        // Aperiodic goods list one validity row per entry and offer a 'view' link to the full
        // dialog; periodic goods show the visit date and make the date row tappable.
        if (null != this.orderBean) {
            if (firstTicketMultiBean.aperiodicFlag) {
                if (null != firstTicketMultiBean.aperiodicSuppVo) {
                    aperiodicSuppVo = firstTicketMultiBean.aperiodicSuppVo;

                    LayoutInflater inflater = LayoutInflater.from(this);
                    if (aperiodicSuppVo != null) {
                        for (int i = 0; i < aperiodicSuppVo.size(); i++) {
                            View item = inflater.inflate(R.layout.valid_date_item, null);
                            TextView txt_valid_goods_name = (TextView) item.findViewById(R.id.txt_valid_goods_name);
                            TextView txt_valid_date = (TextView) item.findViewById(R.id.txt_valid_date);
                            // Goods names appear only when there is more than one validity entry;
                            // a single entry shows just its description.
                            if (aperiodicSuppVo.size() > 1) {
                                txt_valid_goods_name.setVisibility(View.VISIBLE);
                                txt_valid_goods_name.setText(aperiodicSuppVo.get(i).goodsName);
                            }
                            txt_valid_date.setGravity(Gravity.LEFT);
                            txt_valid_date.setText(aperiodicSuppVo.get(i).expDesc);
                            ll_ticket_valid_date.addView(item);
                        }
                        playDateTitleView.setText("有效日期");
                        if (aperiodicFlag) {
                            invalidDateLayout.setVisibility(View.VISIBLE);
                            invalidDateView.setText("查看");
                            invalidDateLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showInvalidDateDialog();
                                }
                            });
                        }
                    }
                }
            } else {
                playDateTitleView.setText("游玩日期");
                playDateView.setVisibility(View.VISIBLE);//显示游玩日期
                playDateView.setText(this.orderBean.visitDate);
                findViewById(R.id.play_date_layout).setOnClickListener(this);
            }
        }

        // The slot, amount and pay listeners are attached on every call, so they work only after
        // the first fill-order reply.
        findViewById(R.id.changci_layout).setOnClickListener(this);
        tv_amount.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    /**
     * The dialog is built once from the first item's validity list.
     */
    private void showInvalidDateDialog() {
        if (planDateDialog == null && firstTicketMultiBean.aperiodicSuppVo != null) {
            planDateDialog = new PlanDateDialog(OrderFillActivity.this, firstTicketMultiBean.aperiodicSuppVo);
        }
        planDateDialog.show();
    }

    @Override
    public void getCircusTimes(List<CircusActInfoBean> list) {
        showChangciPop(list);//获取并展示场次
    }

    /**
     * Callback for every stock check: on success it stores the reply, rebuilds costList, updates
     * totals and shows or hides the guide, flight and hotel sections from suppRequiredVO, then
     * rebuilds traveller views when needRefresh is set.
     */
    @Override
    public void checkStock(TicketStock response) {
        // A null reply or one without state falls through to the failure toast at the end.
        if (null != response && null != response.state) {
            // Any code other than '1000' shows the server's solution text, sets needRefresh back
            // and leaves the previous prices and sections as they were.
            if (!"1000".equals(response.state.code)) {
                Utils.showFailedToast(this, response.state.solution);
                needRefresh = true;
                return;
            }
            // The stock line's text changes only when the reply carries totalStock; the line is
            // made visible further down on every successful reply.
            if (!StringUtil.equalsNullOrEmpty(response.totalStock)) {
                txt_changci_num.setText("本场次门票为：" + response.totalStock + "张");
            }
            ticketStock = response;
            //快递

            if (null != response.expressGoods) {
                expressGoods = response.expressGoods;
                if (!StringUtil.equalsNullOrEmpty(expressGoods.expressPrice)) {
                    txt_address_fee.setText("¥" + expressGoods.expressPrice);
                }
                if (!StringUtil.equalsNullOrEmpty(expressGoods.expressGoodsId)) {
                    expressGoodsId = expressGoods.expressGoodsId;
                }
            }
            //组装费用明细
            costList = new ArrayList<>();
            for (int j = 0; j < ticketMultiBeanItems.size(); j++) {
                CostBean costBean = new CostBean();
                if (!StringUtil.equalsNullOrEmpty(ticketMultiBeanItems.get(j).productName)) {
                    costBean.productName = ticketMultiBeanItems.get(j).productName + " " + ticketMultiBeanItems.get(j).saleUnitName;
                } else {
                    costBean.productName = ticketMultiBeanItems.get(j).saleUnitName;
                }
                costBean.sellPrice = ticketMultiBeanItems.get(j).distPrice;
                costBean.count = requestCheckOrderList.get(j).quantity;
                costList.add(costBean);
            }
            if (null != expressGoodsId && !StringUtil.equalsNullOrEmpty(expressGoodsId)) {
                CostBean costBeanKuaidi = new CostBean();
                costBeanKuaidi.productName = "快递费";
                if (!StringUtil.equalsNullOrEmpty(expressGoods.expressPrice)) {
                    costBeanKuaidi.sellPrice = expressGoods.expressPrice;
                }
                costBeanKuaidi.count = "1";
                costList.add(costBeanKuaidi);
            }
            //显示当前场次票的库存,场次编号选完之后才会显示出来
            goodSuppRequiredVoList = response.goodSuppRequiredVos;
            txt_changci_num.setVisibility(View.VISIBLE);
            totalQuatity = response.quantity;
            orderAmount = response.totalPrice;
            tv_amount.setText("¥" + StringUtil.subZeroAndDot(response.totalPrice));
            // suppRequiredVO is replaced on every successful reply; the visibility below and
            // checkInput both read it.
            suppRequiredVO = response.suppRequiredVO;
            //导游信息
            if (null != suppRequiredVO && null != suppRequiredVO.needGuideFlag && "NEED".equals(suppRequiredVO.needGuideFlag)) {
                ll_guide.setVisibility(View.VISIBLE);//展示导游信息模块
                if (null != suppRequiredVO.guideNameType && suppRequiredVO.guideNameType.equals("NEED")) {
                    rl_guide_name.setVisibility(View.VISIBLE);
                } else {
                    rl_guide_name.setVisibility(View.GONE);
                }
                if (null != suppRequiredVO.guidePhoneType && suppRequiredVO.guidePhoneType.equals("NEED")) {
                    ll_guild_phone.setVisibility(View.VISIBLE);
                } else {
                    ll_guild_phone.setVisibility(View.GONE);
                }
                if (null != suppRequiredVO.guideNoType && suppRequiredVO.guideNoType.equals("NEED")) {
                    ll_guide_NO.setVisibility(View.VISIBLE);
                } else {
                    ll_guide_NO.setVisibility(View.GONE);
                }
                if (null != suppRequiredVO.guideIdType && suppRequiredVO.guideIdType.equals("NEED")) {
                    ll_guild_ID.setVisibility(View.VISIBLE);
                } else {
                    ll_guild_ID.setVisibility(View.GONE);
                }
                // The module is hidden again only when all four types are present and none is
                // NEED; a null type keeps the module visible even with no row shown.
                if (null != suppRequiredVO.guideNameType && !suppRequiredVO.guideNameType.equals("NEED") &&
                        null != suppRequiredVO.guideNoType && !suppRequiredVO.guideNoType.equals("NEED") &&
                        null != suppRequiredVO.guidePhoneType && !suppRequiredVO.guidePhoneType.equals("NEED") &&
                        null != suppRequiredVO.guideIdType && !suppRequiredVO.guideIdType.equals("NEED")) {
                    ll_guide.setVisibility(View.GONE);
                }

            }

            //航班信息
            if (null != suppRequiredVO && null != suppRequiredVO.flightType && "NEED".equals(suppRequiredVO.flightType)) {
                ll_flight_info.setVisibility(View.VISIBLE);
                if (null != suppRequiredVO.arrivalFlightFlag && suppRequiredVO.arrivalFlightFlag.equals("Y")) {//到达航班号为"Y"

                    ll_arrival_flight.setVisibility(View.VISIBLE);
                    ll_arrival_flight_date.setVisibility(View.VISIBLE);
                } else {
                    ll_arrival_flight.setVisibility(View.GONE);
                    ll_arrival_flight_date.setVisibility(View.GONE);
                }

                if (null != suppRequiredVO.departureFlightFlag && suppRequiredVO.departureFlightFlag.equals("Y")) {
                    ll_departure_flight.setVisibility(View.VISIBLE);
                    ll_departure_flight_date.setVisibility(View.VISIBLE);
                } else {
                    ll_departure_flight.setVisibility(View.GONE);
                    ll_departure_flight_date.setVisibility(View.GONE);
                }
                if (null != suppRequiredVO.arrivalFlightFlag && !suppRequiredVO.arrivalFlightFlag.equals("Y")
                        && null != suppRequiredVO.departureFlightFlag && !suppRequiredVO.departureFlightFlag.equals("Y")) {
                    ll_flight_info.setVisibility(View.GONE);
                }
            }
            //酒店信息模块展示
            if (null != suppRequiredVO && null != suppRequiredVO.enHotelNameType && "NEED".equals(suppRequiredVO.enHotelNameType)) {
                ll_hotel_type.setVisibility(View.VISIBLE);
                if (null != suppRequiredVO.enDepartureHotelNameFlag && suppRequiredVO.enDepartureHotelNameFlag.equals("Y")) {

                    ll_departure_hotel_name.setVisibility(View.VISIBLE);
                } else {
                    ll_departure_hotel_name.setVisibility(View.GONE);
                }

                if (null != suppRequiredVO.enBackHotelNameFlag && suppRequiredVO.enBackHotelNameFlag.equals("Y")) {
                    ll_back_home_hotel_name.setVisibility(View.VISIBLE);
                } else {
                    ll_back_home_hotel_name.setVisibility(View.GONE);
                }
                if (null != suppRequiredVO.enShuttleHotelNameFlag && suppRequiredVO.enShuttleHotelNameFlag.equals("Y")) {
                    ll_shuttle_hotel_name.setVisibility(View.VISIBLE);
                } else {
                    ll_shuttle_hotel_name.setVisibility(View.GONE);
                }
            }

            if (null != suppRequiredVO && null != suppRequiredVO.enHotelAddressType && "NEED".equals(suppRequiredVO.enHotelAddressType)) {
                ll_hotel_type.setVisibility(View.VISIBLE);
                if (null != suppRequiredVO.enDepartureHotelAddrFlag && suppRequiredVO.enDepartureHotelAddrFlag.equals("Y")) {

                    ll_departure_hotel_address.setVisibility(View.VISIBLE);
                } else {
                    ll_departure_hotel_address.setVisibility(View.GONE);
                }

                if (null != suppRequiredVO.enBackHotelAddrFlag && suppRequiredVO.enBackHotelAddrFlag.equals("Y")) {
                    ll_back_home_hotel_address.setVisibility(View.VISIBLE);
                } else {
                    ll_back_home_hotel_address.setVisibility(View.GONE);
                }
                if (null != suppRequiredVO.enShuttleHotelAddrFlag && suppRequiredVO.enShuttleHotelAddrFlag.equals("Y")) {
                    ll_shuttle_hotel_address.setVisibility(View.VISIBLE);
                } else {
                    ll_shuttle_hotel_address.setVisibility(View.GONE);
                }
            }

            // The listener is replaced on every successful reply; the tag on img_guide_switch
            // holds the on/off state that the contact watchers read.
            img_guide_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txt_guide_xing = (TextView) findViewById(R.id.txt_guide_xing);
                    TextView txt_guide_ming = (TextView) findViewById(R.id.txt_guide_ming);
                    TextView txt_guide_phone_tag = (TextView) findViewById(R.id.txt_guide_phone_tag);
                    // Switching off makes the guide fields editable again in normal colours; they
                    // keep the text copied while on.
                    if (v.getTag() != null && (Boolean) v.getTag()) {
                        v.setTag(false);
                        img_guide_switch.setImageResource(R.drawable.push_off);
                        if (StringUtil.equalsNullOrEmpty(contactNameView.getText().toString().trim()) &&
                                StringUtil.equalsNullOrEmpty(contactPhoneView.getText().toString().trim())) {//联系人姓名和手机都为空时，才展示hint
                            edit_guide_name.setHint("请输入姓名");
                            edit_guide_phone.setHint("请输入手机号码");
                        }

                        txt_guide_xing.setTextColor(getResources().getColor(R.color.color_666666));
                        txt_guide_ming.setTextColor(getResources().getColor(R.color.color_666666));
                        txt_guide_phone_tag.setTextColor(getResources().getColor(R.color.color_666666));
                        edit_guide_name.setTextColor(getResources().getColor(R.color.color_333333));
                        edit_guide_phone.setTextColor(getResources().getColor(R.color.color_333333));
                        edit_guide_name.setInputType(InputType.TYPE_CLASS_TEXT);
                        edit_guide_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        // Switching on greys the fields, blocks typing with TYPE_NULL and copies
                        // the current contact name and phone; the contact watchers keep them in
                        // step afterwards.
                        v.setTag(true);
                        img_guide_switch.setImageResource(R.drawable.push_on);
                        if (StringUtil.equalsNullOrEmpty(contactNameView.getText().toString().trim()) &&
                                StringUtil.equalsNullOrEmpty(contactPhoneView.getText().toString().trim())) {//联系人姓名和手机都为空时，才展示hint
                            edit_guide_name.setHint("请在联系人处输入姓名");
                            edit_guide_phone.setHint("请在联系人处输入手机");
                        }

                        txt_guide_xing.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        txt_guide_ming.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        txt_guide_phone_tag.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        edit_guide_name.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        edit_guide_phone.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        edit_guide_name.setInputType(InputType.TYPE_NULL);
                        edit_guide_phone.setInputType(InputType.TYPE_NULL);
                        edit_guide_name.setText(contactNameView.getText().toString());
                        edit_guide_phone.setText(contactPhoneView.getText().toString());
                    }
                }
            });
            // One contact holder is built per GoodSuppRequiredVo in the reply, which must
            // therefore carry goodSuppRequiredVos here.
            if(needRefresh){
                //添加各个商品购买人信息
                playerContactLayout.removeAllViews();
                orderFillContactHoldViewList = new ArrayList<>();
                for (TicketStock.GoodSuppRequiredVo goodSuppRequiredVo : goodSuppRequiredVoList) {
                    addContactsLayout(goodSuppRequiredVo, orderFillContactHoldViewList);
                }
            }
            // needRefresh is reset so the next reply rebuilds again unless the region picker
            // clears it first.
            needRefresh=true;
        } else {
            Utils.showFailedToast(this);
        }
    }

    /**
     * 显示返回的Dialog
     */
    private void showBackDialog() {
        // The confirm dialog is built once; confirming finishes the activity.
        if (backDialog == null) {
            backDialog = new SimpleDialog(this, false) {
                @Override
                protected void performClick() {
                    finish();
                }
            };
            backDialog.setTitle("您的订单尚未完成，是否确定要离开当前页面？");
        }
        backDialog.show();
    }


    /**
     * The toolbar back icon goes through the same confirm dialog as the hardware back key.
     */
    @Override
    protected View.OnClickListener backListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackDialog();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and only the dialog can finish the page; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered, and the presenter is released with this view.
        super.onDestroy();
        if (myBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        }
        orderPresenter.onDestroy(this);
    }

    /**
     * Handles the add-more return: picked tickets join curSelectedPersonList, get one request bean
     * each by suppGoodsId, leave the pool of extra tickets, and the order is reloaded with the
     * enlarged request list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (requestCode) {
            case ConstantParams.ADD_TICKET_CODE:
//				从更多门票页面返回时，将新选中的商品加入到requestFillOrderList集合中
                if (resultCode == RESULT_OK) {
                    Bundle mutiTicket = data.getBundleExtra("bundle");
                    if (mutiTicket != null) {
                        selectedPersonList = (List<MoreTicketBean>) mutiTicket.getSerializable("selected_list");
                        // The list is added to curSelectedPersonList before the null check below,
                        // so a bundle without selected_list is expected to be absent.
                        curSelectedPersonList.addAll(selectedPersonList);
                        if (null != selectedPersonList) {//判断添加进来的门票产品不为空
                            for (MoreTicketBean moreTicketBean : selectedPersonList) {
                                CreateFillTicketRequest.TicketOrderRequestBean requestBean = new CreateFillTicketRequest.TicketOrderRequestBean();
                                requestBean.packType = packType;
                                requestBean.saleUnitId = moreTicketBean.suppGoodsId;
                                requestFillOrderList.add(requestBean);
                            }
                        }
                        // removeAll matches by MoreTicketBean equality, so picked tickets leave
                        // the pool only if the returned objects equal the pooled ones.
                        multiTicketModel.items.removeAll(selectedPersonList);//去除集合中相同元素
                        orderPresenter.getFillOrder(requestFillOrderList,selectDate, this);
                    }
                }
        }
    }

    @Override
    public void refreshTimePrice() {

    }


    /**
     * Copies every row's count into requestCheckOrderList by position and redraws its subtotal.
     * An empty count field is skipped and keeps its last quantity. Any other count field must
     * hold an integer, because parseInt throws on non-numeric text.
     */
    private void getItemCountAndPrice(boolean checkNum) {
        for (int i = 0; i < ticketMultiBeanItems.size(); i++) {
            LinearLayout linearLayout0 = (LinearLayout) ll_multi_ticket.getChildAt(i);
            EditText edit_ticket_count = (EditText) linearLayout0.findViewById(R.id.count_view);
            TextView total_price_view = (TextView) linearLayout0.findViewById(R.id.total_price_view);
            ImageView minus_view = (ImageView) linearLayout0.findViewById(R.id.minus_view);//减号图片
            ImageView plus_view = (ImageView) linearLayout0.findViewById(R.id.plus_view);
            if (StringUtil.isEmpty(edit_ticket_count.getText().toString())) {
                continue;
            }
            requestCheckOrderList.get(i).quantity = edit_ticket_count.getText().toString();
            requestCheckOrderList.get(i).circusActId = circusActId;
            int finalCount = Integer.parseInt(edit_ticket_count.getText().toString());
            // An int-parsable price multiplies exactly, e.g. 25 x 3 shows ¥75; other prices use
            // double and formatDouble, e.g. 12.5 x 3 shows ¥37.50.
            if (!StringUtil.equalsNullOrEmpty(ticketMultiBeanItems.get(i).distPrice)) {
                if (isInt(ticketMultiBeanItems.get(i).distPrice)) {
                    int finalPrice;
                    finalPrice = Integer.parseInt(StringUtil.subZeroAndDot(ticketMultiBeanItems.get(i).distPrice)) * finalCount;
                    total_price_view.setText("¥" + finalPrice);
                } else {
                    double finalPrice;
                    finalPrice = Double.parseDouble(StringUtil.subZeroAndDot(ticketMultiBeanItems.get(i).distPrice)) * finalCount;
                    total_price_view.setText("¥" + formatDouble(finalPrice));
                }

            }

            // With checkNum true (typed input) the count is clamped: with max 10 and 12 typed, a
            // toast shows and 10 is written, which fires myWatcher again while the field has
            // focus; that pass finds 10 and only greys the plus icon. The minimum side works the
            // same way.
            if (checkNum) {
                if (finalCount >= ticketMultiBeanItems.get(i).maxQuantity) {
                    plus_view.setImageResource(R.drawable.plus_gray);//设置最大购票图标
                    if (finalCount > ticketMultiBeanItems.get(i).maxQuantity) {
                        Utils.showFailedToast(this, "超过了最大预定量");
                        edit_ticket_count.setText(ticketMultiBeanItems.get(i).maxQuantity + "");
                    }
                } else {
                    plus_view.setImageResource(R.drawable.plus);//设置正常购票图标
                }

                if (finalCount <= ticketMultiBeanItems.get(i).minQuantity) {
                    minus_view.setImageResource(R.drawable.minus_gray);//设置最小购票图标
                    if (finalCount < ticketMultiBeanItems.get(i).minQuantity) {
                        Utils.showFailedToast(this, "小于最小预定量");
                        edit_ticket_count.setText(ticketMultiBeanItems.get(i).minQuantity + "");
                    }
                } else {
                    minus_view.setImageResource(R.drawable.minus);//设置正常购票图标
                }
            }
        }

    }

    /**
     * Typed-count watcher, attached only to the focused count field: it stores the text, re-prices
     * every row, checks stock and, for circus goods, re-reads the slot.
     */
    class myWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A cleared field only shows a toast; requestCheckOrderList keeps the last quantity
            // and no stock check runs.
            if (editable == null || editable.length() == 0) {
                Utils.showToast(OrderFillActivity.this, R.drawable.face_fail, "请输入门票数量", Toast.LENGTH_SHORT);
                return;
            }
            // The text is kept under the row recorded by the touch listener, so index must point
            // at the row being edited.
            text[index] = editable.toString();//记录下EditText的内容
            if (!StringUtil.equalsNullOrEmpty("" + editable.toString())) {
                getItemCountAndPrice(true);
                // The stock check runs before the slot test below, so it goes out with whatever
                // circusActId was set earlier.
                orderPresenter.checkStock(requestCheckOrderList, selectDate, getExpressageVoInfo(), OrderFillActivity.this);
                // The circus flag is the one on ticketMultiBean, which after a row rebuild is the
                // last row's bean.
                if (ticketMultiBean.circus) {
                    if (null == changciWheel || null == changciWheel.getSelectedItem()) {
                        Utils.showFailedToast(OrderFillActivity.this, "请选择马戏票场次");
                        return;
                    }
                    circusActId = changciWheel.getSelectedItem().circusActId;
                }
            }
        }
    }

    /**
     * One entry per ticket row, recreated on each reload; myWatcher writes the typed count into
     * the slot given by index.
     */
    private String[] text;//用来存储数组
    /**
     * Row last touched in a count field; -1 until the first touch.
     */
    private int index = -1;
    /**
     * Remark watcher: filters flagged text, moves the cursor to the end, rolls back an edit that
     * ends in a rejected char and updates the countdown.
     */
    private BaseTextWatcher mRemarkWatcher = new BaseTextWatcher() {
        private boolean resetText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // The text before the change is kept so a rejected edit can be undone in full.
            inputAfterText = s.toString();
        }

        @Override
        public void afterChanged(Editable s) {
            // Text that StringUtil.stringFilterFlag flags is replaced by its filtered form; that
            // setText re-enters this watcher with the filtered text.
            if (StringUtil.stringFilterFlag(OrderFillActivity.this, s.toString())) {
                edit_remark_content.setText(StringUtil.stringFilter(s.toString()));
            }
            edit_remark_content.setSelection(edit_remark_content.getText().toString().length());
            // With the cursor at the end this is the index of the last char, and it is checked
            // only when greater than 0, so text of one char is not checked.
            int selectionEnd = edit_remark_content.getSelectionStart() - 1;
            // setText(inputAfterText) below re-enters the watcher; resetText makes that nested
            // pass skip the check once and clear the flag.
            if (!resetText) {
                if (selectionEnd > 0) {
                    if (!isEmojiCharacter(s.charAt(selectionEnd))) {//判断是否是emoji表情
                        resetText = true;
                        Utils.showToast(OrderFillActivity.this, R.drawable.face_fail, "当前不支持输入表情符号", Toast.LENGTH_SHORT);
                        edit_remark_content.setText(inputAfterText);
                        CharSequence text = edit_remark_content.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                        return;
                    }
                }
            } else {
                resetText = false;
            }

            // The countdown is 50 minus the current length, e.g. 12 chars typed shows 38.
            txt_remark_remind.setText(getString(R.string.title_n_to_50,50-s.length()));
        }
    };
    /**
     * Orders by saleUnitId read as numbers, so '9' comes before '10' although the strings sort the
     * other way; an id that does not parse as a number throws NumberFormatException during the
     * sort.
     */
    class SaleUnitIdRiseSort implements Comparator<Object> {
        @Override
        public int compare(Object ob1, Object ob2) {
            TicketMultiBean s1=(TicketMultiBean)ob1;
            TicketMultiBean s2=(TicketMultiBean)ob2;
            return Double.parseDouble(s1.saleUnitId)>Double.parseDouble(s2.saleUnitId)?1:(Double.parseDouble(s1.saleUnitId)==Double.parseDouble(s2.saleUnitId)?0:-1);
        }
    }
    /**
     * The '#.00' pattern prints two decimals, e.g. 37.5 gives '37.50' and 10.0 gives '10.00'.
     */
    public static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(d);
    }

    /**
     * True when the price text, after StringUtil.subZeroAndDot, parses as an int; otherwise the
     * exception is logged and callers fall back to double arithmetic.
     */
    private boolean isInt(String s) {
        try {
            Integer.parseInt(StringUtil.subZeroAndDot(s));
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true for NUL, tab, line feed, carriage return and chars in the listed ranges, and
     * the remark watcher rejects a char for which it returns false. The UTF-16 surrogate block
     * 0xD800–0xDFFF, which encodes characters above 0xFFFF such as most emoji, lies outside every
     * range, as do the other control chars.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Gives getClick's listeners a named type; it adds nothing to View.OnClickListener.
     */
    abstract class ClickListen implements View.OnClickListener {
    }

    /**
     * Builds the shared minus/plus listener for one row: it moves the count by one within the
     * item's limits, redraws the subtotal and icons, syncs all rows into requestCheckOrderList and
     * re-checks stock.
     */
    private ClickListen getClick(final TextView total_price_view, final EditText count_view, final ImageView minus_view,
                                 final ImageView plus_view, final TicketMultiBean ticketMultiBean) {
        return new ClickListen() {
            @Override
            public void onClick(View v) {
                boolean isIncrease = false;
                int presentCounts = 0;
                if (v.getId() == R.id.plus_view) {
                    isIncrease = true;  //增加
                }
                // A blank field counts as 0, so plus writes 1 and minus stops at the minimum
                // check.
                if (!StringUtil.isEmpty(count_view.getText().toString())) {
                    presentCounts = Integer.parseInt(count_view.getText().toString());
                }
                // At a limit the tap only shows a toast; e.g. count 5 with max 5 ignores plus, and
                // count 1 with min 1 ignores minus.
                if (isIncrease) {
                    if (presentCounts >= ticketMultiBean.maxQuantity) {
                        Utils.showFailedToast(OrderFillActivity.this, "超过了最大预定量");
                        return;
                    } else {
                        presentCounts += 1;
                    }
                } else {
                    if (presentCounts <= ticketMultiBean.minQuantity) {
                        Utils.showFailedToast(OrderFillActivity.this, "小于最小预定量");
                        return;
                    } else {
                        presentCounts -= 1;
                    }
                }
                // Circus goods need a slot before the count can move, and the check comes before
                // setText, so the field keeps its old value when none is picked.
                if (ticketMultiBean.circus) {
                    if (null == changciWheel || null == changciWheel.getSelectedItem()) {
                        Utils.showFailedToast(OrderFillActivity.this, "请选择马戏票场次");
                        return;
                    }
                    circusActId = changciWheel.getSelectedItem().circusActId;
                }

                count_view.setText(String.valueOf(presentCounts));
                count_view.setSelection(String.valueOf(presentCounts).length());
                // Same subtotal rule as getItemCountAndPrice, e.g. price 25 at new count 4 shows
                // ¥100.
                if (!StringUtil.equalsNullOrEmpty(ticketMultiBean.distPrice)) {
                    if (isInt(ticketMultiBean.distPrice)) {
                        int finalPrice;
                        finalPrice = Integer.parseInt(StringUtil.subZeroAndDot(ticketMultiBean.distPrice)) * presentCounts;
                        total_price_view.setText("¥" + finalPrice);
                    } else {
                        double finalPrice;
                        finalPrice = Double.parseDouble(StringUtil.subZeroAndDot(ticketMultiBean.distPrice)) * presentCounts;
                        total_price_view.setText("¥" + formatDouble(finalPrice));
                    }

                }

                // The icons grey out at the limits, e.g. reaching the maximum greys plus while
                // minus turns normal.
                if (presentCounts >= ticketMultiBean.maxQuantity) {
                    plus_view.setImageResource(R.drawable.plus_gray);//设置最大购票图标
                } else {
                    plus_view.setImageResource(R.drawable.plus);//设置正常购票图标
                }

                if (presentCounts <= ticketMultiBean.minQuantity) {
                    minus_view.setImageResource(R.drawable.minus_gray);//设置最小购票图标
                } else {
                    minus_view.setImageResource(R.drawable.minus);//设置正常购票图标
                }
                // checkNum false copies every row's count into requestCheckOrderList without
                // clamping, since the tap already kept this row within its limits.
                getItemCountAndPrice(false);
                //再次执行检查库存方法
                if (!count_view.hasFocus()) {//防止多次加 多次掉接口（焦点不在当前输入框的时候执行）
                    orderPresenter.checkStock(requestCheckOrderList, selectDate, getExpressageVoInfo(), OrderFillActivity.this);
                }

            }
        };
    }
}
