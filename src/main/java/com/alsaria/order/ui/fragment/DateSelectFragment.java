/*
 * Shows a vertical month calendar of dated prices for one product and, once a date is picked,
 * reopens the order form with that date. onCreate reads the launch arguments and creates the
 * presenter. onCreateView builds the toolbar, the "more" button and the calendar view.
 * onActivityCreated makes the first price request, and the presenter reports back through
 * fillTimePriceView, so the calendar must already exist when that callback arrives. Closing the
 * calendar popup hands the picked DateSelectBean, together with the product fields read at start,
 * to OrderFillActivity.
 */
package com.alsaria.order.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.bean.DateSelectBean;
import com.alsaria.order.R;
import com.alsaria.order.bean.TimePriceBean;
import com.alsaria.order.idal.ITimePriceView;
import com.alsaria.order.idal.OnPopClosed;
import com.alsaria.order.presenter.OrderPresenter;
import com.alsaria.order.ui.activity.OrderFillActivity;
import com.alsaria.order.ui.widget.DateSelectVerticalView;

import java.util.Calendar;

public class DateSelectFragment extends OrderBaseFragment implements ITimePriceView {
    private DateSelectBean dateSelectBean;
    private DateSelectVerticalView dateSelectView;
    private Bundle bundle;
    private LinearLayout containerLayout;
    private OrderPresenter orderPresenter;

    private String packType;
    private String productId;
    private boolean aperiodFlag;
    private String goodsId;
    private String payTarget;
    private TextView tvNoData;
    private String saleUnitId;
    private boolean isChangeDate;
    private TextView tvMore;

    /**
     * Calendar passed to every price request, both the first one and each later tap on "more".
     */
    private Calendar cal = Calendar.getInstance();
    //是否第一次进入
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_price_layout, null);

        initActionBar(view);
        initView(view);
        initDateSelect();
        return view;
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created with an arguments
     * Bundle. Missing keys leave the strings null and the flags false.
     */
    private void initParams() {
        bundle = getArguments();
        dateSelectBean = (DateSelectBean) bundle.getSerializable("select_date");
        packType = bundle.getString("pack_type");
        productId = bundle.getString("productId");
        aperiodFlag = bundle.getBoolean("aperiodFlag");
        goodsId = bundle.getString("goods_id");
        // The sale unit used in price requests is the goods id from the arguments.
        saleUnitId = goodsId;
        payTarget = bundle.getString("payTarget");
        isChangeDate = bundle.getBoolean("isChangeDate");
        // The presenter is created here, before any view exists, and is released in onDestroy.
        orderPresenter = new OrderPresenter(getActivity());
    }

    private void initActionBar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        initToolbar(toolbar, "选择日期");
        setBackIconVisible();
    }

    private void initView(View view) {
        containerLayout = (LinearLayout) view.findViewById(R.id.fragment_container);
        tvMore = (TextView)view.findViewById(R.id.next_month);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks for more prices. The boolean is true only while the calendar view
                // reports no value yet, so the first-load flag sent to the presenter follows what
                // the calendar already holds.
                orderPresenter.getTimePrice(cal,!dateSelectView.hasValue(), saleUnitId, packType, DateSelectFragment.this);
            }
        });

        tvNoData = (TextView)view.findViewById(R.id.tvNoData);
    }

    private void initDateSelect() {
        // The screen width in pixels is passed to the calendar view for its layout.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;

        dateSelectView = new DateSelectVerticalView(getActivity(), width, "from_ticket", dateSelectBean);
        // When the calendar's popup closes, onPopClosed below takes over and leaves this screen.
        dateSelectView.setOnPopClosed(onPopClosed);
        containerLayout.addView(dateSelectView);
        dateSelectView.setOnClick(new DateSelectVerticalView.OnClick() {
            @Override
            public boolean onClick(String item) {

                // Returns true for every item, with no other action.
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The first request is sent with true as the first-load flag. It runs after onCreateView,
        // so dateSelectView is set before the reply can reach fillTimePriceView.
        requestData();
    }
    private void requestData(){
        orderPresenter.getTimePrice(cal, true, saleUnitId, packType, this);
    }



    @Override
    public void fillTimePriceView(TimePriceBean data) {
        if (data != null){
            // The calendar gets the new price list and is redrawn even when the list is null or
            // empty.
            dateSelectView.setTimePriceMap(data.goodsPriceList);
            dateSelectView.invalidateMonthView();
            if (data.goodsPriceList == null || data.goodsPriceList.size() ==0){
                // An empty list hides "more". The no-data text is shown only if nothing has loaded
                // yet; otherwise the earlier prices stay with no message.
                tvMore.setVisibility(View.GONE);
                if (isFirst){
                    tvNoData.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.GONE);
                }
            }else {
                // The first non-empty list ends the first-load state, hides the no-data text and
                // offers "more".
                isFirst = false;
                tvNoData.setVisibility(View.GONE);
                tvMore.setVisibility(View.VISIBLE);

            }
        }else {
            // A null reply changes nothing once prices have loaded; before that, it shows the
            // no-data text.
            if (isFirst){
                tvNoData.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.GONE);
            }

        }





    }


    /**
     * Runs when the calendar popup closes with the chosen DateSelectBean as its argument. It
     * stores that bean, forwards it with the product arguments under the keys initParams reads,
     * then leaves this screen. isChangeDate is not forwarded.
     */
    private OnPopClosed onPopClosed = new OnPopClosed() {
        @Override
        public void onPopClosed(Object object) {
            Intent intent = new Intent(getActivity(), OrderFillActivity.class);
            Bundle bundle = new Bundle();
            dateSelectBean = (DateSelectBean) object;
            bundle.putSerializable("select_date", dateSelectBean);
            bundle.putString("pack_type", packType);
            bundle.putString("productId", productId);
            bundle.putBoolean("aperiodFlag", aperiodFlag);
            bundle.putString("goods_id", goodsId);
            bundle.putString("payTarget", payTarget);
            intent.putExtra("bundle", bundle);

            // Only in change-date mode, a local broadcast is sent before the new order screen
            // starts.
            if (isChangeDate) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.action.CHANGE_DATE"));
            }
            startActivity(intent);
            // The host activity is finished, so back navigation does not return to the calendar.
            getActivity().finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter with the activity that created it.
        orderPresenter.onDestroy(getActivity());
    }
}
