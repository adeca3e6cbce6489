/*
 * Shows a hotel order form and submits it. On create it reads product, goods and dates from the
 * launching intent's "bundle" extra, rewrites the dates as yyyy-MM-dd, and asks OrderPresenter for
 * the form data, which comes back through initData. initData fills the labels, sets roomNum to the
 * minimum quantity and requests a price. getData receives the price, updates the totals and,
 * through initContact, keeps one guest-name row per room. The plus and minus buttons move roomNum
 * between minQuantity and maxQuantity and request a new price, so the guest rows follow each price
 * response. Booking runs checkValues, serializes a HotelOrderRequestBean to JSON and hands it to
 * the presenter.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.util.BaseTextWatcher;
import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.S;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.order.R;
import com.alsaria.order.bean.HotelFillOrderBean;
import com.alsaria.order.bean.HotelOrderCalPriceBean;
import com.alsaria.order.bean.HotelOrderRequestBean;
import com.alsaria.order.bean.OrdPersonVo;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IHotelOrderFillView;
import com.alsaria.order.idal.OnPopClosed;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.adapter.HotelOrderCostDetailAdapter;
import com.alsaria.order.ui.widget.HotelOrderPopSelectWheel;
import com.alsaria.order.ui.widget.HotelOrderPopupWindow;
import com.alsaria.order.utils.SpanText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both view interfaces so the presenter can call back into it: initData for the form
 * bean, getData for results such as the price.
 */
public class HotelOrderFillActivity extends OrderBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IHotelOrderFillView, IGetDataView {

    /** 预定按钮 */
    private Button btn_hotel_book;
    /** 总计-元 */
    private TextView txt_hotel_sum_money;
    /** 到店时间 */
    private TextView txt_arrive_in;
    /** 入住/离店时间 */
    private TextView txt_start_date, txt_end_date;
    /** 订单标题 */
    private TextView txt_order_top_title;
    /** 预定房间数 */
    private TextView txt_room_NO;
    /** 联系人姓名/手机 */
    private TextView edit_contact_name;
    private EditText edit_contact_phone;
    /** 常用联系人开关*/
    private ToggleButton tb_contact_as_livers;
    /** 动态添加的入住人输入框 */
    private HashMap<Integer,EditText> contactMap = new HashMap<>();
    /** 备注 */
    private LinearLayout ll_hotel_order_remark;
    private TextView txt_hotel_remark_info;
    /** 预定房间数 */
    private Integer roomNum = 1;
    /** PopupWindow 实现 */
    private HotelOrderPopupWindow hotelOrderPopupWindow;
    private HotelOrderPopSelectWheel hotelOrderPopSelect;
    /** 备注选中项 */
    private String selected;
    /** 加和减 */
    private ImageView room_number_plus,room_number_minus;
    private RelativeLayout rl_use_contact;
    /** 填写订单数据 */
    private TextView txt_hotel_order_id,txt_hotel_type,txt_hotel_name,txt_hotel_order_cancel_strategy,txt_hotel_liver_num,txt_hotel_pay_detail;
    /** 底部阅读旅游网预订条款 */
    private ImageView img_agree_label;
    private TextView txt_travel_item;
    /** 数据 Bean */
    private HotelFillOrderBean hotelFillOrderBean;
    /** presenter */
    private OrderPresenter orderPresenter;
    /** 底部弹出列表 */
    private HotelOrderCostDetailAdapter hotelOrderCostDetailAdapter;
    /** 计算价格结果 */
    private HotelOrderCalPriceBean hotelCalPriceBean;
    /** 传递过来的数据 */
    private String userId;
    private String productId,goodsId,startDate,endDate;
    /**
     * Comes from the price result and is passed along when the order is posted.
     */
    private int nightNum;
    /** 其他参数 */
    private boolean IAgreeFlag = true;
    /**
     * Copied from the form bean in initData and used as the bounds for the plus and minus buttons.
     */
    private int maxQuantity;
    private int minQuantity;
    /**
     * While false, the room-count watcher returns at once without changing anything.
     */
    private boolean refreshContact = true;
    /**
     * Set by the watcher when the typed count reached or passed a bound.
     */
    private boolean refreshCurrentRoomNum;
    private LinearLayout ll_show_contact,ll_hotel_contacts;
    /**
     * True while the toggle is on; the contact's name is then used for every traveller and guest
     * rows are not validated.
     */
    private boolean asLiversFlag;
    private View ll_arrive_time;
    /**
     * Reassigned for each inflated guest row, so it holds the phone field of the last row created.
     */
    private EditText edit_tel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.hotel_order_fill_fragment);

        initToolbar((Toolbar)findViewById(R.id.toolbar),"填写订单");
        setBackIconVisible();

        initParams();
        initView();

        // Created after initView, so the callbacks that fillOrder triggers find every view already
        // bound.
        orderPresenter = new OrderPresenter(this);
        fillOrder();
    }

    private void initParams() {
        // Without a bundle the activity is finished, but onCreate still goes on to initView and
        // fillOrder.
        userId = SharedPreferencesHelper.read(this, "user_id");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null == bundle) {
            finish();
            return;
        }
        productId = bundle.getString("productId");
        goodsId = bundle.getString("goods_id");
        /** 统一日期格式为 yyyy-MM-dd */
        startDate = bundle.getString("start_date");
        endDate = bundle.getString("end_date");
        try {
            // Parsing and then formatting rewrites any value the pattern accepts in zero-padded
            // yyyy-MM-dd form. On ParseException the raw string that failed is kept, and a start
            // date that parsed before it stays rewritten.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            startDate = simpleDateFormat.format(simpleDateFormat.parse(startDate));
            endDate = simpleDateFormat.format(simpleDateFormat.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        btn_hotel_book = (Button) findViewById(R.id.btn_hotel_book);
        btn_hotel_book.setOnClickListener(this);

        txt_hotel_sum_money = (TextView) findViewById(R.id.txt_hotel_sum_money);

        ll_arrive_time = findViewById(R.id.ll_arrive_time);
        ll_arrive_time.setOnClickListener(this);
        txt_order_top_title = (TextView) findViewById(R.id.txt_order_top_title);
        txt_room_NO = (TextView) findViewById(R.id.txt_room_NO);
        txt_arrive_in = (TextView) findViewById(R.id.txt_arrive_in);
        edit_contact_name = (TextView) findViewById(R.id.edit_contact_name);
        edit_contact_phone = (EditText) findViewById(R.id.edit_contact_phone);
        // The first argument false disallows a sign and the second true allows a decimal point, so
        // only digits and a point can be typed.
        edit_contact_phone.setKeyListener(new DigitsKeyListener(false, true));
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_hotel_remark_info = (TextView) findViewById(R.id.txt_hotel_remark_info);

        room_number_plus = (ImageView) findViewById(R.id.room_number_plus);
        room_number_plus.setOnClickListener(this);
        room_number_minus = (ImageView) findViewById(R.id.room_number_minus);
        room_number_minus.setOnClickListener(this);
        rl_use_contact = (RelativeLayout) findViewById(R.id.rl_use_contact);

        tb_contact_as_livers = (ToggleButton) findViewById(R.id.tb_contact_as_livers);
        tb_contact_as_livers.setOnCheckedChangeListener(this);
        ll_show_contact = (LinearLayout) findViewById(R.id.ll_show_contact);
        ll_hotel_contacts = (LinearLayout) findViewById(R.id.ll_hotel_contacts);

        ll_hotel_order_remark = (LinearLayout) findViewById(R.id.ll_hotel_order_remark);
        ll_hotel_order_remark.setOnClickListener(this);

        txt_hotel_order_id = (TextView) findViewById(R.id.txt_hotel_order_id);
        txt_hotel_type = (TextView) findViewById(R.id.txt_hotel_type);
        txt_hotel_name = (TextView) findViewById(R.id.txt_hotel_name);
        txt_hotel_order_cancel_strategy = (TextView) findViewById(R.id.txt_hotel_order_cancel_strategy);
        txt_travel_item = (TextView) findViewById(R.id.txt_travel_item);
        txt_travel_item.setOnClickListener(this);
        txt_hotel_liver_num = (TextView) findViewById(R.id.txt_hotel_liver_num);
        txt_hotel_pay_detail = (TextView) findViewById(R.id.txt_hotel_pay_detail);
        txt_hotel_pay_detail.setOnClickListener(this);
        img_agree_label = (ImageView) findViewById(R.id.img_agree_label);
        img_agree_label.setOnClickListener(this);
    }

    /*******************************************填写订单开始*********************************************/
    private void fillOrder() {
        // Passes this activity as the callback view; initData is the override that takes the
        // resulting HotelFillOrderBean.
        orderPresenter.getHotelFillOrder(productId, goodsId, userId, startDate, endDate, this);
    }

    /*********************************底部点击显示费用明细******************************************/
    private void showCostPop() {
        // Built once and reused; each later call only refreshes its content and toggles it.
        if (null == hotelOrderPopupWindow) {
            hotelOrderPopupWindow = new HotelOrderPopupWindow(this) {
                @Override
                public int setPopHeight() {
                    // Height is screen height minus the status bar top minus 43dp. For example,
                    // 1920px minus 60 minus 129 (43dp at density 3) gives 1731px.
                    return Utils.getDisplayMetrics(HotelOrderFillActivity.this).heightPixels - Utils.getStateBar(HotelOrderFillActivity.this).top - Utils.dp2px(HotelOrderFillActivity.this, 43);
                }
            };
            SpanText.getInstance().setFirstTextSize(hotelOrderPopupWindow.getTv_hotel_price_total(), 16);
            hotelOrderCostDetailAdapter = new HotelOrderCostDetailAdapter(this, new ArrayList<>());
            hotelOrderPopupWindow.setAdapter(hotelOrderCostDetailAdapter);
            hotelOrderPopupWindow.setParentView(findViewById(R.id.hotel_order_book_bottom));
            hotelOrderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Puts the arrow back to "up" however the popup is closed.
                    txt_hotel_pay_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_detail_up, 0);
                }
            });
        }

        // With no price result yet the popup is built but not shown.
        if (null == hotelCalPriceBean) {
            return;
        }
        String tntPriceTotal = hotelCalPriceBean.getTntPriceTotal();
        if (!StringUtil.equalsNullOrEmpty(tntPriceTotal)) {
            hotelOrderPopupWindow.getTv_hotel_price_total().setText("¥"+tntPriceTotal);
        }

        String showTntPriceFlag = hotelCalPriceBean.getShowTntPriceFlag();
        // "Y" shows the tnt price breakdown and "N" the commission breakdown; any other value
        // leaves the list as it was.
        if ("Y".equals(showTntPriceFlag)) {
            hotelOrderCostDetailAdapter.setCostList(hotelCalPriceBean.getRoom_and_singlePrice_tnt());
        }else if("N".equals(showTntPriceFlag)){
            hotelOrderCostDetailAdapter.setCostList(hotelCalPriceBean.getRoom_and_singlePrice_commission());
        }
        //显示或消失
        hotelOrderPopupWindow.showOrDismiss(HotelOrderPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /*********************************联系人开关******************************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditText edit_hotel_contact_address = contactMap.get(0);//第一个联系
        // Turning the toggle on hides the manual guest section; checkValues and
        // createHotelOrderRequest both read asLiversFlag.
        if (isChecked) {//want open
            asLiversFlag = true;
            ll_show_contact.setVisibility(View.GONE);
        } else {
            asLiversFlag = false;
            ll_show_contact.setVisibility(View.VISIBLE);
        }
    }
    /********************************* 房间数量输入预定数量 ******************************************/
    private BaseTextWatcher getCountTextWatcher() {
        return new BaseTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (!refreshContact) return;
                refreshCurrentRoomNum = false;
                // Empty text is treated as "0" so parseInt has a number to read.
                String roomNumString = "0";
                if (null != s && s.length() != 0) {
                    roomNumString = s.toString();
                }
                roomNum = Integer.parseInt(roomNumString);

                if(hotelFillOrderBean == null){
                    Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "没有获取到数据", Toast.LENGTH_SHORT);
                    return;
                }

                // At or above the maximum the plus icon is grayed; only above it is the count
                // clamped. For example, with a maximum of 5 a typed 8 shows a toast and becomes 5.
                if(roomNum >= hotelFillOrderBean.getMaxQuantity()){
                    refreshCurrentRoomNum = true;
                    room_number_plus.setImageResource(R.drawable.plus_gray);
                    if(roomNum > hotelFillOrderBean.getMaxQuantity()){
                        Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_success, "最多订"+ maxQuantity + "间", Toast.LENGTH_LONG);
                        roomNum = hotelFillOrderBean.getMaxQuantity();
                    }

                }else{
                    room_number_plus.setImageResource(R.drawable.plus);
                }

                // At or below the minimum the minus icon is grayed and the count is set to the
                // minimum, so with a minimum of 1 a typed 0 becomes 1.
                if(roomNum <= hotelFillOrderBean.getMinQuantity()){
                    refreshCurrentRoomNum = true;
                    room_number_minus.setImageResource(R.drawable.minus_gray);
                    roomNum = hotelFillOrderBean.getMinQuantity();
                }else{
                    room_number_minus.setImageResource(R.drawable.minus);
                }

                // Empty input overrides the clamped value with 0 and stops, so no rows are rebuilt
                // and no price is requested.
                if (null == s || s.length() == 0) {
                    roomNum = 0;
                    Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "请输入预订房间数量", Toast.LENGTH_SHORT);
                    return;
                }

                if (roomNum > 0) {
                    // Passing true clears every guest row and then adds roomNum fresh ones.
                    initContact(roomNum, true);
                    super.afterTextChanged(s);
                }
            }

            @Override
            public void afterChanged(Editable s) {
                // Asks for a new price for the updated roomNum.
                calcOrderPrice();
                if(refreshCurrentRoomNum){
                    isChanged = true;
                    isChanged = false;
                }
            }
        };
    }

    @Override
    public void initData(HotelFillOrderBean bean) {
        // A null bean is ignored and the form stays empty.
        if (null != bean) {
            hotelFillOrderBean = bean;
            txt_order_top_title.setText(hotelFillOrderBean.getProductName());

            String startDateTime = hotelFillOrderBean.getStartDate();
            String endDateTime = hotelFillOrderBean.getEndDate();
            // Day-of-week formatting sits in a try, so a failure only leaves that date label
            // unset.
            try{
                //设置入住日期和离店日期
                txt_start_date.setText(startDateTime+"  "+ DateUtil.dayForHotelWeek(startDateTime));
                txt_end_date.setText(endDateTime+"  "+ DateUtil.dayForHotelWeek(endDateTime));
            }catch (Throwable e){
                e.printStackTrace();
            }
            /** 填写订单数据 */
            txt_hotel_order_id.setText(Html.fromHtml("商品编号：<font color='#666666'>" + hotelFillOrderBean.getGoodsId() + "</font>"));
            txt_hotel_type.setText(hotelFillOrderBean.getBranchName());
            txt_hotel_name.setText(Html.fromHtml("商品名称：<font color='#666666'>" + hotelFillOrderBean.getGoodsName() + "</font>"));
            txt_hotel_liver_num.setText(Html.fromHtml("入住人数：<font color='#666666'>" + "最多" + hotelFillOrderBean.getHotelMaxVisitor() + "人</font>"));
            maxQuantity = hotelFillOrderBean.getMaxQuantity();
            minQuantity = hotelFillOrderBean.getMinQuantity();
            // roomNum is reset to the minimum before the first price request, so the first price
            // and the first guest rows use the minimum count.
            roomNum = minQuantity;
            //判断是否可以使用常用联系人
            String availableContact = hotelFillOrderBean.getAvailableContact();
            // The frequent-contact row is shown only when the bean returns "Y".
            if ("Y".equals(availableContact)) {
                rl_use_contact.setVisibility(View.VISIBLE);
            } else {
                rl_use_contact.setVisibility(View.GONE);
            }
            /** 预订条款 */
            txt_travel_item.setText(Html.fromHtml("我同意" + "<font color='#0088dd'>" + " 《示例旅游网预订条款》" + "</font>"));
            /** 到店时间 */
            txt_arrive_in.setText("" + hotelFillOrderBean.getArriveTimeList().get(0));
            /** 计算价格 */
            calcOrderPrice();
        }
    }

    /** 计算订单价格 */
    private void calcOrderPrice() {
        // The count is sent as a string; the result comes back in getData.
        orderPresenter.getHotelOrderCalPrice(goodsId, startDate, endDate,  "" + roomNum, this);
    }

    /********************************* 计算订单价格回调函数 ******************************************/
    @Override
    public <T> void getData(T t) {
        if (null != t) {
            // Each non-null result is cast to CommonModel. A state code of "1000" counts as
            // success; any other code shows the server's solution text and stops.
            CommonModel commonModel = (CommonModel) t;
            if (null != commonModel.state) {
                if (!"1000".equals(commonModel.state.code)) {
                    Utils.showFailedToast(this, commonModel.state.solution);
                    return;
                }
                // Only price results are handled here; other successful result types return
                // without effect.
                if (t instanceof HotelOrderCalPriceBean) {
                    hotelCalPriceBean = (HotelOrderCalPriceBean) t;
                    //获取晚数
                    nightNum = hotelCalPriceBean.getNightNum();
                    txt_hotel_order_cancel_strategy.setText(hotelCalPriceBean.getReturnRuleContent());/** 取消规则 */
                    txt_hotel_sum_money.setText(("¥" + hotelCalPriceBean.getTntPriceTotal()));/** 总计价格 */
                    SpanText.getInstance().setFirstTextSize(txt_hotel_sum_money, 16);
                    txt_room_NO.setText("" + roomNum);/** 房间数量*/
                    //预定与入住保持一致，初始预定数量一致
                    initContact(roomNum - contactMap.size(),false);/** 同步入住人条目数量 */
                }
                return;
            }
        }
        // Reached for a null result or a model with no state.
        Utils.showFailedToast(this);
    }

    /*******************************************保存订单开始*********************************************/
    /** 提交订单按钮开始生成订单
     * 连接数据，添加联系人，并提交订单
     * 接口调用**/
    private void postOrder() {
        // checkValues returns true when a check fails, so a true result stops the booking.
        if(checkValues()){
            return;
        }
        /** 通过接口进行开始预定请求 */
        RequestParams requestParams = createHotelOrderRequest();
        // Sends roomNum as text together with the "HOTEL" type and the "from_order_fill" source
        // tag.
        orderPresenter.postHotelOrder(requestParams, productId, goodsId, startDate, endDate, nightNum, roomNum + "", "HOTEL", "from_order_fill");
    }

    /**
     * Checks run in a fixed order: contact name, phone present, phone format, guest names, room
     * count, agreement. The first failure shows a toast and returns true.
     */
    private boolean checkValues() {
        String contactNameString = edit_contact_name.getText().toString().trim();//联系人 getText
        if (StringUtil.equalsNullOrEmpty(contactNameString)) {
            Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "请输入联系人姓名", Toast.LENGTH_SHORT);
            return true;
        }
        String phone = edit_contact_phone.getText().toString();//联系人手机
        if (StringUtil.equalsNullOrEmpty(phone)) {
            Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "请输入联系人手机号", Toast.LENGTH_SHORT);
            return true;
        }
        if (!StringUtil.isPhone(phone)) {
            Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return true;
        }
        /**判断入住人是否已经填写 */
        if (!asLiversFlag) {
            // Guest names are checked only when the contact is not standing in for the guests.
            for (int i = 0; i < contactMap.size(); i++) {
                EditText edit = contactMap.get(i);
                if (StringUtil.equalsNullOrEmpty(edit.getText().toString())) {
                    // The number is shown only when there is more than one row; an empty second
                    // row of three asks for guest 2.
                    String index = contactMap.size() > 1 ? ("" + (i + 1)) : "";
                    Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "请输入入住人" + index + "姓名", Toast.LENGTH_SHORT);
                    return true;
                }
            }
        }
        if(roomNum <= 0){
            Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "订购数量必须大于0", Toast.LENGTH_SHORT);
            return true;
        }

        if(IAgreeFlag == false){
            Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_fail, "请先勾选我同意示例旅游网预订条款", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    private RequestParams createHotelOrderRequest() {
        String productId = this.productId;
        HotelOrderRequestBean bean = new HotelOrderRequestBean();
        // The user id is read again here with readString, while initParams uses read.
        bean.userId = SharedPreferencesHelper.readString(this, "user_id");
        bean.productId = productId;
        bean.goodsId = goodsId;
        bean.startDate = startDate;
        bean.endDate = endDate;
        // Quantity comes from the displayed room label, which getData sets, so it is the last
        // count that was priced.
        bean.quantityNum = txt_room_NO.getText().toString();
        bean.remark = txt_hotel_remark_info.getText().toString();
        bean.lastarriveTime = txt_arrive_in.getText().toString();

        OrdPersonVo contact = new OrdPersonVo();
        contact.fullName = edit_contact_name.getText().toString();
        contact.mobile = edit_contact_phone.getText().toString();
        bean.contact = contact;

        List<OrdPersonVo> tmp = new ArrayList<>();
        if (null != contactMap) {
            // One traveller is created per entry in contactMap.
            Collection<EditText> values = contactMap.values();
            Iterator<EditText> iterator = values.iterator();
            while (iterator.hasNext()) {
                EditText next = iterator.next();
                OrdPersonVo person = new OrdPersonVo();
                // With asLiversFlag set, every traveller carries the contact's name; every
                // traveller always carries the contact's mobile.
                if(asLiversFlag){
                    person.fullName = edit_contact_name.getText().toString();
                }else{
                    person.fullName = next.getText().toString();
                }

                person.mobile = edit_contact_phone.getText().toString();
                tmp.add(person);
            }
        }
        bean.travellers = tmp;
        RequestParams params = new RequestParams();
        // The whole bean goes as one JSON string under the key "request".
        params.put("request",new Gson().toJson(bean));
        return params;
    }
    /*******************************************保存订单结束*********************************************/

    private void setMinusAndPlusBackground(int number){
        S.p(" number is:"+number);
        // The minus icon is grayed at or below the minimum and the plus icon at or above the
        // maximum. With a minimum of 1 and a maximum of 5, a count of 1 grays minus and leaves
        // plus active.
        if(number > minQuantity){
            room_number_minus.setImageResource(R.drawable.minus);
        }else{
            room_number_minus.setImageResource(R.drawable.minus_gray);
        }

        if(number < maxQuantity){
            room_number_plus.setImageResource(R.drawable.plus);
        }else{
            room_number_plus.setImageResource(R.drawable.plus_gray);
        }
    }

    /**
     * 初始化入住人联系方式的动态添加的联系人个数
     * @param count           需增加（正数）或移除（负数）的入住人条目数
     * @param isInvalidate    是否直接先清空contact
     */
    private void initContact(int count,boolean isInvalidate) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View contactView = null;
        EditText edit_address_in ;

        // When set, every row and map entry is dropped first, so count then acts as the total
        // number of rows.
        if (isInvalidate) {
            ll_hotel_contacts.removeAllViews();
            contactMap.clear();
        }

        // New rows and removals are placed relative to this size, which keeps map keys equal to
        // child positions.
        int originalSize = contactMap.size(); // 当前已有的入住人数

        //如果本次预定超出已录入的入住人数量，则增加对应入住人数条目
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                contactView = inflater.inflate(R.layout.hotel_order_contact_list, null);
                edit_address_in = (EditText) contactView.findViewById(R.id.edit_address_people);
                LinearLayout ll_tel = (LinearLayout) contactView.findViewById(R.id.ll_hotel_tel);// 电话号码布局
                edit_tel = (EditText) contactView.findViewById(R.id.edit_tel);

                // 联系电话均隐藏
                if (i == 0) {
                    ll_tel.setVisibility(View.GONE);
                }else{
                    ll_tel.setVisibility(View.GONE);
                }
                //保存入住人对应联系人填写布局
                contactMap.put(originalSize+i, edit_address_in);
                // Appending at originalSize+i keeps each row's map key equal to its position in
                // the layout.
                ll_hotel_contacts.addView(contactView,originalSize+i);
            }

        }

        //入住人人数是否于订单数量保持一致
        if(count < 0){
            // Removes from the tail. With 3 rows and a count of -2, index 2 goes first and then
            // index 1, so each removal is always the current last child.
            for (int i = -1; i >= count; i--) {
                View removeView = ll_hotel_contacts.getChildAt(originalSize + i);
                if(removeView != null){
                    ll_hotel_contacts.removeViewAt(originalSize + i);
                }
                //移除入住人对应联系人填写布局
                contactMap.remove(originalSize + i);
            }
        }

        //控制入住人数填写视图的显示与隐藏
        for (int i = 0; i < contactMap.size(); i++) {
            ll_hotel_contacts.getChildAt(i).findViewById(R.id.hotel_contact_item_view).setVisibility(View.VISIBLE);
        }
        ll_hotel_contacts.getChildAt(contactMap.size()-1).findViewById(R.id.hotel_contact_item_view).setVisibility(View.GONE);
    }

    @Override
    public void onClick( View v) {
        // Built on every click, though only the remark and terms branches use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.btn_hotel_book) {/** 提交预定按钮保存订单 */
            postOrder();
        }
        /** 总计旁边，查看订单详细信息*/
        else if (v.getId() == R.id.txt_hotel_pay_detail) {
            showCostPop();
            // showOrDismiss has already toggled the popup, so the arrow is set from its new state.
            if (hotelOrderPopupWindow.isShowing()) {
                txt_hotel_pay_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_detail_down, 0);
            } else {
                txt_hotel_pay_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_detail_up, 0);
            }
        }
        else if(v.getId() == R.id.room_number_plus){//加
            // At the maximum the count is clamped and a toast shown instead of incrementing.
            if(roomNum >= maxQuantity){
                roomNum = maxQuantity;
                Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_success, "最多订"+ maxQuantity + "间", Toast.LENGTH_LONG);
                return;
            }
                roomNum++;
                refreshContact = false;
                refreshContact = true;
            setMinusAndPlusBackground(roomNum);
            // The room label and guest rows update only when this price response reaches getData.
            calcOrderPrice();
        }
        else if(v.getId() == R.id.room_number_minus){//减
            // At the minimum a toast is shown and nothing changes.
            if(roomNum <= minQuantity){
                Utils.showToast(HotelOrderFillActivity.this, R.drawable.face_success, "最少订"+ minQuantity + "间", Toast.LENGTH_LONG);
                return;
            }
                roomNum--;
                refreshContact = false;
                refreshContact = true;
            setMinusAndPlusBackground(roomNum);
            calcOrderPrice();
        }
        else if (v.getId() == R.id.ll_hotel_order_remark) {//备注
            intent.setClass(this, HotelOrderRemarkActivity.class);
            bundle.putString("hotel_order_remark_info", txt_hotel_remark_info.getText().toString());
            bundle.putString("hotel_remark_init_selected", selected);
            intent.putExtra("bundle", bundle);
            // Request code 1 is the one matched in onActivityResult.
            startActivityForResult(intent, 1);
        }
        else if (v.getId() == R.id.txt_travel_item) {
            bundle.putBoolean("isShowActionBar", false);
            // The agreement page is opened from the BaseAPI.URL_H5 base through the
            // "hybrid/WebViewActivity" route, with the action bar hidden.
            bundle.putString("url", BaseAPI.URL_H5+"/B2B/common/agreement/agreement.html");
            intent.putExtra("bundle", bundle);
            LvmmTransfer.startActivity(this,"hybrid/WebViewActivity", intent);
        }
        /** 到店时间底部弹出滚轮选择到店时间 */
        else if (v.getId() == R.id.ll_arrive_time) {
            if (hotelFillOrderBean == null) {
                return;
            }
            // The wheel is built once from the first form bean's arrival times and reused.
            if (hotelOrderPopSelect == null) {
                hotelOrderPopSelect = new HotelOrderPopSelectWheel(this, hotelFillOrderBean.getArriveTimeList(),false) {
                    @Override
                    public int setPopHeight() {
                        return Utils.getDisplayMetrics(HotelOrderFillActivity.this).heightPixels -Utils.getStateBar(HotelOrderFillActivity.this).top;
                    }
                };
            }
            hotelOrderPopSelect.setParentView(v.getRootView());
            hotelOrderPopSelect.showAtLocation(v.getRootView(),Gravity.BOTTOM,0,0);
            // The close listener is set again on each open and copies the chosen time into the
            // arrival label.
            hotelOrderPopSelect.setOnPopClosedListener(new OnPopClosed() {
                @Override
                public void onPopClosed(Object o) {
                    txt_arrive_in.setText(hotelOrderPopSelect.getSelectedItem());
                }
            });
            hotelOrderPopSelect.setCurrentItem();
        }
        /** 同意预订条款所对应的开关 */
        else if (v.getId() == R.id.img_agree_label) {
            // Flips the agreement flag and swaps the icon to match.
            if (IAgreeFlag) {
                IAgreeFlag = false;
                img_agree_label.setImageResource(R.drawable.hotel_item_off);
            } else {
                IAgreeFlag = true;
                img_agree_label.setImageResource(R.drawable.hotel_item_on);
            }
        }
    }

    /*************************** 备注活动回调函数 ***********************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; both the remark text and the
        // chosen item are copied back.
        if (requestCode == 1) {
            if (null == data) {
                return;
            }
            Bundle extras = data.getExtras();
            String hotel_order_remark_info = extras.getString("hotel_order_remark_info");
            String hotel_remark_init_selected = extras.getString("hotel_remark_init_selected");
            selected = hotel_remark_init_selected;
            txt_hotel_remark_info.setText(hotel_order_remark_info);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release this view when the activity goes away.
        orderPresenter.onDestroy(this);
    }
}
