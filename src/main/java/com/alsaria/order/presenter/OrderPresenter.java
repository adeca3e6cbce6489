/*
 * Presenter that serves the order, ticket, hotel, cruise, group-tour and account screens: each
 * public method hands its arguments to one of the business helpers together with an RxJava
 * subscriber, and returns at once. When the reply arrives, that subscriber sends the result on to
 * a view interface, shows a toast or dialog, or opens another Activity. Server replies count as
 * successful when their state code is "1000". The methods share the Context, a yyyy-MM-dd
 * formatter used to default visit dates to today, and one lazily built loading dialog, which
 * checkStock and cancelOrder open and close. The paged list methods also end the pull-to-refresh
 * gesture and pass the last-page flag to the list control.
 */
package com.alsaria.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alsaria.base.app.BasePresenter;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.bean.DateSelectBean;
import com.alsaria.base.ui.dialog.SimpleDialog;
import com.alsaria.base.util.L;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.http.RequestParams;
import com.alsaria.order.R;
import com.alsaria.order.bean.AperiodicSuppVo;
import com.alsaria.order.bean.AreaCodesModel;
import com.alsaria.order.bean.CashPayRefundListModel;
import com.alsaria.order.bean.CheckStockRequest;
import com.alsaria.order.bean.CircusTimeBean;
import com.alsaria.order.bean.CostBean;
import com.alsaria.order.bean.CreateFillTicketRequest;
import com.alsaria.order.bean.CreateOrderBean;
import com.alsaria.order.bean.ExpressageVo;
import com.alsaria.order.bean.FillOrderBean;
import com.alsaria.order.bean.HotelFillOrderBean;
import com.alsaria.order.bean.HotelOrderCalPriceBean;
import com.alsaria.order.bean.HotelOrderCreateBean;
import com.alsaria.order.bean.HotelOrderDetailVo;
import com.alsaria.order.bean.MultiTicketModel;
import com.alsaria.order.bean.OrderDetailBean;
import com.alsaria.order.bean.OrderListModel;
import com.alsaria.order.bean.ProvinceAndCity;
import com.alsaria.order.bean.RefundDetailBean;
import com.alsaria.order.bean.RefundOrderBean;
import com.alsaria.order.bean.ResetPwdModel;
import com.alsaria.order.bean.RouteOrderDetailBean;
import com.alsaria.order.bean.SecondDistributorModel;
import com.alsaria.order.bean.ShipOrderDetailBean;
import com.alsaria.order.bean.TicketDescBean;
import com.alsaria.order.bean.TicketStock;
import com.alsaria.order.bean.TimePriceBean;
import com.alsaria.order.biz.HotelOrderBiz;
import com.alsaria.order.biz.ModifyBiz;
import com.alsaria.order.biz.OrderBiz;
import com.alsaria.order.biz.RouteOrderBiz;
import com.alsaria.order.biz.SearchOrderBiz;
import com.alsaria.order.biz.ShipOrderBiz;
import com.alsaria.order.biz.TicketBiz;
import com.alsaria.order.biz.UserBiz;
import com.alsaria.order.idal.IFillOrderView;
import com.alsaria.order.idal.IGetAreaCodes;
import com.alsaria.order.idal.IGetDataView;
import com.alsaria.order.idal.IGetProvinceView;
import com.alsaria.order.idal.IHotelOrderFillView;
import com.alsaria.order.idal.IOrderDetailView;
import com.alsaria.order.idal.IOrderListView;
import com.alsaria.order.idal.IRefreshDataView;
import com.alsaria.order.idal.IRefreshMessage;
import com.alsaria.order.idal.IRefundDetailView;
import com.alsaria.order.idal.IRequestOderDetail;
import com.alsaria.order.idal.ITimePriceView;
import com.alsaria.order.ui.activity.OrderPayActivity;
import com.alsaria.order.ui.activity.OrderRefundDetailActivity;
import com.alsaria.order.ui.activity.OrderSubmitStateActivity;
import com.alsaria.order.ui.dialog.RefundDialog;
import com.alsaria.widget.pulltorefresh.PullToRefreshListView;
import com.alsaria.widget.ui.BaseSubscriber;
import com.alsaria.widget.ui.dialog.MyLoadingNowPageDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * Holds one helper object per business area, all built from the same Context in the constructor,
 * so a presenter instance is tied to the screen that created it.
 */
public class OrderPresenter extends BasePresenter {

    /**
     * Used to build helpers, dialogs and toasts and to start screens; several success paths cast
     * it to Activity and finish it, so those methods need an Activity here or they throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Shared yyyy-MM-dd formatter; it turns today's date into the default visit date and formats
     * the range sent by getTimePrice.
     */
    private SimpleDateFormat sdf;
    private TicketBiz ticketBiz;
    private OrderBiz orderBiz;
    private UserBiz userBiz;
    private HotelOrderBiz hotelOrderBiz;
    private ShipOrderBiz shipOrderBiz;
    private RouteOrderBiz routeOrderBiz;
    private SearchOrderBiz searchBiz;
    private ModifyBiz mModifyBiz;

    /**
     * Created on the first showDialog call and reused afterwards; stays null until then, which is
     * why dismissDialog checks for null.
     */
    private MyLoadingNowPageDialog myLoadingNowPageDialog;

    /**
     * Every helper receives the same Context, so they all act on behalf of the same screen.
     */
    public OrderPresenter(Context context) {
        super();
        this.context = context;
        ticketBiz = new TicketBiz(context);
        orderBiz = new OrderBiz(context);
        userBiz = new UserBiz(context);
        hotelOrderBiz = new HotelOrderBiz(context);
        shipOrderBiz = new ShipOrderBiz(context);
        routeOrderBiz = new RouteOrderBiz(context);
        searchBiz = new SearchOrderBiz(context);
        mModifyBiz = new ModifyBiz(context);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so error and success
     * paths can both call it without checking which ran first.
     */
    public void dismissDialog() {
        if (myLoadingNowPageDialog != null && myLoadingNowPageDialog.isShowing()) {
            myLoadingNowPageDialog.stopAnimation();
            myLoadingNowPageDialog.dismiss();
        }
    }

    /**
     * Builds the dialog only once, then restarts its animation on every call; a second call while
     * it is visible returns before show, so the same dialog is never shown twice.
     */
    public void showDialog() {
        if (myLoadingNowPageDialog == null) {
            myLoadingNowPageDialog = new MyLoadingNowPageDialog(context);
        }
        myLoadingNowPageDialog.setCanceledOnTouchOutside(false);
        myLoadingNowPageDialog.startAnimation();
        if (myLoadingNowPageDialog.isShowing()) {
            return;
        }
        myLoadingNowPageDialog.show();
    }

    /**
     * 订单列表
     *
     * @param page        页数
     * @param orderStatus 订单状态
     * @param orderType   订单类型
     * @param keywords    关键词
     * @param startDate   开始时间
     * @param endDate     结束时间
     * @param productType 产品类型
     * @param channel     查询渠道
     * @param sortType    排序类型
     * @param sortOrder    排序
     * @param refreshView 刷新控件.
     * @param view        数据填充界面.
     */
    public void getOrderList(int page, String orderStatus, String orderType, String keywords, String startDate, String endDate, String productType, String channel, String sortType, String sortOrder, PullToRefreshListView refreshView, final IOrderListView view) {
        // The callback splits its work: onNext always ends the refresh gesture and, for a missing
        // reply or a code other than "1000", sends null to the view; next passes a non-null model
        // on and records whether the last page was reached.
        orderBiz.getOrderList(page, orderStatus, orderType, keywords, startDate, endDate, productType, channel, sortType, sortOrder, new BaseSubscriber<OrderListModel>(context) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onNext(OrderListModel orderListModel) {
                super.onNext(orderListModel);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                // A null model, null state or non-"1000" code all end up as refreshData(null), so
                // the view must treat null as "no data" rather than an empty page.
                if (orderListModel == null || orderListModel.state == null || !"1000".equals(orderListModel.state.code)) {
                    view.refreshData(null);
                }
            }

            @Override
            public void next(OrderListModel orderListModel) {
                if (orderListModel != null) {
                    view.refreshData(orderListModel);
                }
                // Lets the refresh control stop offering further pages once the server marks this
                // page as the last one.
                if (refreshView != null && orderListModel != null) {
                    refreshView.setLastPage(orderListModel.lastPage);
                }
            }
        });
    }

    /**
     * 请求本月和下月的一个所有日期对应的时间价格
     *
     * @param start           起始时间
     * @param isFirst         第一次请求
     * @param productId       产品ID
     * @param goodsId         商品ID
     * @param seePriceCalView 填充界面
     */
    public void getTimePrice(final Calendar start, boolean isFirst, String productId, String goodsId, final ITimePriceView seePriceCalView) {
        // Builds the start and end dates of the request from the caller's Calendar, which this
        // method moves forward as it goes; the caller keeps the same object between calls.
        String startDate;
        if (isFirst) {
            startDate = sdf.format(start.getTime());
        } else {
            // For a later call, the range starts on day 1 of the month the Calendar is now in,
            // whatever day it was on.
            start.set(Calendar.DAY_OF_MONTH, 1); //本月第一天
            startDate = sdf.format(start.getTime());
        }
        if (isFirst) {
            // First call: the range runs from the given day to the end of the following month,
            // e.g. from day 15 of month M through the last day of month M+1.
            start.add(Calendar.MONTH, 1); //下个月
        }

        // getActualMaximum gives the real length of the month, so the end date is 28, 29, 30 or 31
        // as needed.
        start.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH)); //月末最后一天
        String endDate = sdf.format(start.getTime());
        L.e("myTag", String.format("startDate=%s,endDate=%s", startDate, endDate));
        ticketBiz.getTimePrice(productId, startDate, endDate, goodsId, new BaseSubscriber<TimePriceBean>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(TimePriceBean timePriceBean) {
                start.add(Calendar.MONTH, 1); //下个月
                seePriceCalView.fillTimePriceView(timePriceBean);
            }

            @Override
            public void onNext(TimePriceBean timePriceBean) {
                // A non-null reply with a state code other than "1000" is also passed to
                // fillTimePriceView, so the view receives failure replies as well and must check
                // the code itself.
                if (!(timePriceBean == null || timePriceBean.state == null) && !"1000".equals(timePriceBean.state.code)) {
                    seePriceCalView.fillTimePriceView(timePriceBean);
                }
                super.onNext(timePriceBean);
            }
        });
    }

    /**
     * 时间场次
     *
     * @param productId
     * @param bean
     * @param fillTicketView 预定门票界面.
     */
    public void getCircusTime(String productId, DateSelectBean bean, final IFillOrderView fillTicketView) {
        String toDay = sdf.format(new Date());
        // Falls back to today when no date was selected or the selected date is empty.
        String selectTime = (bean == null || StringUtil.isEmpty(bean.selectDate)) ? toDay : bean.selectDate;
        ticketBiz.getCircusTime(productId, selectTime, new BaseSubscriber<CircusTimeBean>(context) {
            @Override
            public void next(CircusTimeBean circusTimeBean) {
                // Reads circusActInfoList straight from the reply and passes the list, not the
                // whole bean, to the view.
                fillTicketView.getCircusTimes(circusTimeBean.circusActInfoList);
            }
        });
    }

    /**
     * 查询时间场次库存
     */
    @Deprecated
    public void getCircusStock(String productId, String goodsId, DateSelectBean bean, String actId, final IFillOrderView fillOrderView) {
        String toDay = sdf.format(new Date());
        String selectTime = (bean == null || StringUtil.isEmpty(bean.selectDate)) ? toDay : bean.selectDate;
        // A plain Subscriber instead of BaseSubscriber, so no loading dialog or base error
        // handling; every failure is reported here with a toast.
        ticketBiz.getCircusStock(productId, goodsId, selectTime, actId, new Subscriber<TicketStock>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.showFailedToast(context);
            }

            @Override
            public void onNext(TicketStock ticketStock) {
                // Three outcomes: code "1000" hands the stock to the view; any other code shows
                // the server's solution text; a missing reply or state shows the generic failure
                // toast.
                if (ticketStock != null && ticketStock.state != null) {
                    if ("1000".equals(ticketStock.state.code)) {
                        fillOrderView.checkStock(ticketStock);
                    } else {
                        Utils.showFailedToast(context, ticketStock.state.solution);
                    }
                } else {
                    Utils.showFailedToast(context);
                }
            }
        });
    }

    /**
     * 酒店fillOrder
     *
     * @param productId
     * @param goodsId
     * @param startDate
     * @param endDate
     * @param counts
     * @param iFillOrderView 填写订单界面.
     */
    public void getHotelFillOrder(String productId, String goodsId, String startDate, String endDate, String counts, final IHotelOrderFillView iFillOrderView) {
        // On success the whole fill-order bean goes to initData; errors are left to the base
        // subscriber.
        hotelOrderBiz.getHotelFillOrder(productId, goodsId, startDate, endDate, counts, new BaseSubscriber<HotelFillOrderBean>(context) {
            @Override
            public void next(HotelFillOrderBean hotelFillOrderBean) {
                System.out.println("orderBean = " + hotelFillOrderBean);
                iFillOrderView.initData(hotelFillOrderBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * 酒店价格计算详情
     *
     * @param productId
     * @param goodsId
     * @param startDate
     * @param endDate
     * @param getDataView 数据填充界面
     */
    public void getHotelOrderCalPrice(String productId, String goodsId, String startDate, String endDate, final IGetDataView getDataView) {
        // Sends the price calculation for the stay between startDate and endDate to the view's
        // generic getData.
        hotelOrderBiz.getHotelOrderCalPrice(productId, goodsId, startDate, endDate, new BaseSubscriber<HotelOrderCalPriceBean>(context) {
            @Override
            public void next(HotelOrderCalPriceBean orderCalPriceBean) {
                getDataView.getData(orderCalPriceBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

            }
        });
    }

    /**
     * Same arguments, bean type and view call as getHotelOrderCalPrice; only the helper method
     * called differs.
     */
    public void getHotelOrderPriceDetail(String productId, String goodsId, String startDate, String endDate, final IGetDataView getDataView) {
        hotelOrderBiz.getHotelPriceDetail(productId, goodsId, startDate, endDate, new BaseSubscriber<HotelOrderCalPriceBean>(context) {
            @Override
            public void next(HotelOrderCalPriceBean hotelOrderCalPriceBean) {
                getDataView.getData(hotelOrderCalPriceBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * 请求提交订单信息
     *
     * @param params
     * @param productId
     * @param goodsId
     * @param startDate
     * @param endDate
     * @param counts
     * @param roomNum
     * @param productType
     * @param isDomestic
     */
    public void postHotelOrder(RequestParams params, final String productId, final String goodsId, final String startDate, final String endDate, final int counts, final String roomNum, final String productType, final String isDomestic) {
        // On success, opens the payment screen for the new order and closes the current screen.
        hotelOrderBiz.postHotelOrder(params, new BaseSubscriber<HotelOrderCreateBean>(context) {
            @Override
            public void next(HotelOrderCreateBean hotelOrderCreateBean) {
                System.out.println("orderBean = " + hotelOrderCreateBean);
                // The payment screen reads these extras from a Bundle stored under the "bundle"
                // key, so key names here must match what it expects.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("orderId", hotelOrderCreateBean.orderId);
                bundle.putString("goods_id", goodsId);
                bundle.putString("start_date", startDate);
                bundle.putString("end_date", endDate);
                // counts is an int; joining it to an empty string turns it into text for the
                // Bundle.
                bundle.putString("room_num", "" + counts);
                bundle.putString("count", roomNum);
                bundle.putString("product_type", productType);
                bundle.putString("from", isDomestic);
                intent.setClass(context, OrderPayActivity.class);
                intent.putExtra("bundle", bundle);
                // Starts the payment screen, then finishes the current one, so back navigation
                // skips the order form.
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * 门票确认订单界面
     * @param list
     * @param bean
     * @param iFillOrderView 界面View
     */
    public void getFillOrder(List<CreateFillTicketRequest.TicketOrderRequestBean> list, DateSelectBean bean, final IFillOrderView iFillOrderView) {
        // A local formatter with the same pattern as the sdf field, used only for today's date
        // below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String toDay = sdf.format(new Date());
        String visitTime = (bean == null || StringUtil.isEmpty(bean.selectDate)) ? toDay : bean.selectDate;
        // The visit date defaults to today when nothing was selected.
        ticketBiz.getFillOrder(list,visitTime, new BaseSubscriber<FillOrderBean>(context) {
            @Override
            public void next(FillOrderBean fillOrderBean) {
                iFillOrderView.initData(fillOrderBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 请求门票特价等描述信息
     *
     * @param productId    商品ID
     * @param goodsIds     商品IDS
     * @param iGetDataView 门票描述信息
     */
    public void getTicketDesc(String productId, String goodsIds, final IGetDataView iGetDataView) {
        // productId and goodsIds go out unchanged; the reply reaches the view through getData.
        ticketBiz.getTicketDesc(productId, goodsIds, new BaseSubscriber<TicketDescBean>(context) {
            @Override
            public void next(TicketDescBean ticketDesc) {
                iGetDataView.getData(ticketDesc);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 请求门票加价
     * @param productId .
     * @param goodsIds .
     * @param getDataView 加价购界面.
     */
    public void getMoreTicket(String productId, String goodsIds, final IGetDataView getDataView) {
        // next is left empty; all handling happens in the overridden onNext.
        ticketBiz.getMoreTicketList(productId, goodsIds, new BaseSubscriber<MultiTicketModel>(context) {
            @Override
            public void next(MultiTicketModel multiTicketModel) {

            }

            // onNext does not call super, so any base-class handling is skipped; the view only
            // ever receives a reply whose code is "1000".
            @Override
            public void onNext(MultiTicketModel multiTicketModel) {
                // The dialog is closed before the reply is checked, so it closes on both accepted
                // and rejected replies.
                dialogDismiss();
                if (multiTicketModel != null && multiTicketModel.state != null && "1000".equals(multiTicketModel.state.code)) {
                    getDataView.getData(multiTicketModel);
                }
            }

            // On error only the stack trace is printed and the dialog closed; the view is not told
            // and no toast appears.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialogDismiss();
            }
        });
    }

    /**
     * 门票验证库存
     * @param bookings
     * @param messageBean
     * @param iFillOrderView 门票填写界面
     */
    public void checkStock(List<CheckStockRequest.CheckStockBean> bookings, DateSelectBean messageBean, ExpressageVo vo, final IFillOrderView iFillOrderView) {
        // The visit date defaults to today when no date was selected.
        String toDay = sdf.format(new Date());
        String visitTime = (messageBean == null || StringUtil.isEmpty(messageBean.selectDate)) ? toDay : messageBean.selectDate;
        // The loading dialog opens in onStart and closes in onCompleted or onError. On failure the view gets
        // checkStock(null) after a toast. On success it gets the response without any state check.
        // IFillOrderView.checkStock must therefore handle both null and non-"1000" states.
        ticketBiz.checkStock(bookings, visitTime, vo, new Subscriber<TicketStock>() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onCompleted() {
                // onCompleted follows onNext on success, so the dialog closes after the view
                // already has the stock result.
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Utils.showFailedToast(context);
                iFillOrderView.checkStock(null);
            }

            @Override
            public void onNext(TicketStock ticketStock) {
                iFillOrderView.checkStock(ticketStock);
            }
        });
    }

    public void requestUserProvince(final IGetProvinceView iGetProvinceView) {
        // Sends an empty parameter set; the reply reaches the view unchanged.
        ticketBiz.getProvince(new RequestParams(), new BaseSubscriber<ProvinceAndCity>(context) {
            @Override
            public void next(ProvinceAndCity provinceAndCity) {
                iGetProvinceView.getGetProvinceAndCity(provinceAndCity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * Passes the ticket order detail to the view's initData; errors are left to the base
     * subscriber.
     */
    public void getTicketOrderDetail(String orderId, final IOrderDetailView orderDetailView) {
        ticketBiz.getOrderDetail(orderId, new BaseSubscriber<OrderDetailBean>(context) {
            @Override
            public void next(OrderDetailBean orderDetailBean) {
                orderDetailView.initData(orderDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 酒店订单详情
     * @param orderId
     * @param getDataView
     */
    public void getHotelOrderDetail(String orderId, final IGetDataView getDataView) {
        // The detail bean is printed in next and again in onNext after super.onNext, then handed
        // to the view.
        hotelOrderBiz.getHotelOrderDetail(orderId, new BaseSubscriber<HotelOrderDetailVo>(context) {
            @Override
            public void next(HotelOrderDetailVo hotelOrderDetailVo) {
                System.out.println("hotelOrderDetailVo = " + hotelOrderDetailVo);
                getDataView.getData(hotelOrderDetailVo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(HotelOrderDetailVo hotelOrderDetailVo) {
                super.onNext(hotelOrderDetailVo);
                System.out.println("hotelOrderDetailVo = " + hotelOrderDetailVo);
            }
        });
    }

    /**
     * 请求邮轮订单详情
     * @param orderId
     * @param getDataView
     */
    public void getShipOrderDetail(String orderId, final IGetDataView getDataView) {
        // Passes the cruise order detail to the view's generic getData.
        shipOrderBiz.getShipOrderDetail(orderId, new BaseSubscriber<ShipOrderDetailBean>(context) {
            @Override
            public void next(ShipOrderDetailBean shipOrderDetailBean) {
                getDataView.getData(shipOrderDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // This override only calls super, so it behaves the same as the base onNext.
            @Override
            public void onNext(ShipOrderDetailBean shipOrderDetailBean) {
                super.onNext(shipOrderDetailBean);
            }
        });
    }

    /**
     * 请求跟团游订单详情
     * @param orderId
     * @param getDataView
     */
    public void getRouteOrderDetail(String orderId, final IGetDataView getDataView) {
        // Passes the group-tour order detail to the view's generic getData.
        routeOrderBiz.getRouteOrderDetail(orderId, new BaseSubscriber<RouteOrderDetailBean>(context) {
            @Override
            public void next(RouteOrderDetailBean routeOrderDetailBean) {
                getDataView.getData(routeOrderDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(RouteOrderDetailBean routeOrderDetailBean) {
                super.onNext(routeOrderDetailBean);
            }
        });
    }

    /**
     * 请求退款详情
     * @param id
     * @param refundDetailView 退款详情
     */
    public void getRefundDetail(String id, final IRefundDetailView refundDetailView) {
        // id is sent unchanged; the refund detail bean goes to initData.
        orderBiz.getRefundDetail(id, new BaseSubscriber<RefundDetailBean>(context) {
            @Override
            public void next(RefundDetailBean bean) {
                refundDetailView.initData(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 添加扫次销账
     * @param userId
     * @param phone
     * @param os
     * @param appVersion
     * @param mail
     */
    public void postSecondUserEdit(String userId, String phone, String os, String appVersion, String mail) {
        // On success the current screen is finished; the context must be an Activity.
        userBiz.postSecondUser(userId, phone, os, appVersion, mail, new BaseSubscriber<CommonModel>(context) {
            @Override
            public void next(CommonModel commonModel) {
                ((Activity) context).finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 扫次销账重置密码
     * @param userId
     * @param view
     */
    public void resetPassword(String userId, final IGetDataView view) {
        // The reset reply is passed to the view as is, so the view decides what to show from it.
        userBiz.resetPassword(userId, new BaseSubscriber<ResetPwdModel>(context) {
            @Override
            public void next(ResetPwdModel resetPwdModel) {
                view.getData(resetPwdModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 修改登录密码
     *
     * @param userId      用户ID
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    public void modifyLoginPassword(String userId, String oldPassword, final String newPassword) {
        // newPassword is final because the success callback stores it.
        userBiz.modifyPassword(userId, oldPassword, newPassword, new BaseSubscriber<CommonModel>(context) {
            @Override
            public void next(CommonModel commonModel) {
                // A remembered login password (pref "password") must follow the change.
                if (!StringUtil.isEmpty(SharedPreferencesHelper.readString(context, "password")))
                    SharedPreferencesHelper.saveSecret(context, "password", newPassword);
                // The toast is shown before finish, so it stays visible after the screen closes.
                Utils.showToastCenter(context, "登录密码修改成功");
                ((Activity) context).finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }


    /**
     * Same paging pattern as getOrderList: onNext ends the refresh and sends null for a failed
     * reply, next sends the model and the last-page flag.
     */
    public void viewSecondOrder(String userId, String start, String end, int page, final PullToRefreshListView refreshLayout, final IOrderListView orderListView) {
        userBiz.viewOrder(userId, start, end, page, new BaseSubscriber<OrderListModel>(context) {
            @Override
            public void next(OrderListModel orderListModel) {
                if (orderListModel != null) {
                    orderListView.refreshData(orderListModel);
                }
                if (refreshLayout != null && orderListModel != null) {
                    refreshLayout.setLastPage(orderListModel.lastPage);
                }
            }

            @Override
            public void onNext(OrderListModel orderListModel) {
                super.onNext(orderListModel);
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                if (orderListModel == null || orderListModel.state == null || !"1000".equals(orderListModel.state.code)) {
                    orderListView.refreshData(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 二级分销
     */
    public void getSecondDistributor(String userId, int page, int fiCodeUserLevel, final PullToRefreshListView refreshView, final IGetDataView getDataView) {
        // fiCodeUserLevel is passed straight to the helper; paging follows the same next/onNext
        // split as the order list.
        userBiz.getSecondDistributorList(userId, page, fiCodeUserLevel, new BaseSubscriber<SecondDistributorModel>(context) {
            @Override
            public void next(SecondDistributorModel secondDistributorModel) {
                if (secondDistributorModel != null) {
                    getDataView.getData(secondDistributorModel);
                }
                if (refreshView != null && secondDistributorModel != null) {
                    refreshView.setLastPage(secondDistributorModel.lastPage);
                }
            }

            @Override
            public void onNext(SecondDistributorModel secondDistributorModel) {
                super.onNext(secondDistributorModel);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                if (secondDistributorModel == null || secondDistributorModel.state == null || !"1000".equals(secondDistributorModel.state.code)) {
                    getDataView.getData(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 现付未收款退款单
     *
     * @param userId      用户ID
     * @param start       开始时间
     * @param end         结束时间
     * @param page        页码
     * @param refreshView 刷新控件
     * @param getDataView 解析数据的View
     */
    public void getCashPayRefund(String userId, String start, String end, int page, final PullToRefreshListView refreshView, final IGetDataView getDataView) {
        // Same paging pattern as the other list methods; the view gets null when the reply is
        // missing or its code is not "1000".
        userBiz.getCashPayRefund(userId, start, end, page, new BaseSubscriber<CashPayRefundListModel>(context) {
            @Override
            public void next(CashPayRefundListModel cashPayRefundListModel) {
                if (cashPayRefundListModel != null) {
                    getDataView.getData(cashPayRefundListModel);
                }
                if (refreshView != null && cashPayRefundListModel != null) {
                    refreshView.setLastPage(cashPayRefundListModel.lastPage);
                }
            }

            @Override
            public void onNext(CashPayRefundListModel cashPayRefundListModel) {
                super.onNext(cashPayRefundListModel);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                if (cashPayRefundListModel == null || cashPayRefundListModel.state == null || !"1000".equals(cashPayRefundListModel.state.code)) {
                    getDataView.getData(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 退款
     */
    public void refundOrder(final String orderId, final boolean isRefund) {
        // The same request serves two steps: with isRefund false it asks how the refund would be
        // handled, with isRefund true it submits the refund.
        orderBiz.refundOrder(orderId, isRefund, new BaseSubscriber<RefundOrderBean>(context) {
            @Override
            public void next(RefundOrderBean refundOrderBean) {
                // Once submitted, the refund detail screen opens for this order, and the current
                // screen stays open.
                if (isRefund) {
                    Intent intent = new Intent(context, OrderRefundDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                } else if (refundOrderBean.isAuto) {
                    new RefundDialog(context, orderId, refundOrderBean.orderAmount, refundOrderBean.refundAmount).show();
                } else {
                    // Refunds that need review ask the user first; confirming calls refundOrder
                    // again with isRefund true, which then takes the branch above and opens the
                    // detail screen.
                    SimpleDialog simpleDialog = new SimpleDialog(context, false) {
                        @Override
                        protected void performClick() {
                            OrderPresenter.this.refundOrder(orderId, true);
                        }
                    };
                    simpleDialog.setTitle("该订单退款需审核，是否确认申请?");
                    simpleDialog.show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * 取消订单
     * @param orderId
     * @param orderListView
     */
    public void cancelOrder(final String orderId, final IRefreshDataView orderListView) {
        // A plain Subscriber that manages the loading dialog itself: it opens in onStart and
        // closes in onError or onNext, not in onCompleted.
        orderBiz.cancelOrder(orderId, new Subscriber<CommonModel>() {

            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On error only the dialog is closed; no toast is shown.
                dismissDialog();
            }

            @Override
            public void onNext(CommonModel commonModel) {
                // The dialog closes before the reply is checked, so a null reply or state closes
                // it with no further message.
                dismissDialog();
                // Code "1000" shows a success toast and asks the view to reload; any other code
                // shows the server's solution text.
                if (commonModel != null && commonModel.state != null) {
                    if ("1000".equals(commonModel.state.code)) {
                        Utils.showToastCenter(context, "订单取消成功");
                        L.e("cancelOrder", "orderListView==" + String.valueOf(orderListView));
                        if (orderListView != null) {
                            // A null view is allowed; the cancellation still succeeds, only the
                            // reload is skipped.
                            orderListView.requestData();
                        }
                    } else {
                        Utils.showFailedToast(context, commonModel.state.solution);
                    }
                }
            }
        });
    }

    /**
     * 门票重发凭证
     * @param orderId
     * @param iRefreshMessage
     */
    public void resendCode(final String orderId, final IRefreshMessage iRefreshMessage) {
        // orderId is final so the success callback can pass it back to the view.
        orderBiz.resendCode(orderId, new BaseSubscriber<CommonModel>(context) {

            @Override
            public void next(CommonModel commonModel) {
                // A success toast with the success face icon; failures go through the base
                // subscriber.
                Utils.showToast(context, R.drawable.face_success, "短信验证码获取成功", Toast.LENGTH_SHORT);
                if (iRefreshMessage != null) {
                    // The view is optional; when given, it is told which order's message to
                    // refresh.
                    iRefreshMessage.refreshMessage(orderId);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * 跟团游重发凭证
     * @param tntOrderId
     * @param iRefreshMessage
     */
    public void routeResendCode(final String tntOrderId, final IRefreshMessage iRefreshMessage) {
        // Same flow as resendCode, but through the group-tour helper and keyed by tntOrderId.
        routeOrderBiz.getRouteResendCode(tntOrderId, new BaseSubscriber<CommonModel>(context) {

            @Override
            public void next(CommonModel commonModel) {
                Utils.showToast(context, R.drawable.face_success, "短信验证码获取成功", Toast.LENGTH_SHORT);
                if (iRefreshMessage != null) {
                    iRefreshMessage.refreshMessage(tntOrderId);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * The reply goes to the callback only when one was given; with null the request still runs and
     * the result is dropped.
     */
    public void getAreaCodes(final IGetAreaCodes iGetAreaCodes) {
        ticketBiz.getAreaCodes(new BaseSubscriber<AreaCodesModel>(context) {
            @Override
            public void next(AreaCodesModel areaCodesModel) {
                if (iGetAreaCodes != null) {
                    iGetAreaCodes.getAreaCodes(areaCodesModel);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * On success, opens either the submit-state screen or the payment screen depending on
     * payTarget, then finishes the current screen.
     */
    public void createOrder(RequestParams params, String count, String payTarget, String product_type, String productId, String isDomestic, List<AperiodicSuppVo> aperiodicSuppVo, List<CostBean> costList) {
        ticketBiz.createOrder(params, new BaseSubscriber<CreateOrderBean>(context) {
            @Override
            public void next(CreateOrderBean createOrderBean) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", createOrderBean.orderId);
                bundle.putString("payTarget", payTarget);
                // Only the exact value "PAY" goes to the submit-state screen with the total price;
                // any other value, null included, goes to the payment screen.
                if ("PAY".equals(payTarget)) {
                    bundle.putString("amount", createOrderBean.totalPrice);
                    intent.setClass(context, OrderSubmitStateActivity.class);
                } else {
                    bundle.putString("count", count);
                    bundle.putString("product_type", product_type);
                    bundle.putString("productId", productId);
                    bundle.putString("from", isDomestic);
                    // The casts need the runtime lists to be Serializable, otherwise this throws
                    // ClassCastException.
                    bundle.putSerializable("aperiodicSuppVo", (Serializable) aperiodicSuppVo); //不定期产品附加项
                    bundle.putSerializable("costList", (Serializable) costList);
                    intent.setClass(context, OrderPayActivity.class);
                }
                intent.putExtra("bundle", bundle);
                // All extras travel in one Bundle under the "bundle" key; the current screen is
                // finished right after starting the next.
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Returns the search history straight from the search helper, with no network call.
     */
    public List<String> getSearchHistory() {
        return searchBiz.getSearchHistory();
    }

    /**
     * Stores content through the search helper.
     */
    public void saveHomeAutoSearchHistory(String content) {
        searchBiz.saveHomeAutoSearchHistory(content);
    }

    /**
     * position refers to an entry in the list that getSearchHistory returns.
     */
    public void deleteHomeAutoSearchHistory(int position) {
        searchBiz.deleteHomeAutoSearchHistory(position);
    }

    /**
     * 出行人修改
     *
     * @param requestParams 请求参数
     * @param view          订单
     */
    public void modifyOrderTraveller(RequestParams requestParams, final IRequestOderDetail view) {
        // On success shows a toast and asks the view to load the order detail again so the new
        // traveller data appears.
        mModifyBiz.requestModifyOrderTraveller(requestParams, new BaseSubscriber<CommonModel>(context) {
            @Override
            public void onStart() {
                // Only calls super, so it behaves the same as the base onStart.
                super.onStart();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void next(CommonModel commonModel) {
                // The view is optional; the toast appears even when no reload is requested.
                Utils.showToastCenter(context, "修改成功");
                if (view != null) {
                    view.requestOrderDetail();
                }
            }
        });
    }

    /**
     * 修改游玩时间
     *
     * @param requestParams 请求参数
     * @param view          订单
     */
    public void modifyOrderDate(RequestParams requestParams, final IRequestOderDetail view) {
        // Same flow as modifyOrderTraveller, but through the date-change request of the modify
        // helper.
        mModifyBiz.requestModifyDate(requestParams, new BaseSubscriber<CommonModel>(context) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void next(CommonModel commonModel) {
                // A success toast, followed by a reload of the order detail when a view was given.
                Utils.showToastCenter(context, "修改成功");
                if (view != null) {
                    view.requestOrderDetail();
                }
            }
        });
    }
}
